/*
 * Checks the NoSleep countdown and the nightmare island through one shared game, with the
 * overworld and dordarex:void levels resolved once. The first test keeps an awake player at home
 * from 12990 of day 5. On the first tick the "nosleep.1" line shows, it records the player's x and
 * the frame's fills, then waits for the move to the void. It then checks the darkness, the static,
 * fifteen action-bar lines, the landing on a finished island, and the return to the same x on the
 * next day. Other tests check that no countdown starts early in the phases, by day or asleep, and
 * that the island is built only when its centre block is missing.
 */
package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.dordarex.client.NoSleepClientState;
import com.dordarex.event.NightmareDimension;
import com.dordarex.lang.ModLanguage;
import com.dordarex.world.AsyncWorldBuilder;
import com.dordarex.world.ModDimensions;

import launcher.Console;
import launcher.Game;
import net.minecraft.client.Window;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;

/** N3 NoSleep countdown with its darkness and static drawn, and N4 the nightmare island in dordarex:void, with its client overlay. */
@TestMethodOrder(MethodOrderer.MethodName.class) // the round of day 5 first: a later one keeps it back ten days
class NightNoSleepTest {
    static Game game;
    /**
     * Fills are matched on this exact ARGB value, so it must equal the overlay's own colour.
     */
    static final int STATIC = 0x20C0C0C0; // NoSleepOverlay's static lines
    static ServerLevel overworld, voidLevel;
    /**
     * The player lands at x -4999.5, the middle of this block; the island test clears it to force
     * a new build.
     */
    static final BlockPos CENTRE = new BlockPos(-5000, 64, -5000);

    @BeforeAll
    static void boot() {
        game = TestGame.start();
        overworld = game.server.m_129783_();
        voidLevel = game.server.m_129880_(ModDimensions.VOID);
    }

    /**
     * Sends the player via m_8999_ to (20.5, 64, 20.5) in the overworld with zero rotation; every
     * test starts here.
     */
    static void home() { game.player.m_8999_(overworld, 20.5, 64, 20.5, 0, 0); }

    @Test
    void awakeAwareNightCountsDownIntoTheNightmareAndBack() {
        home();
        game.server.setDayTime(5 * 24000L + 12990);
        // Clearing the console means TestGame.seen reads only this round's lines.
        Console.clear();
        double savedX = Double.NaN; // where the player stood when the countdown ended
        List<GuiGraphics.Fill> screen = List.of(); // what the last countdown step's frame filled
        // Runs for up to 12000 ticks, stopping once the player's level is the void.
        for (int t = 0; t < 12000 && game.player.m_9236_() != voidLevel; t++) {
            game.tick();
            // The NaN check captures position and frame only on the first tick the last countdown
            // line appears.
            if (Double.isNaN(savedX) && !TestGame.seen(ModLanguage.get("nosleep.1")).isEmpty()) {
                savedX = game.player.m_20185_();
                screen = Game.minecraft().lastFrame().fills();
            }
        }
        Window window = Game.minecraft().m_91268_();
        // Darkness is one fill over the whole window in 0xCC000000.
        assertTrue(screen.contains(new GuiGraphics.Fill(0, 0, window.m_85445_(), window.m_85446_(), 0xCC000000)), "no darkness: " + screen);
        // The last countdown step draws 3*12 = 36 static fills.
        assertEquals(3 * 12, screen.stream().filter(f -> f.color() == STATIC).count(), "heavy static");
        // Countdown lines are action-bar lines containing " away": fifteen in all, the first
        // showing "nosleep.100" and the last "nosleep.1".
        List<String> countdown = TestGame.seen("[actionbar]").stream().filter(l -> l.contains(" away")).toList();
        assertEquals(15, countdown.size());
        assertTrue(countdown.get(0).contains(ModLanguage.get("nosleep.100")) && countdown.get(14).contains(ModLanguage.get("nosleep.1")));
        assertSame(voidLevel, game.player.m_9236_(), "not brought to the nightmare");
        // An empty builder queue on arrival means the player came only after the island stood.
        assertEquals(0, AsyncWorldBuilder.queueSize(voidLevel), "brought before the island stands");
        assertEquals(-4999.5, game.player.m_20185_(), 1e-9);
        assertFalse(voidLevel.m_8055_(game.player.m_20183_().m_7495_()).m_60795_(), "nothing under the player");
        // The rule GameRules.f_46133_ must read true at this point.
        assertTrue(game.server.getGameRules().m_46207_(GameRules.f_46133_));
        game.tick(5);
        // Five ticks let the client report "nightmare.ambient_loop".
        assertFalse(TestGame.seen("nightmare.ambient_loop").isEmpty(), "the client's nightmare overlay is off");

        for (int t = 0; t < 420; t++) {
            game.player.m_21153_(20f); // the night's mobs may find the player in the nightmare too; the return is tested here
            game.tick();
        }
        // After 420 ticks the player must be back in the overworld at the saved x, with no static
        // drawn, one return line, and day 6, the morning after day 5.
        assertSame(overworld, game.player.m_9236_());
        assertTrue(Game.minecraft().lastFrame().fills().stream().noneMatch(f -> f.color() == STATIC), "static after the return");
        assertEquals(savedX, game.player.m_20185_(), 1e-9);
        assertEquals(1, TestGame.seen(ModLanguage.get("nightmare.return")).size());
        assertEquals(6, game.server.dayTime() / 24000, "the day count did not go on to the next morning");

        // The next round waits ten days from the day this one started.
        game.server.setDayTime(8 * 24000L + 13500);
        // Day 8 is within ten days of day 5, so 20 ticks at night must start nothing.
        game.tick(20);
        assertFalse(NoSleepClientState.active);
    }

