/*
 * Summons the boss arena on day 1 with the player at 40 64 40, ticks until the level's build queue
 * is empty and checks single blocks at fixed offsets; assertBlock names the position and the block
 * found when one is wrong.
 */
package com.dordarex.world;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;

import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** V7: a summon totem builds the boss arena around the player: floor, pillars, ring wall and altar. */
class VoidArenaTest {
    @Test
    void totemBuildsTheArenaAroundThePlayer() {
        Game game = TestGame.start();
        game.server.setDayTime(24000);
        game.input("/tp 40 64 40");
        game.tick(10);
        game.input("/give dordarex:summon_totem");
        game.input("/use");
        ServerLevel level = game.server.m_129783_();
        // Capped at 20000 ticks, so a queue that never empties fails the checks instead of
        // hanging.
        for (int i = 0; i < 20000 && AsyncWorldBuilder.queueSize(level) > 0; i++) game.tick();
        assertBlock(level, 40, 63, 40, Blocks.f_50080_);
        // 29 and 53 are 11 blocks west and 13 east of x 40; 27 is 13 north of z 40, and 25 is 15
        // west of x 40.
        assertBlock(level, 29, 63, 40, Blocks.f_50080_);
        assertBlock(level, 40, 64, 40, Blocks.f_50723_);
        assertBlock(level, 40, 65, 40, Blocks.f_50084_);
        assertBlock(level, 43, 64, 37, Blocks.f_50139_);
        assertBlock(level, 53, 67, 40, Blocks.f_50135_);
        assertBlock(level, 40, 68, 27, Blocks.f_50312_);
        assertBlock(level, 25, 67, 40, Blocks.f_50135_);
    }

    static void assertBlock(ServerLevel level, int x, int y, int z, Block block) {
        assertTrue(level.m_8055_(new BlockPos(x, y, z)).m_60713_(block), x + " " + y + " " + z + ": " + level.m_8055_(new BlockPos(x, y, z)));
    }
}
