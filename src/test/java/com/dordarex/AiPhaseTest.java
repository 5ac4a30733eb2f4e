/*
 * Restarts the game before each test and moves the world day to check what the AI unlocks and says
 * at each phase. Lines are read from the captured console, either by prefix or through
 * TestGame.seen. One test runs its second half on a restarted game by calling boot again, and
 * extra players come from /join and /leave.
 */
package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import launcher.Console;
import launcher.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

/** A1, A2, A8, A12: the AI's phase by day, its timed lines, the player tracker, login and logout. */
class AiPhaseTest {
    static final int DAY = 24000;
    static Game game;

    @BeforeEach
    void boot() {
        game = TestGame.restart();
    }

    /**
     * Lines starting with the prefix; "[chat] " lines go to the main player, others to "[chat ->
     * name]".
     */
    List<String> lines(String prefix) { return Console.lines().stream().filter(l -> l.startsWith(prefix)).toList(); }

    @Test
    void recipesAndTotemHintFollowTheWorldDay() {
        game.server.setDayTime(4 * DAY);
        game.tick(20);
        // On day 4 the dark torch recipe is still locked; day 5 unlocks it exactly once.
        assertTrue(TestGame.seen("unlocked dordarex:dark_torch").isEmpty());
        game.server.setDayTime(5 * DAY);
        game.tick(20);
        assertEquals(1, TestGame.seen("[recipe] unlocked dordarex:dark_torch").size());
        game.server.setDayTime(11 * DAY);
        game.tick(20);
        // No totem hint by day 11; one by day 13.
        assertTrue(TestGame.seen("other ways").isEmpty());
        game.server.setDayTime(13 * DAY);
        game.tick(20);
        assertEquals(1, TestGame.seen("[chat] ■ You think this only ends when I decide it does?").size());
    }

    @Test
    void timerLineCarriesThePhasePrefixAndSoundWhileDormantAndSilentStayQuiet() {
        game.tick(1000);
        // 1000 ticks of day 0 bring no "[?]" line.
        assertTrue(lines("[chat] [?]").isEmpty(), "DORMANT never speaks");
        game.server.setDayTime(DAY);
        game.tick(201);
        List<String> all = Console.lines();
        // Skips the arrival hint to find the first timed SYSTEM line; orElseThrow fails the test
        // if there is none.
        int line = all.indexOf(lines("[chat] [SYSTEM] ").stream().filter(l -> !l.contains("Unknown process")).findFirst().orElseThrow());
        // The sound must be the console line right after that chat line.
        assertEquals("[sound] minecraft:f_12215_", all.get(line + 1));

        // A restart, so the day-11 check starts from a fresh AI state.
        boot();
        game.server.setDayTime(11 * DAY);
        game.tick(2000);
        // 2000 ticks into day 11 bring no line with the "■" prefix.
        assertTrue(lines("[chat] ■").isEmpty(), "HUNT begins with a silent day");
    }

    @Test
    void enteringACaveSpeaksOnlyWhileTheAiMaySpeak() {
        game.server.setDayTime(4 * DAY);
        game.input("/tp 300 40 300");
        game.tick(4);
        // Going down to y 40 on day 4 brings one line within 4 ticks.
        assertEquals(1, lines("[chat] [dordaRex] ").size());
        game.input("/tp 300 64 300");
        game.tick(400);
        Console.clear();
        game.input("/tp 300 40 300");
        game.tick(8);
        // Going down again within 408 ticks of the first line brings nothing.
        assertTrue(lines("[chat] [dordaRex] ").isEmpty(), "the cooldown of the first line is running");
    }

    @Test
    void eachPlayersMobKillsAreCountedInTheAiLine() {
        // Player i is at index i + 1, since index 0 is the main player.
        for (int i = 0; i < 100; i++) {
            game.input("/join P" + i);
            ServerPlayer p = game.server.m_6846_().m_11314_().get(i + 1);
            Zombie zombie = EntityType.f_20501_.m_20615_(p.m_284548_());
            zombie.m_6034_(p.m_20185_() + 1, p.m_20186_(), p.m_20189_());
            p.m_284548_().m_7967_(zombie);
            // Damage of 1000 from a source tied to the player, so each of the 100 players is
            // credited with one kill.
            zombie.m_6469_(p.m_284548_().m_269111_().m_269075_(p), 1000f);
        }
        game.server.setDayTime(4 * DAY);
        game.tick(401);
        assertTrue(TestGame.seen("] [dordaRex] You killed 1 mobs today.").size() >= 1);
        // Every "killed 0" line goes to the main player, who killed nothing.
        assertTrue(TestGame.seen("You killed 0 mobs").stream().allMatch(l -> l.startsWith("[chat] ")), "only the main player killed nothing");
    }

    @Test
    void arrivalHintOnDayZeroAndStateClearedAtLogout() {
        game.tick();
        // Day 0 brings one arrival hint to the main player.
        assertEquals(1, TestGame.seen("[chat] [SYSTEM] Unknown process started...").size());
        game.input("/join Alex");
        game.tick(8);
        game.input("/leave Alex");
        game.server.setDayTime(DAY);
        game.input("/join Alex");
        game.tick(8);
        // Alex's rejoin on day 1 brings no second hint.
        assertEquals(1, TestGame.seen("[chat -> Alex] [SYSTEM] Unknown process started...").size(), "no hint after day 0");
        // The recipe is unlocked again on rejoin, which shows the state of the first login was
        // dropped.
        assertEquals(2, TestGame.seen("[recipe -> Alex] unlocked dordarex:craft_me_block").size(), "a fresh AI state after logout");
    }
}
