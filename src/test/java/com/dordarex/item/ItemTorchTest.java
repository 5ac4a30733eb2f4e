/*
 * Drives a test game through console commands and reads the level back to check the dark torch.
 * Set by command, it gives light 7 at its block and 6 beside it, with one console line for it; its
 * item puts the wall variant on a wall's side and the standing one on the floor.
 */
package com.dordarex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;
import com.dordarex.registry.ModBlocks;

import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** I7 the dark torch gives light 7; its item places it on a floor, and on a wall's side as the wall torch. */
class ItemTorchTest {

    @Test
    void darkTorchGivesLightSeven() {
        Game game = TestGame.start();
        game.server.setDayTime(14000L);
        game.input("/setblock 20 70 0 dordarex:dark_torch");
        assertEquals(7, game.player.m_284548_().m_7146_(new BlockPos(20, 70, 0)));
        // Block light falls by one per block, so one step east reads 7 - 1 = 6.
        assertEquals(6, game.player.m_284548_().m_7146_(new BlockPos(21, 70, 0)));
        assertEquals(1, TestGame.seen("[light] dordarex:dark_torch at 20 70 0: 7").size());
    }

    @Test
    void darkTorchItemPlacesTheWallTorchAgainstAWallAndTheStandingOneOnTheFloor() {
        Game game = TestGame.start();
        game.input("/tp 0 64 0");
        game.input("/setblock 3 64 0 stone");
        game.input("/setblock 3 65 0 stone");
        game.input("/give dordarex:dark_torch 2");
        game.input("/select 0");
        // Yaw -90 looks toward +x, so the low aim meets the west face of the stone at x 3, and the
        // wall torch lands at x 2 facing west.
        game.input("/look -90 20");
        game.tick();
        game.input("/use");
        BlockState onWall = game.player.m_284548_().m_8055_(new BlockPos(2, 64, 0));
        assertEquals(ModBlocks.DARK_WALL_TORCH.get(), onWall.m_60734_());
        assertEquals(Direction.WEST, onWall.m_61143_(BlockStateProperties.f_61374_));

        game.input("/look -90 60");
        game.tick();
        game.input("/use");
        assertEquals(ModBlocks.DARK_TORCH.get(), game.player.m_284548_().m_8055_(new BlockPos(1, 64, 0)).m_60734_());
    }
}
