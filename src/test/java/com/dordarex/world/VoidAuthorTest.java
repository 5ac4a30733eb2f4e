/*
 * Reaches the void with /craftai void, teleports near x 6000 and waits for the build queue to
 * drain, then reads the void level directly. The author's spawn line and a chat line are each seen
 * once, the lectern holds a book whose author tag is R.T., and chosen blocks face set directions.
 * The second test repeats the trip in two worlds restarted in one run, so each must get its own
 * site and author.
 */
package com.dordarex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;

import launcher.Console;
import launcher.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** V6: the research station at x 6000 is built, its book lies readable on the lectern, and the Author comes (and kills the player). */
class VoidAuthorTest {
    @Test
    void authorSiteIsBuiltWithItsBookAndTheAuthorAppears() {
        Game game = TestGame.start();
        game.tick(200);
        game.input("/craftai void");
        // Each wait loop stops after 20000 ticks, so a trip or build that never ends shows up as
        // failed asserts rather than a hung run.
        for (int i = 0; i < 20000 && !ModDimensions.isVoid(game.player.m_284548_()); i++) game.tick();
        // Clearing the console here makes the seen counts below cover only the visit to the site.
        Console.clear();
        game.input("/tp 6000 65 20");
        game.tick(45);
        for (int i = 0; i < 20000 && AsyncWorldBuilder.queueSize() > 0; i++) game.tick();
        game.tick(5);
        ServerLevel v = game.server.m_129880_(ModDimensions.VOID);
        assertEquals(1, TestGame.seen("[entity+] dordarex:author").size());
        assertEquals(1, TestGame.seen("...he's still here.").size());
        BlockPos lectern = new BlockPos(6006, 66, -4);
        assertTrue(v.m_8055_(lectern).m_61143_(BlockStateProperties.f_61436_));
        assertEquals("R.T.", ((LecternBlockEntity) v.m_7702_(lectern)).m_59566_().m_41783_().m_128461_("author"));
        for (int x : new int[]{5998, 6002})
            assertEquals(Direction.NORTH, v.m_8055_(new BlockPos(x, 66, 11)).m_61143_(BlockStateProperties.f_61374_));
        assertEquals(Direction.EAST, v.m_8055_(new BlockPos(5989, 69, 0)).m_61143_(BlockStateProperties.f_61374_)); // the west wall's note
    }

    @Test
    void eachWorldOpenedInTheSameGameGetsItsOwnSiteAndAuthor() {
        for (int world = 1; world <= 2; world++) {
            Game game = TestGame.restart();
            game.tick(200);
            game.input("/craftai void");
            for (int i = 0; i < 20000 && !ModDimensions.isVoid(game.player.m_284548_()); i++) game.tick();
            game.input("/tp 6000 65 20");
            for (int i = 0; i < 400 && TestGame.seen("[entity+] dordarex:author").isEmpty(); i++) game.tick();
            for (int i = 0; i < 20000 && AsyncWorldBuilder.queueSize() > 0; i++) game.tick();
            game.tick(5);
            // The message names the world, so a failure tells whether the first or the second
            // restart lost its author.
            assertEquals(1, TestGame.seen("[entity+] dordarex:author").size(), "world " + world);
            assertTrue(game.server.m_129880_(ModDimensions.VOID).m_7702_(new BlockPos(6006, 66, -4)) instanceof LecternBlockEntity, "world " + world);
        }
    }
}
