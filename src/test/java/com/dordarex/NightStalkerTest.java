package com.dordarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.client.NightApproachClientState;
import com.dordarex.entity.DordaRexEntity;

import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;

/** N7 the horizon stalker in the player's view at night; N8 the roof stalker when stepping outdoors. */
class NightStalkerTest {
    static Game game;

    @BeforeAll
    static void boot() {
        game = TestGame.start();
        // A roof over the horizon spot: the doppelganger, which also stands still, comes only under open sky.
        game.input("/setblock -300 66 -300 stone");
    }

    static ServerLevel level() { return game.player.m_284548_(); }

    /** A motionless DordaRex within the range that is not the night approach's nor a disguise (a mob stands on those). */
    static DordaRexEntity still(double range) {
        return level().m_45976_(DordaRexEntity.class, game.player.m_20191_().m_82400_(range)).stream()
                .filter(e -> e.m_21525_() && e.m_19879_() != NightApproachClientState.trackedEntityId)
                .filter(e -> level().m_45976_(net.minecraft.world.entity.Mob.class, e.m_20191_()).stream().allMatch(m -> m instanceof DordaRexEntity))
                .findFirst().orElse(null);
    }

    static DordaRexEntity waitForStalker(int ticks) {
        DordaRexEntity s = null;
        for (int t = 0; t < ticks && (s = still(75)) == null; t++) game.tick();
        return s;
    }

    @Test
    void aHorizonStalkerStandsWhereThePlayerLooksAndVanishesWhenApproached() {
        game.input("/tp -300 64 -300");
        game.input("/look 90 0"); // facing -x
        game.tick(); // the client's turn reaches the server before night falls
        game.server.setDayTime(20 * 24000L + 13500);
        DordaRexEntity stalker = waitForStalker(2000);
        assertNotNull(stalker);
        double dx = stalker.m_20185_() - game.player.m_20185_(), dz = stalker.m_20189_() - game.player.m_20189_();
        assertTrue(dx < -30 && Math.abs(dz) < -dx * 0.6, "not in view: " + dx + ", " + dz);
        game.input("/tp " + (int) (stalker.m_20185_() + 20) + " 64 " + (int) stalker.m_20189_());
        game.tick(2);
        assertFalse(stalker.m_6084_());
    }

    @Test
    void noHorizonStalkerByDayOrWhileAwakening() {
        game.input("/tp -300 64 -300");
        game.server.setDayTime(21 * 24000L + 1000);
        assertNull(waitForStalker(1500));
        game.server.setDayTime(2 * 24000L + 1000);
        game.tick(4); // the phase follows the day on every 4th player tick: AWAKENING before night falls
        game.server.setDayTime(2 * 24000L + 13500);
        assertNull(waitForStalker(1500));
    }

    /** Steps out from under a roof until a roof stalker stands on it (or the tries run out). */
    static DordaRexEntity stepOutUnderRoof(BlockPos under, int tries) {
        level().m_7731_(under.m_6630_(3), Blocks.f_50069_.m_49966_(), 3);
        for (int i = 0; i < tries; i++) {
            game.input("/tp " + under.m_123341_() + " 64 " + under.m_123343_());
            game.tick();
            game.input("/tp " + (under.m_123341_() + 1) + " 64 " + under.m_123343_());
            game.tick();
            DordaRexEntity s = still(6);
            if (s != null) return s;
        }
        return null;
    }

    @Test
    void aRoofStalkerByDayGoesWhenStaredAtAndTheHouseAnswers() {
        game.server.setDayTime(8 * 24000L + 6000); // HOSTILE, noon
        BlockPos under = new BlockPos(400, 64, 400), door = new BlockPos(398, 64, 402);
        level().m_7731_(door, Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52727_, true), 3);
        DordaRexEntity stalker = stepOutUnderRoof(under, 60);
        assertNotNull(stalker);
        assertEquals(new BlockPos(400, 68, 400), stalker.m_20183_());
        game.input("/look 90 -75");
        game.tick(40);
        assertTrue(stalker.m_6084_(), "gone before the stare was long enough");
        game.tick(30);
        assertFalse(stalker.m_6084_());
        assertFalse(level().m_8055_(door).m_61143_(DoorBlock.f_52727_), "the door was not shut");
    }

    @Test
    void noRoofStalkerBeforeHostile() {
        game.server.setDayTime(5 * 24000L + 6000); // AWARE
        assertNull(stepOutUnderRoof(new BlockPos(500, 64, 400), 40));
    }
}
