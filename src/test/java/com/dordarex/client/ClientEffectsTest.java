/*
 * Drives a game that is already in the world to check the client's HUD corruption and the
 * frame-rate-driven quality of PerformanceOptimizer. Both tests move the server to day 4 and set
 * it back to day 0, time 1000, when they end. The corruption test steps the client on its own with
 * mc.tick until the renderer turns on, then raises a scare over it.
 */
package com.dordarex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;

import launcher.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** C11-C12: the HUD corruption, the priority of major effects over it, the FPS-adaptive quality. */
class ClientEffectsTest {
    static Game game;
    static Minecraft mc;

    @BeforeAll
    static void boot() {
        game = TestGame.startInWorld();
        mc = Game.minecraft();
    }

    @Test
    void hudCorruptionShowsWrongHealthAndGivesWayToAScare() {
        // 4 * 24000 + 1000 = 97000, the morning of day 4.
        game.server.setDayTime(4 * 24000L + 1000);
        // Five server ticks pass before the client is stepped alone, for at most 18,100 client
        // ticks.
        game.tick(5);
        // The corruption counts the client's ticks, so the server may wait.
        for (int i = 0; i < 18_100 && !HUDCorruptionRenderer.isActive(); i++) mc.tick();
        assertTrue(HUDCorruptionRenderer.isActive());
        game.tick();
        assertTrue(mc.lastFrame().text().contains("??? / ???"), mc.lastFrame().text().toString());
        // The chat tag starts the ambush overlay while the corruption stays active, so the next
        // frame shows which of the two is drawn.
        game.player.m_213846_(Component.m_237113_("AMBUSH_JUMPSCARE"));
        game.tick();
        assertTrue(HUDCorruptionRenderer.isActive() && AmbushJumpscareOverlay.isActive());
        assertFalse(mc.lastFrame().text().contains("??? / ???"), "a major effect hides it");
        game.server.setDayTime(1000);
    }

    @Test
    void lowFrameRateLowersTheQuality() {
        game.server.setDayTime(4 * 24000L + 1000);
        mc.setFps(20);
        // At a forced 20 FPS the loop ticks for up to six wall-clock seconds until the optimizer
        // leaves HIGH; it must then be at MEDIUM, with a scan interval of 30.
        long until = System.currentTimeMillis() + 6000;
        while (PerformanceOptimizer.getQuality() == PerformanceOptimizer.Quality.HIGH && System.currentTimeMillis() < until) game.tick();
        assertEquals(PerformanceOptimizer.Quality.MEDIUM, PerformanceOptimizer.getQuality());
        assertEquals(30, PerformanceOptimizer.getAnomalyScanInterval());
        mc.setFps(60);
        game.server.setDayTime(1000);
    }
}
