/*
 * On each client tick, checks the local player's effects to decide whether paralysis is on, then
 * starts or stops SleepParalysisOverlay only when that state changes. It then advances the
 * overlay's counter and plays two looping sounds while the overlay is active; the render handler
 * draws the overlay after the hotbar. The static wasParalyzed flag carries the previous tick's
 * result between calls.
 */
package com.dordarex.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Klient obsługujący paraliż senny:
 * - startuje overlay kiedy gracz dostanie efekty paraliżu
 * - zatrzymuje overlay kiedy efekty znikną
 * - odtwarza dźwięki snu w trakcie paraliżu
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class SleepClientHandler {

    /**
     * Starts false, so a player who is already paralyzed on the first tick observed still counts
     * as a start.
     */
    private static boolean wasParalyzed = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in two phases; keeping only END runs this once per tick, so the
        // overlay counter and the modulo sound timers count game ticks.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no local player the whole tick is skipped, including the overlay's tick().
        if (mc.f_91074_ == null) return;

        // Paraliż = silny efekt f_19597_ (poziom >= 10) razem z efektem f_216964_
        boolean isParalyzed = mc.f_91074_.m_21023_(MobEffects.f_19597_)
                && mc.f_91074_.m_21124_(MobEffects.f_19597_) != null
                && mc.f_91074_.m_21124_(MobEffects.f_19597_).m_19564_() >= 10
                && mc.f_91074_.m_21023_(MobEffects.f_216964_);

        // Wykryj START paraliżu
        if (isParalyzed && !wasParalyzed) {
            // The overlay runs for this many ticks and ends itself when its counter reaches it,
            // even if the effects remain; wasParalyzed stays true then, so it cannot restart until
            // the effects drop and return.
            int duration = mc.f_91074_.m_21124_(MobEffects.f_216964_).m_19557_();
            SleepParalysisOverlay.start(duration);
        }

        // Wykryj KONIEC paraliżu
        if (!isParalyzed && wasParalyzed) {
            SleepParalysisOverlay.stop();
        }

        wasParalyzed = isParalyzed;
        // tick() runs after start(), so on the starting tick the counter is already 1 before the
        // first render.
        SleepParalysisOverlay.tick();

        // Dźwięki snu co kilka sekund
        if (SleepParalysisOverlay.isActive()) {
            // The timing follows the world's m_46467_ value, not the overlay counter; since 18 and
            // 60 both divide 180, both sounds play together every 180 ticks.
            if (mc.f_91073_ != null && mc.f_91073_.m_46467_() % 18 == 0) {
                mc.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance
                        .m_119755_(SoundEvents.f_144212_, 0.6f, 0.3f));
            }
            if (mc.f_91073_ != null && mc.f_91073_.m_46467_() % 60 == 0) {
                mc.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance
                        .m_119755_(SoundEvents.f_12554_, 0.3f, 0.5f));
            }
        }
    }

    @SubscribeEvent
    public static void onRenderPost(RenderGuiOverlayEvent.Post event) {
        // Overlay paraliżu rysowany raz na klatkę (nakładka HOTBAR)
        if (event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) SleepParalysisOverlay.render(event.getGuiGraphics());
    }
}
