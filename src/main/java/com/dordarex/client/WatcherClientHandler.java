/*
 * While a window is being watched, tracks how long the local player keeps looking at it and
 * reports that count to the server every 20 client ticks. startWatching resets the counters and
 * shows WatcherRenderer. onClientTick then raises lookTicks on each tick the view passes the angle
 * test and lowers it by one otherwise. stopWatching hides the renderer, optionally fires
 * WatcherJumpscare, and clears the state.
 */
package com.dordarex.client;

import com.dordarex.event.WindowWatcherPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Klient — liczy, jak długo gracz patrzy na obserwowane okno,
 * i regularnie wysyła ten czas do serwera.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class WatcherClientHandler {
    private static BlockPos watchingWindow = null;
    private static boolean active = false;
    /**
     * This is a net count that never goes below zero: looking away for as long as one looked
     * brings it back to zero, not negative.
     */
    private static long lookTicks = 0;
    private static int syncCounter = 0;

    public static void startWatching(BlockPos windowPos) {
        watchingWindow = windowPos;
        active = true;
        lookTicks = 0;
        syncCounter = 0;
        WatcherRenderer.show(windowPos);
    }

    public static void stopWatching(boolean triggerJumpscare) {
        active = false;
        WatcherRenderer.hide();
        if (triggerJumpscare) {
            WatcherJumpscare.trigger();
        }
        lookTicks = 0;
        watchingWindow = null;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!active || watchingWindow == null) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        // When m_91104_ is true the tick is skipped, so neither lookTicks nor syncCounter
        // advances.
        if (player == null || mc.m_91104_()) return;

        // Sprawdz czy gracz patrzy bezposrednio na okno
        boolean directlyLooking = isLookingAtWindow(player, watchingWindow);

        if (directlyLooking) {
            lookTicks++;
        } else {
            if (lookTicks > 0) {
                lookTicks = Math.max(0, lookTicks - 1); // powolne opadanie
            }
        }

        // Wysylaj patrzenie do serwera co 20 ticków
        syncCounter++;
        if (syncCounter >= 20) {
            syncCounter = 0;
            // The running total is sent, not the change since the last send; for example, 15 ticks
            // looking then 5 away, starting from 0, sends 10.
            WindowWatcherPacket.sendLookUpdate(lookTicks);
        }
    }

    private static boolean isLookingAtWindow(LocalPlayer player, BlockPos window) {
        Vec3 look = player.m_20154_();
        // Adding 0.5 on each axis aims at the middle of the window block rather than its corner.
        Vec3 toWindow = new Vec3(
                window.m_123341_() + 0.5 - player.m_20185_(),
                window.m_123342_() + 0.5 - player.m_20188_(),
                window.m_123343_() + 0.5 - player.m_20189_()
        ).m_82541_();
        // A dot product equals the cosine of the angle only for unit vectors; toWindow is
        // normalized above, and the threshold relies on look being unit length too.
        double dot = look.m_82526_(toWindow);
        // Wysoki próg ~+-25 stopni
        return dot > 0.906;
    }

    public static boolean isActive() { return active; }
    public static BlockPos getWindow() { return watchingWindow; }
}
