/*
 * Checks the mod's HUD overlays and model posing on a client that is already in the world, by
 * reading what the last frame recorded: its text lines, texture paths and filled rectangles. day
 * sets the server's day and time and ticks five times, so the AI's read of the day has happened,
 * and drew asks whether the last frame used a given texture path. The tests share one game, so
 * several of them kill their preview or set day 0 back before they end.
 */
package com.dordarex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.dordarex.TestGame;
import com.dordarex.ai.AIResponseEngine;
import com.dordarex.ai.AIStateManager;
import com.dordarex.entity.DordaRexPreviewEntity;
import com.dordarex.entity.DordaRexPreviewRenderer;

import launcher.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

/** C3, C4, C10, C11: debug HUD, entity model, mood tint, moon face, CRT and sleep-paralysis overlays. */
class ClientHudTest {
    static Game game;
    static Minecraft mc;

    @BeforeAll
    static void boot() {
        game = TestGame.startInWorld();
        mc = Game.minecraft();
    }

    /**
     * day(3, 15000) sets 3 * 24000 + 15000 = 87000, the night of day 3.
     */
    static void day(int day, int time) {
        game.server.setDayTime(day * 24000L + time);
        game.tick(5);  // the AI reads the day every 4 ticks
    }

    static boolean drew(String texture) {
        return mc.lastFrame().textures().stream().anyMatch(t -> t.m_135815_().equals(texture));
    }

    @Test
    void f9TogglesTheDebugHud() {
        mc.pressKey(GLFW.GLFW_KEY_F9);
        game.tick();
        assertTrue(mc.lastFrame().text().contains("[DordaRex DEBUG]"), mc.lastFrame().text().toString());
        // The header must appear exactly once, so the debug HUD may not be drawn twice in one
        // frame.
        assertEquals(1, mc.lastFrame().text().stream().filter("[DordaRex DEBUG]"::equals).count());
        mc.pressKey(GLFW.GLFW_KEY_F9);
        game.tick();
        assertFalse(mc.lastFrame().text().contains("[DordaRex DEBUG]"));
    }

    @Test
    void theFramePosesTheModelByTheEntitysPhase() {
        game.input("/dordarex preview 3");
        game.tick();
        // Takes the first DordaRexPreviewEntity found around the player, which is the one the
        // preview command just spawned.
        DordaRexPreviewEntity preview = game.player.m_284548_().m_6443_(DordaRexPreviewEntity.class,
                game.player.m_20191_().m_82400_(5), e -> true).get(0);
        // The same root is read again after the phase change, so the test needs the renderer to
        // repose this model in place.
        ModelPart root = ((DordaRexPreviewRenderer) mc.m_91290_().m_114382_(preview)).m_7200_().m_142109_();
        // At phase 3, f_104207_ is true on right_arm_mutant and false on right_arm; after
        // setPhaseId(1) and one tick, the left pair reads the other way round.
        assertTrue(root.m_171324_("right_arm_mutant").f_104207_);
        assertFalse(root.m_171324_("right_arm").f_104207_);
        preview.setPhaseId(1);
        game.tick();
        assertFalse(root.m_171324_("left_arm_mutant").f_104207_);
        assertTrue(root.m_171324_("left_arm").f_104207_);
        game.input("/dordarex preview kill");
    }

    @Test
    void moonFaceShowsAtNightFromDayThree() {
        // The face must be drawn at night on day 3, but not at time 6000 on day 3 and not at night
        // on day 2.
        day(3, 15000);
        assertTrue(drew("textures/ui/moon_face.png"));
        day(3, 6000);
        assertFalse(drew("textures/ui/moon_face.png"), "not by day");
        day(2, 15000);
        assertFalse(drew("textures/ui/moon_face.png"), "not before day 3");
    }

