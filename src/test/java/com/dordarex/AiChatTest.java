/*
 * Boots a fresh game before each test and drives it by chat input and tick counts, then looks for
 * the AI's lines among the captured console lines. The static game field is shared with the static
 * helpers, and other test classes assign it so they can use chatUntil and awaitSnapshot too. Days
 * set through setDayTime in multiples of DAY pick the AI's phase, from DORMANT on day 0 to the
 * phases tested on days 1, 3, 4 and 7.
 */
package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import org.lwjgl.glfw.GLFW;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIVisionDaemon;

import launcher.Console;
import launcher.Game;

/** A3, A4, A5: keyword replies, ambient replies and provocations, and craftai questions. */
class AiChatTest {
    /**
     * Ticks in one day; setDayTime(4 * DAY) puts the world at the start of day 4.
     */
    static final int DAY = 24000;
    /**
     * Static so the static helpers reach it; each boot replaces it with the restarted game.
     */
    static Game game;

    @BeforeEach
    void boot() {
        game = TestGame.restart();
    }

    /** Says the line, then lets the ticks pass, until one of the texts shows (at most tries times). */
    static boolean chatUntil(String line, int ticks, int tries, String... texts) {
        // Stops at the first try where any of the texts is seen, so a match costs only the inputs
        // so far; after all tries it returns false, which the DORMANT checks negate.
        for (int i = 0; i < tries; i++) {
            game.input(line);
            game.tick(ticks);
            if (Stream.of(texts).anyMatch(t -> !TestGame.seen(t).isEmpty())) return true;
        }
        return false;
    }

    static List<String> seenAny(String... texts) {
        // Keeps only lines equal to a whole reply, so the list size counts how many of those
        // replies appeared.
        return Console.lines().stream().filter(l -> Stream.of(texts).anyMatch(l::equals)).toList();
    }

    /** Lets real time pass until the client's vision daemon has sent a snapshot taken now. */
    static void awaitSnapshot() throws InterruptedException {
        // The snapshot is compared by reference, so the loop ends only once the daemon has
        // published a new object; it waits at most 200 rounds of 50 ms, about 10 seconds, ticking
        // each round, then ticks once more.
        Object before = AIVisionDaemon.latestSnapshot.get();
        for (int i = 0; i < 200 && AIVisionDaemon.latestSnapshot.get() == before; i++) {
            Thread.sleep(50);
            game.tick();
        }
        game.tick();
    }

    @Test
    void keywordRepliesFollowThePhaseAndDormantIgnoresChat() {
        // On day 0, forty tries one tick apart must bring neither a reply nor any "[chat] [?]"
        // line.
        assertTrue(!chatUntil("help", 1, 40, "talking about", "[chat] [?]"), "DORMANT answers nothing");
        game.server.setDayTime(DAY);
        // Each try waits 401 ticks for the reply, for up to 50 tries.
        assertTrue(chatUntil("help", 401, 50, "[chat] [SYSTEM] I don't know what you're talking about."));
        game.server.setDayTime(7 * DAY);
        assertTrue(chatUntil("why are you here", 520, 50, "[chat] [dordaRex] For you to disappear."));
    }

    @Test
    void ambientReplyComesAfterAThinkingDelay() {
        String[] replies = {"[chat] [dordaRex] i was watching.", "[chat] [dordaRex] that is an interesting choice.", "[chat] [dordaRex] i know."};
        game.server.setDayTime(4 * DAY);
        game.tick(600);
        // Each round is 120 ticks: no reply may show in the first 39 ticks after the line, then 81
        // more ticks pass before the next round, until a reply appears or 60 rounds end.
        for (int i = 0; i < 60 && seenAny(replies).isEmpty(); i++) {
            game.input("nice weather");
            game.tick(39);
            assertTrue(seenAny(replies).isEmpty(), "no reply within 39 ticks");
            game.tick(81);
        }
        // Exactly one reply over all rounds.
        assertEquals(1, seenAny(replies).size());
    }

