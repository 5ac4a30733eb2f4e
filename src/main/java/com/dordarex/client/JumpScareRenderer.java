/*
 * Shows jump scares over the HUD. On END-phase client ticks, tryTrigger rolls a chance scaled by
 * the phase and the insanity level from SanitySystem. trigger() starts either a face scare (12
 * frames) or, in HOSTILE, a red flash (4 frames), and sets a long cooldown. render(), called once
 * per frame after the hotbar overlay, counts the frames down, fades the effect in its second half,
 * and draws a dark backdrop, then the face or the flash, then a red wash. While creator mode is
 * on, render() returns before counting, so an active scare waits rather than expiring.
 */
package com.dordarex.client;

import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.SanitySystem;
import com.dordarex.creator.CreatorModeManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * JumpScare — AI 얼굴 이미지 표시, HOSTILE에서는 붉은 플래시만. Creator Mode 시 스킵.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class JumpScareRenderer {

    private static final ResourceLocation FACE = new ResourceLocation("dordarex", "textures/ui/jumpscare_face.png");
    private static boolean active = false;
    private static int frameTimer = 0;
    private static float opacity = 0f;
    /**
     * Set by trigger() and reduced by one on each tryTrigger call, including while a scare is
     * active, so the gap runs from the start of a scare.
     */
    private static int cooldownTicks = 0;
    private static boolean flashOnly = false;
    private static final Random RNG = new Random();

    private static final int FULL_SCARE_DURATION = 12;
    private static final int FLASH_DURATION = 4;        // HOSTILE용
    /**
     * 6000 ticks, the fixed part of the gap between scares.
     */
    private static final int MIN_COOLDOWN = 20 * 60 * 5;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.END || mc.f_91074_ == null) return;
        tryTrigger(AIStateManager.get(mc.f_91074_.m_20148_()).getPhase(),
                SanitySystem.get(mc.f_91074_.m_20148_()).getInsanityLevel());
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay; HOTBAR's call makes it once per frame.
        if (event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) render(event.getGuiGraphics());
    }

    public static void tryTrigger(AIStateManager.Phase phase, float insanityLevel) {
        // Active scares and running cooldowns both block a new roll; only the cooldown is counted
        // down here.
        if (active || cooldownTicks > 0) { if (cooldownTicks > 0) cooldownTicks--; return; }
        float chance = switch (phase) {
            // Chance per tick grows with insanity. For example, an insanity level of 50 in HUNT
            // gives 50 × 0.0003 = 0.015. Phases below HOSTILE get 0 and never trigger.
            case HOSTILE -> insanityLevel * 0.0001f;
            case HUNT    -> insanityLevel * 0.0003f;
            case BOSS_1  -> insanityLevel * 0.0006f;
            case BOSS_2  -> insanityLevel * 0.0010f;
            case BOSS_FINAL -> insanityLevel * 0.0020f;
            default -> 0f;
        };
        if (RNG.nextFloat() < chance) {
            trigger(phase);
        }
    }

    public static void trigger(AIStateManager.Phase phase) {
        // Also guarded here, so a direct call cannot restart a running scare or skip the cooldown.
        if (cooldownTicks > 0 || active) return;
        active = true;
        flashOnly = (phase == AIStateManager.Phase.HOSTILE);
        frameTimer = flashOnly ? FLASH_DURATION : FULL_SCARE_DURATION;
        opacity = 1.0f;
        // nextFloat() × 3000 truncates to 0 to 2999, so the cooldown is 6000 to 8999 ticks.
        cooldownTicks = MIN_COOLDOWN + (int)(RNG.nextFloat() * 3000);
    }

    public static void render(GuiGraphics gui) {
        if (!active) return;
        Minecraft mc = Minecraft.m_91087_();
        // Creator Mode 시 렌더링 스킵
        if (CreatorModeManager.isActive()) return;

        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        // The counter decreases before the check, so a 12-frame scare draws 11 frames and a
        // 4-frame flash draws 3.
        frameTimer--;

        if (frameTimer <= 0) {
            active = false;
            opacity = 0f;
            return;
        }

        // 페이드아웃 연출
        int total = flashOnly ? FLASH_DURATION : FULL_SCARE_DURATION;
        // Opacity stays at 1 for the first half, then falls linearly. For example, with a total of
        // 12, frameTimer 5 gives 5 / 6 ≈ 0.83. For the flash, frameTimer 1 gives 0.5.
        if (frameTimer < total / 2) {
            opacity = frameTimer / (total / 2.0f);
        }

        // 검은 배경
        int bgAlpha = (int)(opacity * 0.85f * 255);
        gui.m_280509_(0, 0, w, h, bgAlpha << 24);

        if (!flashOnly) {
            // The face is a square covering 85% of the smaller screen side, shifted by up to about
            // ±4 pixels each frame to make it shake.
            int size = (int)(Math.min(w, h) * 0.85f);
            int fx = (w - size) / 2 + (int)((RNG.nextFloat() - 0.5f) * 8);
            int fy = (h - size) / 2 + (int)((RNG.nextFloat() - 0.5f) * 8);
            renderFaceWithAlpha(gui, fx, fy, size, size, opacity);
        } else {
            // HOSTILE — 플래시만
            int flashAlpha = (int)(opacity * 0.6f * 255);
            gui.m_280509_(0, 0, w, h, (flashAlpha << 24) | 0xCC0000);
        }

        // 붉은 오버레이
        int edgeAlpha = (int)(opacity * 0.4f * 255);
        gui.m_280509_(0, 0, w, h, (edgeAlpha << 24) | 0x800000);
    }

    private static void renderFaceWithAlpha(GuiGraphics gui, int x, int y, int w, int h, float alpha) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The alpha is applied through the shader color, and blending must be on for it to show.
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        // 전체 텍스처를 대상 크기로 그림
        gui.m_280163_(FACE, x, y, 0f, 0f, w, h, w, h);
        // Restores an opaque white shader color and turns blending off, so HUD drawing after this
        // call is not tinted or faded.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    }

    public static boolean isActive() { return active; }
}
