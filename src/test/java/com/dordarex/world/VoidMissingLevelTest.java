/*
 * Takes the void level out of the server's level map by reflection, then tries both ways in,
 * standing on the portal floor and /craftai void. It checks that the missing-level line is seen
 * twice, that no loading screen shows and that the player's dimension key is still Level.f_46428_.
 */
package com.dordarex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;
import com.dordarex.client.WorldLoadingScreen;

import launcher.Console;
import launcher.Game;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** Without the dordarex:void level the portal and /craftai void tell the player, and nobody is queued. */
class VoidMissingLevelTest {
    @Test
    void portalAndCommandReportTheMissingLevel() throws ReflectiveOperationException {
        Game game = TestGame.start();
        Field levels = MinecraftServer.class.getDeclaredField("levels");
        levels.setAccessible(true);
        ((Map<?, ?>) levels.get(game.server)).remove(ModDimensions.VOID);
        // 240000 is 10 × 24000, day 10, when VoidPortalTest sees the portal open.
        game.server.setDayTime(240000);
        game.tick(400);
        Console.clear();
        game.input("/tp 0 6 -6");
        game.tick(20);
        game.input("/craftai void");
        game.tick(20);
        assertEquals(2, TestGame.seen("The void dimension does not exist").size());
        assertFalse(WorldLoadingScreen.isVisible());
        assertEquals(Level.f_46428_, game.player.m_284548_().m_46472_());
    }
}
