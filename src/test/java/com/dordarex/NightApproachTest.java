/*
 * Checks the night approach in one shared running game, so time, position and client state carry
 * from test to test. duskApproach sets the clock to tick 12000 of successive days and ticks until
 * the client-side NightApproachClientState tracks an entity id, then looks that id up in the
 * player's server level. The first test follows that entity through the freeze, the camera turn,
 * its removal and the wake-up the next morning. Other tests check that no approach starts in AWARE
 * or by day, that a summoned DordaRex goes at morning, and that a second player's approach ends
 * when that player leaves for the nether.
 */
package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.client.NightApproachClientState;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.event.WorldKit;

import launcher.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;

/** N5 the night approach at dusk: freeze, client camera, jump scare and waking at home; I3's daytime vanishing. */
class NightApproachTest {
    /**
     * Set once in boot; every test and helper reads and changes this same world.
     */
    static Game game;

    @BeforeAll
    static void boot() { game = TestGame.start(); }

    /**
     * Queries DordaRexEntity instances around the player, with range passed into the bounding-box
     * query; aPlainDordaRexGoesByDay takes the first result as its summoned entity.
     */
    static List<DordaRexEntity> rexes(double range) {
        return game.player.m_284548_().m_45976_(DordaRexEntity.class, game.player.m_20191_().m_82400_(range));
    }

    /** Dusk (12000-12999) of HOSTILE days until an approach starts; the entity it brings. */
    static long approachDay;

    /**
     * Tries days 7 to 10, ticking each from 12000 until 12990 or until the client tracks an id.
     * approachDay keeps the day that was tried last, so the wake-up check can work out the next
     * morning. Day 7, for example, starts at 7*24000+12000 = 180000.
     */
    static DordaRexEntity duskApproach() {
        for (long day = 7; day <= 10; day++) {
            // Each round starts from the same spot, whatever the previous round moved.
            game.input("/tp -200 64 200");
            game.server.setDayTime(day * 24000L + 12000);
            while (game.server.dayTime() % 24000 < 12990 && NightApproachClientState.trackedEntityId < 0) game.tick();
            approachDay = day;
            // The id is the client's, resolved in the player's server level; the cast assumes it
            // names a DordaRexEntity.
            if (NightApproachClientState.trackedEntityId >= 0)
                return (DordaRexEntity) game.player.m_284548_().m_6815_(NightApproachClientState.trackedEntityId);
        }
        // Failing here gives a clear message instead of a later failure on a null entity.
        throw new AssertionError("no approach on four dusks");
    }

