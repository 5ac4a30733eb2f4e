package com.dordarex.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;
import com.dordarex.client.KeepInventoryPacket;
import com.dordarex.client.menu.KeepInventoryScreen;

import launcher.Console;
import launcher.Game;
import net.minecraft.world.level.GameRules;

/** W17: the first login to a world asks about keepInventory; YES and NO set the game rule. */
class WorldKeepInventoryTest {

    @Test
    void firstLoginAsksAndTheButtonsSetTheRule() {
        Game game = TestGame.start();
        game.input("/gamerule keepInventory true");
        game.tick(5);
        assertTrue(Game.minecraft().f_91080_ instanceof KeepInventoryScreen);
        Game.minecraft().click(213, 169); // NO, the lower button
        game.tick(2);
        assertFalse(game.server.getGameRules().m_46207_(GameRules.f_46133_));
        assertEquals(1, TestGame.seen("keepInventory: disabled").size());

        KeepInventoryPacket.sendPrompt(game.player);
        game.tick(2);
        Game.minecraft().click(213, 141); // YES, the upper button
        game.tick(2);
        assertTrue(game.server.getGameRules().m_46207_(GameRules.f_46133_));
        assertEquals(1, TestGame.seen("keepInventory: ENABLED").size());

        // Only the first login to the world is asked: the player leaves and comes back.
        Console.clear();
        game.server.logout(game.player);
        game.server.login("Player", game.player.m_20148_(), Game.minecraft());
        game.tick(5);
        assertTrue(TestGame.seen("[screen]").isEmpty());
    }
}
