/*
 * Restarts the game before each test and shares it with AiChatTest so chatUntil can drive it.
 * Extra players come from /join, and the test order is fixed so that the fake-join test runs
 * first. Positions, kills, provocations and a language picked by clicking the title screen decide
 * which lines each player receives.
 */
package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.dordarex.lang.ModLanguage;

import launcher.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

/** A9, A10, A11: the AI's fake join, what other players share, and the mod's language. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AiMultiplayerTest {
    static final int DAY = 24000;
    static Game game;

    @BeforeEach
    void boot() {
        // Both fields get the same game, since AiChatTest.chatUntil reads its own field.
        game = AiChatTest.game = TestGame.restart();
    }

    ServerPlayer join(String name) {
        game.input("/join " + name);
        // Finds the joined player by name in the server's list; orElseThrow fails the test if
        // /join added nobody.
        return game.server.m_6846_().m_11314_().stream().filter(p -> p.m_6302_().equals(name)).findFirst().orElseThrow();
    }

    /** First, because the ten-minute gap between fake joins is kept across the games of this JVM. */
    @Test
    @Order(1)
    void dordaRexJoiningShowsAFakeJoinLineAndTabEntryForTenSeconds() {
        game.input("/summon dordarex:dordarex 5 64 5");
        game.tick();
        // Exactly one join line goes to chat for the summoned DordaRex.
        assertEquals(1, TestGame.seen(" joined the game").stream().filter(l -> l.startsWith("[chat] ")).count());
        String joined = TestGame.seen(" joined the game").get(0);
        // The name is cut from the chat line: "[chat] X joined the game" gives "X", which must be
        // the one tab entry added.
        assertEquals(List.of("[tab] added " + joined.substring("[chat] ".length(), joined.indexOf(" joined the game"))), TestGame.seen("[tab] added"));
        // Two tab entries: the real player and the fake one.
        assertEquals(2, Game.minecraft().tabList().size());
        game.tick(198);
        // 1 + 198 = 199 ticks after the summon it is still listed; after 300 it is gone.
        assertEquals(2, Game.minecraft().tabList().size(), "still listed after 199 ticks");
        game.tick(101);
        assertEquals(1, Game.minecraft().tabList().size());
        game.input("/summon dordarex:dordarex 6 64 6");
        game.tick();
        // A second summon in the same ten minutes brings no second join line.
        assertEquals(1, TestGame.seen(" joined the game").stream().filter(l -> l.startsWith("[chat] ")).count(), "one fake join in ten minutes");
    }

    @Test
    void aDeathAndARunReachOnlyTheOtherPlayersNearby() {
        ServerPlayer alex = join("Alex");
        // Alex is moved 500 blocks off before the main player kills itself.
        alex.m_6034_(500, 64, 500);
        game.input("/kill");
        game.tick(40);
        assertTrue(TestGame.seen("is gone").isEmpty(), "Alex is too far");
        // Now Alex stands about two blocks from the main player, so the next death line reaches
        // him.
        alex.m_6034_(2, 66, 0);
        game.input("/kill");
        game.tick(40);
        assertEquals(1, TestGame.seen("[chat -> Alex] [?] Player is gone. Who's next?").size());
        game.server.setDayTime(7 * DAY);
        // On day 7 the provocation is repeated every 20 ticks, up to 60 times, until Alex carries
        // the first effect; both effects must then hold.
        for (int i = 0; i < 60 && !alex.m_21023_(MobEffects.f_19604_); i++) {
            game.input("you are stupid");
            game.tick(20);
        }
        assertTrue(alex.m_21023_(MobEffects.f_19604_) && alex.m_21023_(MobEffects.f_216964_), "the RUN is shared");
    }

    @Test
    void languagePickedOnTheTitleScreenFallsBackToEnglish() {
        Minecraft mc = Game.minecraft();
        // Screen size in GUI units, used to place the clicks relative to the title screen's
        // centre.
        int w = mc.m_91268_().m_85445_(), h = mc.m_91268_().m_85446_();
        try {
            mc.m_91152_(new TitleScreen());
            game.input("/click " + w / 2 + " " + (h / 4 + 158));
            game.input("/click " + w / 2 + " " + (h / 2 + 10));
            mc.m_91152_(null);
            // The two clicks are expected to leave the mod's language at PL.
            assertEquals(ModLanguage.Lang.PL, ModLanguage.getCurrent());
            join("Alex");
            game.server.setDayTime(DAY);
            // The keyword reply now comes in Polish.
            assertTrue(AiChatTest.chatUntil("help", 401, 50, "[chat] [SYSTEM] Nie wiem o czym mówisz."));
            game.tick(400);
            game.input("/kill");
            game.tick(40);
            // The death line reaches Alex in its English text while PL is current.
            assertEquals(1, TestGame.seen("[chat -> Alex] [SYSTEM] Player is gone. Who's next?").size());
        } finally {
            // The language is reset even when an assertion fails, so tests run later in this JVM
            // start in English.
            ModLanguage.set(ModLanguage.Lang.EN);
        }
    }
}
