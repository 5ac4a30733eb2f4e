/*
 * Plays phase-dependent horror sounds on END-phase client ticks, but only while a player and level
 * exist and m_91104_ returns false. Two independent cooldowns are used. The ambient cooldown, once
 * it expires, lets each tick roll a chance that rises with the phase. A hit plays one sound and
 * waits another 60 to 259 ticks. In HUNT and the boss phases, a heartbeat repeats on its own
 * cooldown, growing louder and faster as the phase advances.
 */
package com.dordarex.client;

import com.dordarex.ai.AIStateManager;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 청각적 공포 소스
 * 소리 밀도를 phase에 따라 증가.
 *
 * - DORMANT / DEFEATED에서는 공포 사운드 없음
 * - AWAKENING 이후부터 사운드 간간이 재생
 * - HUNT 이상: 심박 사운드 추가
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class HorrorSoundHandler {

    private static final Random RNG = new Random();
    private static int soundCooldown = 0;
    private static int heartbeatCooldown = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.m_91104_()) return;

        AIStateManager.Phase phase = AIStateManager.get(mc.f_91074_.m_20148_()).getPhase();
        if (phase == AIStateManager.Phase.DORMANT || phase == AIStateManager.Phase.DEFEATED) return;

        // 소리 빈도 결정
        if (soundCooldown > 0) { soundCooldown--; }
        else {
            // Chance per tick, not per second. For example, in HOSTILE, 0.012 gives on average one
            // sound about every 83 ticks once the cooldown has expired.
            float chance = switch (phase) {
                case AWAKENING -> 0.003f;
                case AWARE     -> 0.006f;
                case HOSTILE   -> 0.012f;
                case HUNT, BOSS_1, BOSS_2, BOSS_FINAL -> 0.020f;
                default -> 0f;
            };
            if (RNG.nextFloat() < chance) {
                playAmbient(mc, phase);
                // nextInt(200) gives 0 to 199, so the next ambient roll waits 60 to 259 ticks.
                soundCooldown = 60 + RNG.nextInt(200);
            }
        }

        // 심박 사운드 (HUNT 이상)
        if (phase == AIStateManager.Phase.HUNT || phase == AIStateManager.Phase.BOSS_1
                || phase == AIStateManager.Phase.BOSS_2 || phase == AIStateManager.Phase.BOSS_FINAL) {
            // The heartbeat cooldown only decreases in HUNT or boss phases, so a leftover value
            // carries over when the phase drops and comes back.
            if (heartbeatCooldown > 0) { heartbeatCooldown--; }
            else {
                // The second float passed to m_119755_ rises with the phase, from 0.25 in HUNT to
                // 0.70 in BOSS_FINAL; the first stays fixed at 0.4.
                float vol = switch (phase) {
                    case HUNT -> 0.25f; case BOSS_1 -> 0.40f;
                    case BOSS_2 -> 0.55f; case BOSS_FINAL -> 0.70f; default -> 0f;
                };
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_144212_, 0.4f, vol));
                // The interval shrinks from 35 ticks in HUNT to 14 in BOSS_FINAL, so the heartbeat
                // speeds up. The default of 40 cannot be reached from inside this branch.
                heartbeatCooldown = switch (phase) {
                    case HUNT -> 35; case BOSS_1 -> 28; case BOSS_2 -> 20; case BOSS_FINAL -> 14; default -> 40;
                };
            }
        }
    }

    private static void playAmbient(Minecraft mc, AIStateManager.Phase phase) {
        switch (phase) {
            case AWAKENING, AWARE -> mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    SoundEvents.f_11689_.get(), 0.15f, 0.5f));
            case HOSTILE -> mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    SoundEvents.f_12554_, 0.20f, 0.30f));
            case HUNT, BOSS_1, BOSS_2, BOSS_FINAL -> {
                // In HUNT and the boss phases, each of the three sounds has an equal one-in-three
                // chance.
                int r = RNG.nextInt(3);
                if (r == 0) mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_12554_, 0.30f, 0.25f));
                else if (r == 1) mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_11878_, 0.20f, 0.60f));
                else mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_215750_, 0.15f, 0.80f));
            }
            default -> {}
        }
    }
}
