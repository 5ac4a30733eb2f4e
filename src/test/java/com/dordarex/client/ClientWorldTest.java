/*
 * Checks world-side client effects on one shared game: the fog, void and nightmare overlays,
 * camera shake and sounds, the sun cover, and the mod's screens. day moves the clock and lets the
 * AI read it, fills counts the last frame's rectangles of one colour, and moveTo sends the player
 * to x, 100, 0 in a level and ticks once. Tests that change the dimension or the day set the
 * overworld or day 0 back where they end.
 */
package com.dordarex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dordarex.TestGame;
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.SanitySystem;
import com.dordarex.client.menu.KeepInventoryScreen;
import com.dordarex.entity.DordaRexPreviewEntity;
import com.dordarex.mixin.MixinLevelRenderer;
import com.dordarex.registry.ModSounds;
import com.dordarex.world.ModDimensions;

import launcher.Console;
import launcher.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/** C7-C10: fog, void and nightmare overlays once a frame; camera shake and sounds; the mod's screens; the sun's cover. */
class ClientWorldTest {
    static Game game;
    static Minecraft mc;
    static boolean promptAtLogin;

    @BeforeAll
    static void boot() {
        game = TestGame.start();
        mc = Game.minecraft();
        game.tick(5);
        // Read in boot because the prompt is open only right after login, and other tests replace
        // the current screen.
        promptAtLogin = mc.f_91080_ instanceof KeepInventoryScreen;
    }

    static void day(int day, int time) {
        game.server.setDayTime(day * 24000L + time);
        game.tick(5);  // the AI reads the day every 4 ticks
    }

    static long fills(int color) {
        return mc.lastFrame().fills().stream().filter(f -> f.color() == color).count();
    }

    static void moveTo(net.minecraft.resources.ResourceKey<Level> dim, double x) {
        ServerLevel level = game.server.m_129880_(dim);
        game.player.m_8999_(level, x, 100, 0, 0, 0);
        game.tick();
    }

    /** Plays the daytime of day 3 until the sky handler covers the sun. */
    static void coverTheSun() {
        // Every 5000 ticks the clock is set back to day 3, time 1000, so the search stays in
        // daytime; up to 100,000 ticks are tried.
        for (int i = 0; i < 100000 && !SkyEffectsHandler.shouldHideSun(); i++) {
            if (i % 5000 == 0) day(3, 1000);
            game.tick();
        }
    }

    @Test
    void theSunIsHiddenByDayWhileACoverLasts() throws ReflectiveOperationException {
        // The mixin's method is private, so it is reached by reflection and called on an anonymous
        // instance; it must give 0 for a size of 30 while a cover lasts, and 30 otherwise.
        Method sunSize = MixinLevelRenderer.class.getDeclaredMethod("dordarex$hideSun", float.class);
        sunSize.setAccessible(true);
        MixinLevelRenderer sky = new MixinLevelRenderer() {};
        moveTo(Level.f_46428_, 0);
        coverTheSun();
        assertEquals(0f, sunSize.invoke(sky, 30f));
        // 600 ticks is past the longest cover of 599.
        game.tick(600);
        assertEquals(30f, sunSize.invoke(sky, 30f), "a cover lasts at most 599 ticks");
        coverTheSun();
        // A second cover, followed by night on day 3, must give back the full size.
        day(3, 15000);
        assertEquals(30f, sunSize.invoke(sky, 30f), "the night ends a cover");
    }

    @Test
    void keepInventoryScreenAtLoginSetsTheRule() {
        assertTrue(promptAtLogin);
        mc.m_91152_(new KeepInventoryScreen());
        Console.clear();
        // The click at 213, 140 must turn keepInventory on and close the screen.
        mc.click(213, 140);
        game.tick();
        assertNull(mc.f_91080_);
        assertTrue(game.server.getGameRules().m_46170_(GameRules.f_46133_).m_46223_());
        assertEquals(1, TestGame.seen("keepInventory: ENABLED").size());

        // An answer that no prompt asked for leaves the rule as the prompted player set it.
        KeepInventoryPacket.sendAnswer(false);
        game.tick();
        assertTrue(game.server.getGameRules().m_46170_(GameRules.f_46133_).m_46223_());
        assertTrue(TestGame.seen("keepInventory: disabled").isEmpty());
    }

