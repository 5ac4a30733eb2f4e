package com.dordarex.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Klienckie wykonanie efektu ChestSlam: podrzut gracza, obrót o 180°,
 * dźwięki trzaśnięcia, jumpscare obserwatora i krótki efekt statusu.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class ChestSlamClientHandler {

    private static final Random RNG = new Random();

    private static final SoundEvent[] SLAM_SOUNDS = {
            SoundEvents.f_12055_,
            SoundEvents.f_11668_,
            SoundEvents.f_12090_,
            SoundEvents.f_12557_,
            SoundEvents.f_11894_,
            SoundEvents.f_11983_,
    };

    // Flag — ustawiany przez handler pakietu, czytany w Phase.END
    private static volatile boolean pending = false;

    /**
     * Only sets a flag; the effect runs at the next client tick end. Several triggers arriving
     * before that tick collapse into one.
     */
    public static void trigger() {
        pending = true;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!pending) return;            // early exit — najczęściej tu
        // Cleared before the null checks, so a trigger that arrives with no player or level is
        // dropped, not retried.
        pending = false;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return;

        // Podrzut w górę, poziomy pęd bez zmian
        player.m_20334_(player.m_20184_().f_82479_, 0.35, player.m_20184_().f_82481_);

        // Obrót o 180° z lekkim losowym drgnięciem pitch
        float newYaw = player.m_146908_() + 180.0f;
        // Pitch jitters by ±5 and is clamped to [-90, 90] below.
        float newPitch = player.m_146909_() + (RNG.nextFloat() * 10.0f - 5.0f);
        player.m_146922_(newYaw);
        player.m_5618_(newYaw);
        player.m_5616_(newYaw);
        // Keeps pitch within the vertical limits even when the jitter pushes past them.
        player.m_146926_(Math.max(-90.0f, Math.min(90.0f, newPitch)));

        // ── Sound: losowy dźwięk trzaśnięcia ───────────────────────────────
        SoundEvent sound = SLAM_SOUNDS[RNG.nextInt(SLAM_SOUNDS.length)];
        mc.m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(sound, 0.9f + RNG.nextFloat() * 0.3f, 2.0f));

        // Sekundarny "thud" z niskim pitch
        mc.m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(SoundEvents.f_12554_, 0.7f, 0.6f));

        // Uruchom jumpscare obserwatora
        WatcherJumpscare.trigger();

// ── Krótki efekt statusu (40 ticków) ──────────────────────────────────────
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 40, 0, false, false));
    }
}