    @Test
    void duskApproachFreezesThePlayerThenWakesThemAtHome() {
        DordaRexEntity rex = duskApproach();
        game.tick(20);
        // After 20 ticks, and still before 13100 of the day, the entity must remain.
        assertTrue(rex.m_6084_() && game.server.dayTime() % 24000 < 13100, "the approach vanished at dusk");
        for (int t = 0; t < 600 && !NightApproachClientState.frozen; t++) game.tick();
        assertTrue(NightApproachClientState.frozen);
        // A frozen player has an Attributes.f_22279_ value of 0, the same check the last test
        // reports as "not frozen".
        assertEquals(0.0, game.player.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        // One more tick lets the client camera follow before its yaw is read.
        game.tick();
        // Expected yaw is atan2(dz, dx) in degrees minus 90. For an entity straight along +z (dx
        // 0, dz 5), atan2 gives 90 and the yaw is 0.
        double yaw = Math.toDegrees(Math.atan2(rex.m_20189_() - game.player.m_20189_(), rex.m_20185_() - game.player.m_20185_())) - 90;
        // Comparing the sine of the difference with 0 ignores wraps of 360 degrees; a tolerance of
        // 0.05 allows just under 3 degrees.
        assertEquals(0, Math.sin(Math.toRadians(Game.minecraft().f_91074_.m_146908_() - yaw)), 0.05, "the client camera is not turned to it");
        for (int t = 0; t < 600 && rex.m_6084_(); t++) game.tick();
        // An extra tick after the entity goes lets the wake-up take effect.
        game.tick();
        assertFalse(rex.m_6084_());
        // The player must wake at tick 1000 of the day after approachDay, within 2 ticks;
        // approachDay 7 gives 8*24000+1000 = 193000.
        assertEquals((approachDay + 1) * 24000L + 1000, game.server.dayTime(), 2, "not woken the next morning");
        assertEquals(0.5, game.player.m_20185_(), 1e-9);
        // The freeze is lifted (the attribute is above 0) and MobEffects.f_19610_ is on.
        assertTrue(game.player.m_21051_(Attributes.f_22279_).m_22135_() > 0 && game.player.m_21023_(MobEffects.f_19610_));
        assertEquals(-1, NightApproachClientState.trackedEntityId);
    }

    @Test
    void noApproachByDayOrBeforeHostile() {
        // 990 ticks from 12000 cover the same dusk window that duskApproach searches.
        game.server.setDayTime(5 * 24000L + 12000); // AWARE, at dusk
        game.input("/tp -200 64 200");
        game.tick(990);
        assertEquals(-1, NightApproachClientState.trackedEntityId);
        // 3000 ticks from 1000 stay in daytime.
        game.server.setDayTime(8 * 24000L + 1000); // HOSTILE, by day
        game.tick(3000);
        assertEquals(-1, NightApproachClientState.trackedEntityId);
    }

    @Test
    void aPlainDordaRexGoesByDay() {
        game.server.setDayTime(8 * 24000L + 14000);
        game.input("/tp -200 64 200");
        // Summoned ten blocks along +x from the player, so rexes(15) finds it.
        game.input("/summon dordarex:dordarex -190 64 200");
        game.tick(5);
        DordaRexEntity rex = rexes(15).get(0);
        assertTrue(rex.m_6084_());
        // Moving the clock to tick 1000 of day 9 makes it morning; two ticks are enough for the
        // entity to go.
        game.server.setDayTime(9 * 24000L + 1000);
        game.tick(2);
        assertFalse(rex.m_6084_());
    }

    @Test
    void anApproachEndsWhenItsPlayerLeavesTheOverworld() {
        // A second player meets it; the first waits in the nether, so its own approach cooldown stays untouched.
        game.input("/tp 0 64 0 minecraft:the_nether");
        // Wanderer joins at (600, 64, -600); the finally block removes it so later tests see one
        // player.
        ServerPlayer p = WorldKit.join(game, "Wanderer", 600, 64, -600);
        try {
            DordaRexEntity rex = null;
            // Tries days 40 to 47, each over a 990-tick dusk window. The approach's entity is told
            // apart as a DordaRexEntity within 64 blocks whose m_21205_ item is Items.f_42388_.
            for (long day = 40; day < 48 && rex == null; day++) {
                WorldKit.as(game, p, "tp 600 64 -600 minecraft:overworld");
                game.server.setDayTime(day * 24000L + 12000);
                for (int t = 0; t < 990 && rex == null; t++) {
                    game.tick();
                    rex = p.m_284548_().m_45976_(DordaRexEntity.class, p.m_20191_().m_82400_(64)).stream()
                            .filter(e -> e.m_21205_().m_41720_() == Items.f_42388_).findFirst().orElse(null);
                }
            }
            assertNotNull(rex, "no approach on eight dusks");
            // Waits up to 600 ticks for Wanderer's attribute to reach 0.
            for (int t = 0; t < 600 && p.m_21051_(Attributes.f_22279_).m_22135_() > 0; t++) game.tick();
            assertEquals(0.0, p.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9, "not frozen");
            // Leaving for the nether must remove the overworld entity and lift the freeze within
            // 10 ticks.
            WorldKit.as(game, p, "tp 0 64 0 minecraft:the_nether");
            game.tick(10);
            assertFalse(rex.m_6084_(), "the approach stays behind in the overworld");
            assertTrue(p.m_21051_(Attributes.f_22279_).m_22135_() > 0, "still frozen");
        } finally {
            // Runs even when an assertion fails, so later tests start with the main player back in
            // the overworld.
            game.input("/leave Wanderer");
            game.input("/tp -200 64 200 minecraft:overworld");
        }
    }
}