    @Test
    void noCountdownAsleepByDayOrTooEarlyInThePhases() {
        home();
        List.copyOf(game.player.m_21220_()).forEach(e -> game.player.m_21195_(e.m_19544_())); // no darkness left from before
        game.server.setDayTime(1 * 24000L + 13500); // AWAKENING, before the night hallucinations of day 2 that darken too
        game.tick(20);
        // Neither the client countdown nor the darkness effect MobEffects.f_216964_ may be on.
        assertFalse(NoSleepClientState.active || game.player.m_21023_(MobEffects.f_216964_));
        game.server.setDayTime(30 * 24000L + 1000); // by day
        game.tick(20);
        assertFalse(NoSleepClientState.active || game.player.m_21023_(MobEffects.f_216964_));
        game.server.setDayTime(30 * 24000L + 13500);
        game.input("/sleep");
        game.tick(20);
        assertFalse(NoSleepClientState.active, "a countdown asleep"); // a sleep paralysis darkens too
        game.tick(100); // woken at dawn
        // The same night again with the player awake must start the countdown within 20 ticks.
        game.server.setDayTime(30 * 24000L + 13500);
        game.tick(20);
        assertTrue(NoSleepClientState.active && game.player.m_21023_(MobEffects.f_216964_), "awake at night: the static begins");
        // Ends on day 31 by day; four ticks let the phase follow the new time.
        game.server.setDayTime(31 * 24000L + 1000);
        game.tick(4);
    }

    @Test
    void theIslandIsBuiltOnceAndAlwaysHoldsTheLanding() {
        home();
        // Twenty rounds. Each round clears CENTRE, teleports, ticks for up to 8000 ticks until the
        // builder queue empties, and requires CENTRE to be solid.
        for (int i = 0; i < 20; i++) {
            voidLevel.m_7731_(CENTRE, Blocks.f_50016_.m_49966_(), 3); // no island stands: build a new one
            NightmareDimension.teleportToNightmare(game.player, game.player.m_284548_());
            for (int t = 0; t < 8000 && AsyncWorldBuilder.queueSize(voidLevel) > 0; t++) game.tick();
            assertFalse(voidLevel.m_8055_(CENTRE).m_60795_(), "hole under the landing, island " + i);
            home();
        }
        // The island now stands, so this teleport must queue nothing; the check comes without a
        // tick.
        NightmareDimension.teleportToNightmare(game.player, voidLevel);
        assertEquals(0, AsyncWorldBuilder.queueSize(voidLevel), "a standing island was built again");
        home();
    }
}
