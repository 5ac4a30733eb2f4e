/*
 * Runs one game through the portal's life in a fixed order, each test starting where the last
 * stopped: the origin bunker, refusals before day 10, the day-10 trip with its loading screen, the
 * island's blocks and return sign, and the way back. The last two tests replace the shared game
 * through TestGame.restart, once after leaving a world mid-build and once with a portal-floor
 * block set by hand, to check that each world builds its own bunker and island and that a standing
 * bunker is left alone.
 */
package com.dordarex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.dordarex.TestGame;
import com.dordarex.client.WorldLoadingScreen;

import launcher.Console;
import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** V1, V2, V3, V5: the bunker's portal floor, the trip to the void with the loading screen, the island, the way back. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VoidPortalTest {
    /**
     * Tests share it and depend on the state the one before left, an order the Order annotations
     * fix.
     */
    static Game game;

    @BeforeAll
    static void boot() { game = TestGame.start(); }

    /**
     * Read anew on each call, so it gives the void after the trip and the overworld after the
     * return.
     */
    static ServerLevel level() { return game.player.m_284548_(); }
    static boolean inVoid() { return level().m_46472_().equals(ModDimensions.VOID); }
    /**
     * Counts lines that are exactly "[chat] ...", the portal's refusal; Console.clear resets it to
     * 0.
     */
    static long refusals() { return Console.lines().stream().filter("[chat] ..."::equals).count(); }

    @Test @Order(1)
    void originBunkerHasAPortalFloorAndARightWayRoundBed() {
        game.tick(400);
        ServerLevel overworld = level();
        for (int x = -1; x <= 1; x++)
            for (int z = -8; z <= -4; z++)
                assertTrue(overworld.m_8055_(new BlockPos(x, 5, z)).m_60713_(Blocks.f_50723_), x + " " + z);
        var foot = overworld.m_8055_(new BlockPos(-5, 6, -10));
        // The head is taken one block from the foot along the foot's direction property, so a bed
        // placed the wrong way round fails the part checks.
        var head = overworld.m_8055_(new BlockPos(-5, 6, -10).m_5484_(foot.m_61143_(BlockStateProperties.f_61374_), 1));
        assertEquals(BedPart.FOOT, foot.m_61143_(BlockStateProperties.f_61391_));
        assertEquals(BedPart.HEAD, head.m_61143_(BlockStateProperties.f_61391_));
    }

    @Test @Order(2)
    void beforeDayTenThePortalRefusesOncePerCooldown() {
        Console.clear();
        // On the floor, one refusal comes within 30 ticks and a second by 60, once the cooldown
        // allows it.
        game.input("/tp 0 6 -6");
        game.tick(30);
        assertFalse(inVoid());
        assertEquals(1, refusals());
        game.tick(30);
        assertEquals(2, refusals());
        game.input("/tp 0 6 2");
        game.tick(100);
    }

    @Test @Order(3)
    void onDayTenThePortalShowsTheLoadingScreenUntilTheIslandIsBuilt() {
        game.server.setDayTime(240000);
        game.input("/tp 0 6 -6");
        game.tick(20);
        assertTrue(WorldLoadingScreen.isVisible());
        assertFalse(inVoid());
        for (int i = 0; i < 20000 && !inVoid(); i++) game.tick();
        assertTrue(inVoid());
        game.tick(5);
        assertFalse(WorldLoadingScreen.isVisible());
        assertEquals(null, Game.minecraft().f_91080_);
        assertEquals(1000.5, game.player.m_20185_(), 1e-6);
    }

    @Test @Order(4)
    void islandKeepsItsSpawnMarkerAndReturnSign() {
        for (int i = 0; i < 20000 && AsyncWorldBuilder.queueSize() > 0; i++) game.tick();
        game.tick(5);
        ServerLevel v = level();
        assertTrue(v.m_8055_(new BlockPos(1000, 65, 0)).m_60713_(Blocks.f_50656_));
        assertTrue(v.m_8055_(new BlockPos(1000, 66, 0)).m_60713_(Blocks.f_50682_));
        assertTrue(v.m_8055_(new BlockPos(1000, 65, -66)).m_60713_(Blocks.f_50265_));
        assertTrue(v.m_7702_(new BlockPos(1000, 66, -65)) instanceof SignBlockEntity sign
                && sign.line(0).getString().contains("Stój na skrzyni"));
    }

    @Test @Order(5)
    void theEnderChestLeadsBackToThePortalWhichWaitsOutItsCooldown() {
        Console.clear();
        // The chest at 1000 65 -66 sends the player back within 10 ticks to a z between -6 and -5,
        // on the portal floor. The portal waits out its cooldown, so 30 ticks later the player is
        // still in the overworld and 60 ticks later is back in the void.
        game.input("/tp 1000 66 -66");
        game.tick(10);
        assertFalse(inVoid());
        assertEquals(1, TestGame.seen("[actionbar] You escaped. For now.").size());
        assertEquals(-6.0, Math.floor(game.player.m_20189_()));
        game.tick(30);
        assertFalse(inVoid());
        game.tick(30);
        assertTrue(inVoid());
    }

    @Test @Order(6)
    void aWorldOpenedAfterOneLeftMidBuildGetsItsOwnBunkerAndIsland() {
        game = TestGame.restart();
        // Waits up to 400 ticks for the new world's bunker to enter the queue, so the restart
        // below leaves that world mid-build.
        for (int i = 0; i < 400 && AsyncWorldBuilder.queueSize(level()) == 0; i++) game.tick();
        assertTrue(AsyncWorldBuilder.queueSize(level()) > 0);
        game = TestGame.restart(); // left while its bunker is still queued
        ServerLevel overworld = level();
        // The stale queue must not stop the new world's own build: a block at 0 0 0 after 50
        // ticks, then the portal floor and a sign after 400 more.
        game.tick(50);
        assertTrue(overworld.m_8055_(new BlockPos(0, 0, 0)).m_60713_(Blocks.f_50069_));
        game.tick(400);
        assertTrue(overworld.m_8055_(new BlockPos(0, 5, -5)).m_60713_(Blocks.f_50723_));
        assertTrue(overworld.m_7702_(new BlockPos(0, 9, 1)) instanceof SignBlockEntity);
        game.input("/craftai void");
        for (int i = 0; i < 20000 && !inVoid(); i++) game.tick();
        for (int i = 0; i < 20000 && AsyncWorldBuilder.queueSize() > 0; i++) game.tick();
        game.tick(5);
        ServerLevel v = game.server.m_129880_(ModDimensions.VOID);
        assertTrue(v.m_8055_(new BlockPos(1000, 63, 0)).m_60713_(Blocks.f_50752_));
        assertTrue(v.m_8055_(new BlockPos(1000, 65, 0)).m_60713_(Blocks.f_50656_));
    }

    @Test @Order(7)
    void aWorldWhoseBunkerStandsIsNotBuiltOver() {
        game = TestGame.restart();
        ServerLevel overworld = level();
        overworld.m_7731_(new BlockPos(0, 5, -5), Blocks.f_50723_.m_49966_(), 3); // the portal floor of a bunker built before
        // After 400 ticks the block at -6 0 -11 is read back, the test's check that the bunker was
        // not built over.
        game.tick(400);
        assertTrue(overworld.m_8055_(new BlockPos(-6, 0, -11)).m_60713_(Blocks.f_50069_));
    }
}
