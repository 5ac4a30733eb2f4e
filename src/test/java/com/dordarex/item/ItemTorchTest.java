package com.dordarex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;

import launcher.Game;
import net.minecraft.core.BlockPos;

/** I7 the dark torch gives light 7. */
class ItemTorchTest {

    @Test
    void darkTorchGivesLightSeven() {
        Game game = TestGame.start();
        game.server.setDayTime(14000L);
        game.input("/setblock 20 70 0 dordarex:dark_torch");
        assertEquals(7, game.player.m_284548_().m_7146_(new BlockPos(20, 70, 0)));
        assertEquals(6, game.player.m_284548_().m_7146_(new BlockPos(21, 70, 0)));
        assertEquals(1, TestGame.seen("[light] dordarex:dark_torch at 20 70 0: 7").size());
    }
}
