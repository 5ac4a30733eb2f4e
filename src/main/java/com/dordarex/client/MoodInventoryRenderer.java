/*
 * Tints parts of the screen blood red as the AI's mood drops. moodIntensity() returns -1 to mean
 * no tint: when there is no player, the phase is null, DORMANT or DEFEATED, or the mood is 4 or
 * higher. Otherwise it returns (4 - mood) / 4. Both the hotbar strip, drawn once per frame after
 * the hotbar overlay, and the full InventoryScreen background use it, through bloodColor with
 * different base alphas.
 */
package com.dordarex.client;

import com.dordarex.ai.AIResponseEngine;
import com.dordarex.ai.AIStateManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class MoodInventoryRenderer {

    private static final int HOTBAR_WIDTH = 182;
    private static final int HOTBAR_HEIGHT = 22;

    private static float moodIntensity() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return -1f;

        AIStateManager ai = AIStateManager.get(mc.f_91074_.m_20148_());
        AIStateManager.Phase phase = ai.getPhase();
        if (phase == null || phase == AIStateManager.Phase.DORMANT || phase == AIStateManager.Phase.DEFEATED) {
            return -1f;
        }

        int mood = AIResponseEngine.getMood(mc.f_91074_.m_20148_());
        if (mood >= 4) return -1f;
        // For example, mood 2 gives 0.5 and mood 0 gives 1.0. A mood below zero would give more
        // than 1.
        return (4 - mood) / 4f;  // mood 4 → none, 낮을수록 강해짐
    }

    private static int bloodColor(float intensity, int baseAlpha) {
        // Alpha scales from 30% to 100% of baseAlpha. For example, the hotbar's base of 70 at
        // intensity 0.5 gives 70 × 0.65 = 45.
        int alpha = (int)(baseAlpha * (0.3f + 0.7f * intensity));
        return (alpha << 24) | 0x5C0000;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay; HOTBAR's call makes it once per frame.
        if (event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) render(event.getGuiGraphics());
    }

    /** 1인칭 HUD — 핫바 영역에 붉은 틴트 적용 */
    public static void render(GuiGraphics gui) {
        float intensity = moodIntensity();
        if (intensity < 0f) return;

        Minecraft mc = Minecraft.m_91087_();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        // Centers the 182-pixel strip; for example, a width of 400 gives hx = 109.
        int hx = width / 2 - HOTBAR_WIDTH / 2;
        int hy = height - HOTBAR_HEIGHT;
        gui.m_280509_(hx, hy, hx + HOTBAR_WIDTH, hy + HOTBAR_HEIGHT, bloodColor(intensity, 70));
    }

    /** 인벤토리 화면 배경에 붉은 틴트 */
    @SubscribeEvent
    public static void onInventoryScreenRender(ScreenEvent.Render.Post event) {
        // Only the player inventory screen is tinted; other screens are left untouched.
        if (!(event.getScreen() instanceof InventoryScreen)) return;
        float intensity = moodIntensity();
        if (intensity < 0f) return;

        GuiGraphics gui = event.getGuiGraphics();
        int w = event.getScreen().f_96543_;
        int h = event.getScreen().f_96544_;
        // Uses a lighter base alpha (45) than the hotbar (70), because it covers the whole screen.
        gui.m_280509_(0, 0, w, h, bloodColor(intensity, 45));
    }
}
