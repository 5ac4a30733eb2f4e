/*
 * Runs short bursts of fake HUD damage at random intervals. tick(), driven by END-phase client
 * ticks, counts a timer of 6000 to 17999 ticks down and then starts a burst of 40 to 80 ticks. It
 * also picks the hotbar slot that will flash. render(), called once per frame after the hotbar
 * overlay, draws the effects while the burst's duration is above zero. The two share static state:
 * tick() measures time in ticks, while render() paces the flashing by its own frame counter.
 * Bursts are postponed while a major effect from EffectPriority is active.
 */
package com.dordarex.client;

import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * HUD 손상 / 잘못된 정보 표시
 * DORMANT, AWAKENING, DEFEATED 외의 phase에서만 활성화.
 * Creator Mode 시 tick 스킵.
 *
 * - 핫바 칸 하나가 잠깐 붉게 점멸
 * - 체력 위치에 "??? / ???" 표시
 * - 핫바 위에 랜덤 +1/-1 숫자가 깜빡임
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class HUDCorruptionRenderer {

    private static final Random RNG = new Random();
    /**
     * Initial and re-rolled gap between bursts: 6000 + 0..5999, so 6000 to 17999 ticks.
     */
    private static int nextCorruptionTimer = 20 * 60 * 5 + RNG.nextInt(20 * 60 * 10);
    private static int corruptionDuration = 0;
    private static int corruptionMaxDuration = 0;
    private static int flashingSlot = 0;
    /**
     * Counts rendered frames, not ticks, so the flash and number speeds follow the frame rate.
     */
    private static long renderFrame = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) tick();
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay; HOTBAR's call makes it once per frame.
        if (event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) render(event.getGuiGraphics());
    }

    public static void tick() {
        if (CreatorModeManager.isActive()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        AIStateManager.Phase phase = AIStateManager.get(mc.f_91074_.m_20148_()).getPhase();
        if (phase == AIStateManager.Phase.DORMANT || phase == AIStateManager.Phase.AWAKENING || phase == AIStateManager.Phase.DEFEATED) return;

        // While a burst runs, the gap timer is frozen and only starts counting again once the
        // burst has ended.
        if (corruptionDuration > 0) {
            corruptionDuration--;
        } else {
            nextCorruptionTimer--;
            if (nextCorruptionTimer <= 0) {
                // The burst is not started while a major effect is active; the timer is set to 100
                // ticks instead of a full gap, so the check soon repeats.
                if (EffectPriority.isMajorEffectActive()) {
                    nextCorruptionTimer = 100; // retry after shorter delay
                    return;
                }
                // nextInt(41) gives 0 to 40, so each burst lasts 40 to 80 ticks.
                corruptionMaxDuration = 40 + RNG.nextInt(41); // 2~4초 동안 HUD 체감
                corruptionDuration = corruptionMaxDuration;
                flashingSlot = RNG.nextInt(9);
                nextCorruptionTimer = 20 * 60 * 5 + RNG.nextInt(20 * 60 * 10);
            }
        }
    }

    public static void render(GuiGraphics gui) {
        if (corruptionDuration <= 0) return;
        // Drawing is suppressed while a major effect is active, but tick() keeps shrinking the
        // duration, so the hidden part of a burst is lost rather than delayed.
        if (EffectPriority.isMajorEffectActive()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91062_ == null) return;

        renderFrame++;

        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // 잘못된 HP 표시
        int healthX = 10;
        int healthY = h - 49;
        gui.m_280509_(healthX - 1, healthY - 1, healthX + 60, healthY + 11, 0xCC000000);
        gui.m_280488_(mc.f_91062_, "§4??? / ???", healthX, healthY, 0xFFFF0000);

        // 손상된 핫바 칸 — 붉게 점멸
        int hotbarX = w / 2 - 91 + flashingSlot * 20;
        int hotbarY = h - 22;
        long cycle = renderFrame % 6;
        // Triangle wave over six frames: cycles 0, 1 and 2 give alpha 0, 0.33 and 0.67, and cycles
        // 3, 4 and 5 give 1, 0.67 and 0.33. The peak is 0xB4 (180) of 255 opacity.
        float alpha = cycle < 3 ? cycle / 3.0f : 1.0f - (cycle - 3) / 3.0f;
        int flashAlpha = (int)(alpha * 0xB4);
        gui.m_280509_(hotbarX, hotbarY, hotbarX + 16, hotbarY + 16, (flashAlpha << 24) | 0xFF0000);

        // 6프레임마다 핫바 위에 랜덤 숫자 표시
        if (renderFrame % 6 == 0) {
            int errorSlot = RNG.nextInt(9);
            int ex = w / 2 - 91 + errorSlot * 20 + 9;
            int ey = h - 23 + 6;
            int delta = RNG.nextBoolean() ? 1 : -1;
            // A negative delta already prints its own minus sign, so only the positive case needs
            // a prefix; the result is "+1" in green or "-1" in red.
            String label = (delta > 0 ? "§a+" : "§c") + delta;
            gui.m_280488_(mc.f_91062_, label, ex, ey, delta > 0 ? 0xFF00FF00 : 0xFFFF0000);
        }
    }

    /**
     * Reports true for the whole burst, including frames where render() draws nothing because a
     * major effect is active.
     */
    public static boolean isActive() { return corruptionDuration > 0; }
}