    @Test
    void nightApproachFogAndFreezeVoidBarsAndNightmareRunOnceAFrame() {
        mc.m_91152_(null);
        // Facing yaw 0 while the preview spawns and then turning to 90 gives the freeze something
        // to undo: afterwards the yaw must be back at 0.
        game.input("/look 0 0");
        game.input("/dordarex preview 0");
        DordaRexPreviewEntity target = game.player.m_284548_().m_6443_(DordaRexPreviewEntity.class,
                game.player.m_20191_().m_82400_(5), e -> true).get(0);
        game.input("/look 90 0");
        // The sync carries the target's m_19879_ and two true flags; sending -1 with false, false
        // afterwards ends the effect.
        NightApproachPacket.sendSync(game.player, target.m_19879_(), true, true);
        game.tick(2);
        // 3 blocks away: the fog is at its densest, alpha 140, and the whiteout at half of it.
        assertEquals(1, fills((70 << 24) | 0xD2D2D7), "one whiteout a frame");
        assertEquals(0f, mc.f_91074_.m_146908_(), 0.5f);
        NightApproachPacket.sendSync(game.player, -1, false, false);
        target.m_146870_();

        moveTo(ModDimensions.VOID, 0);
        game.tick();
        // 0x33110000 is a dark red at alpha 0x33, and exactly two such fills make one pair of
        // bars.
        assertEquals(2, fills(0x33110000), "one pair of side bars a frame");

        mc.m_91106_().history().clear();
        // With the history cleared before the move, the 160 ticks at x -5000 must hold exactly two
        // starts of the nightmare loop.
        moveTo(ModDimensions.VOID, -5000);
        game.tick(159);
        assertEquals(2, mc.m_91106_().history().stream().filter(s -> s.sound() == ModSounds.NIGHTMARE_AMBIENT_LOOP.get()).count());
        moveTo(Level.f_46428_, 0);
    }

    @Test
    void huntShakesTheCameraAndBeatsTheHeartWhileLowSanityBringsStatic() {
        UUID id = game.player.m_20148_();
        day(0, 1000);
        for (int i = 0; i < 200; i++) {
            game.tick();
            // While dormant, the camera's yaw must equal the player's on each of the 200 ticks.
            assertEquals(mc.f_91074_.m_146908_(), mc.camera.m_90590_(), "no shake while dormant");
        }
        mc.m_91106_().history().clear();
        // On day 11 the camera's yaw must differ from the player's within 3000 ticks.
        day(11, 1000);
        boolean shook = false;
        for (int i = 0; i < 3000 && !shook; i++) {
            game.tick();
            shook = mc.camera.m_90590_() != mc.f_91074_.m_146908_();
        }
        assertTrue(shook);
        List<SimpleSoundInstance> beats = mc.m_91106_().history().stream().filter(s -> s.sound() == SoundEvents.f_144212_).toList();
        assertFalse(beats.isEmpty());
        // The first of these sounds must play at pitch 0.4 and volume 0.25.
        assertEquals(0.4f, beats.get(0).m_7783_(), 1e-6, "pitch");
        assertEquals(0.25f, beats.get(0).m_7769_(), 1e-6, "volume");

        // The sanity the server drains, handed on to the client as the sync of the AI's state does.
        day(4, 1000);
        // 1000 ticks of drain in AWARE, then the server's value is copied to the client by hand.
        for (int i = 0; i < 1000; i++) SanitySystem.get(id).tick(true, true, true, AIStateManager.Phase.AWARE);
        SanitySystem.setClientValues(SanitySystem.get(id).getSanity(), AIStateManager.Phase.AWARE.ordinal(), 0);
        Console.clear();
        game.tick(2);
        // Within two ticks the console must log one of these four sound keys.
        assertTrue(Console.lines().stream().anyMatch(l -> l.matches("\\[sound\\] minecraft:f_(11837|11705|11851|12554)_")), Console.lines().toString());
        day(0, 1000);
    }

    @Test
    void worldLoadingScreenShowsProgressUntilDismissed() {
        // A progress of 0.5 must show as 50% in the loading screen's text.
        WorldLoadingPacket.sendProgress(game.player, 0.5f, "Preparing world...");
        game.tick();
        assertInstanceOf(WorldLoadingScreen.class, mc.f_91080_);
        assertTrue(mc.lastFrame().text().contains("50%"), mc.lastFrame().text().toString());
        WorldLoadingPacket.sendDismiss(game.player);
        game.tick();
        assertNull(mc.f_91080_);
    }

    @Test
    void fakeCrashScreenComesOnceInTheSessionAndLeavesALine() {
        mc.m_91152_(null);
        // The loop stops as soon as the fake crash screen opens, or after 72,001 client ticks.
        for (int i = 0; i < 72_001 && !(mc.f_91080_ instanceof FakeCrashScreen); i++) {
            mc.tick();  // the client's own ticks count, so the server may wait
        }
        assertInstanceOf(FakeCrashScreen.class, mc.f_91080_);
        game.tick();
        assertTrue(mc.lastFrame().text().contains("[FATAL ERROR] dordarex.core — process terminated"));
        Console.clear();
        // 180 ticks close the screen, and the action-bar line must show exactly once.
        game.tick(180);
        assertNull(mc.f_91080_);
        assertEquals(1, TestGame.seen("[actionbar] \"I was still here.\"").size());
    }
}
