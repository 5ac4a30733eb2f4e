/*
 * Adds a short random yaw and pitch jolt on each ComputeCameraAngles event while the local AI
 * phase is HOSTILE, HUNT or a BOSS phase, and does nothing during a replay. Each phase sets a
 * start chance per event and a maximum jolt size. Once started, a jolt shrinks by 15% per event
 * for 3 to 7 events before it can restart or drop to zero. The offsets and the timer are static
 * and persist between events.
 */
package com.dordarex.client;

import com.dordarex.ai.AIStateManager;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Camera shake — slight random rotation injected into camera when phases are intense.
 * Uses ComputeCameraAngles event for camera manipulation.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class CameraShakeHandler {

    private static final Random RNG = new Random();
    private static float shakeX = 0f, shakeY = 0f;
    private static int shakeTimer = 0;

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
                if (ReplayModCompat.isReplayActive()) return;
        Minecraft mc = Minecraft.m_91087_();
        if(mc.f_91074_==null) return;

        AIStateManager ai = AIStateManager.get(mc.f_91074_.m_20148_());
        AIStateManager.Phase phase = ai.getPhase();

        if (phase == AIStateManager.Phase.DORMANT||
                        phase==AIStateManager.Phase.DEFEATED||
            phase == AIStateManager.Phase.AWAKENING || phase == AIStateManager.Phase.AWARE) {
            return;
        }

        // The chance is rolled once per camera event, so how often shakes start grows with frame
        // rate.
        float chance = switch (phase) {
            case HOSTILE     -> 0.005f;
            case HUNT        -> 0.012f;
            case BOSS_1      -> 0.030f;
            case BOSS_2      -> 0.060f;
            case BOSS_FINAL  -> 0.100f;
            default          -> 0f;
        };

        float maxShake = switch (phase) {
            case HOSTILE     -> 0.3f;
            case HUNT        -> 0.6f;
            case BOSS_1      -> 1.0f;
            case BOSS_2      -> 1.8f;
            case BOSS_FINAL  -> 2.5f;
            default          -> 0f;
        };

        if (shakeTimer > 0) {
            shakeTimer--;
            // After five decays, an offset keeps 0.85^5 ≈ 44% of its starting size.
            shakeX *= 0.85f;
            shakeY *= 0.85f;
                } else if (RNG.nextFloat() < chance) {
            // Offsets fall within ±maxShake/2, for example ±1.25 in BOSS_FINAL.
            shakeX = (RNG.nextFloat() - 0.5f) * maxShake;
            shakeY = (RNG.nextFloat() - 0.5f) * maxShake;
            shakeTimer = 3 + RNG.nextInt(5);
        } else {
            // Zeroing here ends a jolt cleanly instead of leaving the last decayed offset applied.
            shakeX = 0f;
            shakeY = 0f;
        }

        // Apply shake to camera
        event.setYaw(event.getYaw() + shakeX);
        event.setPitch(event.getPitch() + shakeY);
    }
}
