/*
 * Checks the RUN event through the mod's log. boot attaches an appender that copies each formatted
 * message into log, and runs() counts the lines that begin with "[RunEventSystem] RUN triggered".
 * provoke sends an insult once per tick until that count grows. boot stops the daylight cycle, so
 * each test's setDayTime holds. Methods run in name order, as the class annotation asks.
 */
package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.dordarex.entity.DordaRexEntity;

import launcher.Console;
import launcher.Game;
import net.minecraft.world.effect.MobEffects;

/** N10 the RUN event, started by provoking the AI in chat: its line beside the reply, delayed chase, its end and its cooldown. */
@TestMethodOrder(MethodOrderer.MethodName.class) // the AWARE check before a RUN's cooldown could hide it
class NightRunTest {
    /**
     * Never cleared; runs() compares counts from before and after each provocation.
     */
    static final List<String> log = new ArrayList<>();
    static Game game;

    @BeforeAll
    static void boot() {
        // A named appender with no filter or layout, passing true for ignoreExceptions.
        AbstractAppender appender = new AbstractAppender("night-run", null, null, true, Property.EMPTY_ARRAY) {
            @Override public void append(LogEvent event) { log.add(event.getMessage().getFormattedMessage()); }
        };
        // Log4j does not deliver events to an appender that has not been started.
        appender.start();
        ((Logger) LogManager.getLogger(DordaRex.MOD_ID)).addAppender(appender);
        game = TestGame.start();
        // Time stands still, so even game.tick(48000) keeps the HOSTILE phase.
        game.input("/gamerule doDaylightCycle false");
    }

    static long runs() { return log.stream().filter(l -> l.startsWith("[RunEventSystem] RUN triggered")).count(); }

    /** Provokes the AI up to the given number of times; true once a RUN starts. */
    static boolean provoke(int times) {
        long before = runs();
        // Stops as soon as a RUN is logged, one message per tick.
        for (int i = 0; i < times && runs() == before; i++) {
            game.input("you are stupid");
            game.tick();
        }
        return runs() > before;
    }

    /**
     * Chasers are the DordaRexEntity instances within 20 blocks for which isImmortal is false.
     */
    static List<DordaRexEntity> chasers() {
        return game.player.m_284548_().m_45976_(DordaRexEntity.class, game.player.m_20191_().m_82400_(20)).stream()
                .filter(e -> !e.isImmortal()).toList();
    }

    @Test
    void provokedByDayTheAiSendsAChaserAfterThreeSecondsThatLeavesLater() {
        game.server.setDayTime(7 * 24000L + 6000); // HOSTILE, noon
        game.input("/tp 700 64 0");
        // Clears and ticks 401 in rounds, up to 20 times, until a round sees no "[dordaRex]" chat
        // line; the first round always runs.
        for (int i = 0; i < 20 && (i == 0 || !TestGame.seen("[chat] [dordaRex] ").isEmpty()); i++) {
            Console.clear(); // until 401 ticks pass with no AI line, which would hold the reply back
            game.tick(401);
        }
        Console.clear();
        assertTrue(provoke(40));
        // 57 ticks after the RUN there is no chaser and no MobEffects.f_19597_. Three more ticks
        // make 60, three seconds at 20 ticks per second, and bring both.
        game.tick(57);
        assertTrue(chasers().isEmpty() && !game.player.m_21023_(MobEffects.f_19597_), "the chase did not wait");
        game.tick(3);
        // Exactly one "■ RUN." chat line, alongside the AI's reply.
        assertEquals(1, TestGame.seen("[chat] ■ RUN.").size());
        assertFalse(TestGame.seen("[chat] [dordaRex] ").isEmpty(), "the provocation's reply");
        List<DordaRexEntity> chase = chasers();
        assertEquals(1, chase.size());
        assertTrue(chase.get(0).m_5448_() == game.player && game.player.m_21023_(MobEffects.f_19597_));
        // The chaser must still be there 590 ticks later and gone after 620 more, 1210 ticks after
        // it came.
        game.tick(590);
        assertTrue(chase.get(0).m_6084_(), "the chaser left too soon");
        game.tick(620);
        assertFalse(chase.get(0).m_6084_());

        // Thirty provocations within the cooldown start nothing; after 48000 ticks, two days,
        // forty provocations must start one.
        assertFalse(provoke(30), "a second RUN while the cooldown runs");
        game.tick(48000);
        assertTrue(provoke(40), "no RUN after the cooldown");
    }

    @Test
    void noRunBeforeHostile() {
        // Day 5 at noon, in the AWARE phase.
        game.server.setDayTime(5 * 24000L + 6000); // AWARE
        game.tick(4);
        assertFalse(provoke(30));
    }
}