    @Test
    void hotbarAndInventoryTintFollowTheMood() {
        day(4, 1000);
        // HOSTILE rolls a mood of 1 to 4; 4 draws no tint, so roll until it is below.
        for (int i = 0; i < 100 && AIResponseEngine.getMood(game.player.m_20148_()) >= 4; i++) {
            // Removing the stored mood before updateMood makes each pass roll a new one; the loop
            // stops at the first mood below 4, or after 100 tries.
            AIResponseEngine.remove(game.player.m_20148_());
            AIResponseEngine.updateMood(game.player.m_20148_(), AIStateManager.Phase.HOSTILE, 0L);
        }
        game.tick();
        // The expected box is computed from the mood held at this moment, so the check holds for
        // any mood from 1 to 3.
        assertTrue(mc.lastFrame().fills().contains(tint(122, 218, 304, 240)), "hotbar tint");
        mc.m_91152_(new InventoryScreen());
        game.tick();
        assertTrue(mc.lastFrame().fills().contains(tint(0, 0, 427, 240)), "inventory tint");
        mc.m_91152_(null);
        day(0, 1000);
        // Back on day 0 the AI is dormant, and the hotbar box must be gone.
        assertFalse(mc.lastFrame().fills().contains(tint(122, 218, 304, 240)), "no tint while dormant");
    }

    /** The blood-red box the mood renderer draws for the mood the engine holds now. */
    static GuiGraphics.Fill tint(int x1, int y1, int x2, int y2) {
        // A mood of 1 gives an intensity of 0.75, so the hotbar alpha is (int) (70 * 0.825) = 57,
        // that is 0x39, and the colour is 0x395C0000.
        float intensity = (4 - AIResponseEngine.getMood(game.player.m_20148_())) / 4f;
        // An x1 of 0 marks the full-screen inventory box, which uses a base alpha of 45 instead of
        // the hotbar's 70.
        int alpha = (int) ((x1 == 0 ? 45 : 70) * (0.3f + 0.7f * intensity));
        // The alpha goes in the top byte, over the fixed red 0x5C0000.
        return new GuiGraphics.Fill(x1, y1, x2, y2, (alpha << 24) | 0x5C0000);
    }

    @Test
    void crtOverlayFollowsThePhaseAndTheNearestDordaRex() {
        day(0, 15000);
        game.tick(41);
        assertFalse(drew("textures/ui/crt_overlay.png"), "nothing while dormant");
        day(4, 15000);
        game.input("/dordarex preview 0");
        game.tick(41);
        assertTrue(drew("textures/ui/crt_overlay.png"));
        // The preview stands 3 blocks from the player, and nearestEntityDist must report that
        // distance to within 0.1.
        assertEquals(3.0f, CRTOverlayRenderer.nearestEntityDist, 0.1f);
        game.input("/dordarex preview kill");
        day(0, 1000);
    }

    @Test
    void sleepParalysisOverlayIsDrawnEachFrameUntilItsEnd() {
        // Gives the player these two effects for 200 ticks each; they are what the overlay is
        // expected to run on.
        game.player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 10));
        game.player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200));
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            game.tick();
            seen.addAll(mc.lastFrame().text());
        }
        // The text is gathered across all 120 frames, because the line may show in only some of
        // them.
        assertTrue(seen.contains("jestem tutaj."), seen.toString());
        // 120 + 85 = 205 ticks, which is past the effects' 200, so the overlay must have ended.
        game.tick(85);
        assertFalse(SleepParalysisOverlay.isActive());
    }

    @Test
    void sleepParalysisOverlayLastsItsTicksAtFortyFramesASecond() {
        day(0, 1000); // dormant: no night hallucination ends early the slowness of the paralysis
        game.player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 10));
        game.player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200));
        for (int i = 0; i < 150; i++) {
            game.tick();
            // A second frame between two ticks, as a client at 40 frames a second draws.
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), new GuiGraphics(), 0.5f, VanillaGuiOverlay.HOTBAR.type()));
        }
        // Had the overlay counted frames, the 300 drawn here would have ended it before the
        // 200-tick effect ran out.
        assertTrue(SleepParalysisOverlay.isActive(), "the overlay ended before its effect");
        // 150 + 85 = 235 ticks, which is past the 200-tick effect.
        game.tick(85);
        assertFalse(SleepParalysisOverlay.isActive());
    }
}