    @Test
    void provocationFromDayThreeRaisesHostilityAndGetsALateReply() {
        String[] replies = {"[chat] [SYSTEM] ...", "[chat] [SYSTEM] i heard that.", "[chat] [SYSTEM] interesting."};
        // F9 is pressed before the frame text is read for its Hostility line.
        Game.minecraft().pressKey(GLFW.GLFW_KEY_F9);
        game.server.setDayTime(2 * DAY);
        game.tick(401);
        game.input("you are stupid");
        game.tick(100);
        // A provocation on day 2 leaves hostility at 0.
        assertTrue(Game.minecraft().lastFrame().text().contains("Hostility: 0"), "no provocation before day 3");
        game.server.setDayTime(3 * DAY);
        game.tick(401);
        // Clearing the console makes the reply count below cover only the day-3 provocation.
        Console.clear();
        game.input("you are stupid");
        game.tick(19);
        assertTrue(seenAny(replies).isEmpty());
        game.tick(41);
        // No reply by 19 ticks, exactly one by 60, and hostility has risen from 0 to 20.
        assertEquals(1, seenAny(replies).size());
        assertTrue(Game.minecraft().lastFrame().text().contains("Hostility: 20"));
    }

    @Test
    void ironGolemIsTauntedFromAware() {
        game.server.setDayTime(DAY);
        game.input("/summon iron_golem 3 64 3");
        game.tick(601);
        // On day 1 the golem draws no taunt in 601 ticks.
        assertTrue(TestGame.seen("the golem will not help you.").isEmpty());
        game.server.setDayTime(4 * DAY);
        game.tick(160);
        // The same golem on day 4 draws exactly one taunt within 160 ticks.
        assertEquals(1, TestGame.seen("[chat] [dordaRex] the golem will not help you.").size());
    }

    /** The answers to "who are you" and the lines of an ignored question, after any phase's prefix. */
    static final List<String> REPLIES = List.of("] I have no name. Not yet.", "] I was here before you started digging.",
            "] Call me whatever you like. It won't change anything.", "] I am what's left.", "] ...", "] ####", "] no.");

    /** Asks "who are you" the given number of times, 401 ticks apart; how many questions got a reply. */
    static int replies(int questions) {
        int replies = 0;
        for (int i = 0; i < questions; i++) {
            Console.clear();
            AIChatSender.remove(game.player.m_20148_()); // no earlier line of its own holds the answer back
            game.input("craftai who are you");
            game.tick(401);
            // A question counts once, however many reply lines it drew; a reply must be a chat
            // line whose prefix starts with a bracket.
            if (Console.lines().stream().anyMatch(l -> l.startsWith("[chat] [") && REPLIES.stream().anyMatch(l::endsWith))) replies++;
        }
        return replies;
    }

    @Test
    void craftaiQuestionsAreHiddenAndAnsweredFromTheSnapshotExceptWhileDormant() throws InterruptedException {
        // A fresh snapshot is awaited before any question, so the answers below come from a
        // current one.
        awaitSnapshot();
        game.input("craftai ");
        game.input("craftai");
        game.input("craftai who are you");
        game.tick();
        // Only the bare "craftai" reaches public chat; the trailing-space form and the full
        // question do not.
        assertEquals(List.of("[chat] <Player> craftai"), TestGame.seen("<Player>"), "questions stay out of public chat");
        assertTrue(TestGame.seen("You know who I am.").isEmpty(), "and out of the keyword replies");
        // Five questions on day 0 get no reply at all.
        assertEquals(0, replies(5), "DORMANT answers nothing");
        game.server.setDayTime(4 * DAY);
        // On day 4, at least five of ten questions are answered.
        assertTrue(replies(10) >= 5, "AWARE answers most questions, whatever its message cooldown");
    }
}
