/*
 * Turns the local player toward a tracked entity and fades in a pale screen fog as that entity
 * comes closer, driven only by NightApproachClientState. At the END phase of each client tick,
 * while frozen is set, the handler recomputes yaw and pitch from the target-minus-player offsets
 * and writes them to the player. On the HOTBAR overlay pass of each frame, while an id is tracked,
 * the handler paints a full-screen wash plus four edge bands whose opacity rises as distance falls
 * from 40 to 5. Neither handler writes the shared state.
 */
package com.dordarex.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Klient: przy zamrożeniu kamera zwraca się do celu, mgła gęstnieje, gdy cel zbliża się do gracza.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class NightApproachClient {

    // Dystans przy którym stawia się fog
    private static final double FOG_START_DIST = 40.0;
    // Na jakim dystansie fog jest maksymalnie gęsty
    private static final double FOG_MAX_DIST   = 5.0;
    // Max alpha mgły
    private static final int    FOG_MAX_ALPHA  = 140;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Running only at END means the rotation is applied after that tick's other client
        // updates; frozen gates the camera turn but not the fog.
        if (event.phase != TickEvent.Phase.END) return;
        if (!NightApproachClientState.frozen) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null || mc.m_91104_()) return;
        // A null lookup ends the tick without touching the camera.
        Entity target = mc.f_91073_.m_6815_(NightApproachClientState.trackedEntityId);
        if (target == null) return;
        double dx = target.m_20185_() - player.m_20185_();
        double dy = target.m_20188_() - player.m_20188_();
        double dz = target.m_20189_() - player.m_20189_();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // Yaw comes from the horizontal offsets only, with 90 degrees subtracted; for example dx 0
        // and dz 1 gives atan2 of 90 degrees, so yaw 0.
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90F;
        // Pitch is the negated elevation angle of dy over the horizontal length, so a target 1 up
        // and 1 away gives -45.
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horiz));
        pitch = Mth.m_14036_(pitch, -90F, 90F);
        // Obrót kamery gracza
        player.m_146922_(yaw);
        player.m_5616_(yaw);
        player.m_5618_(yaw);
        player.m_146926_(pitch);
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay, so filtering to HOTBAR draws the fog once per frame.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        // Fog depends only on a non-negative id, so it shows even when frozen is false; -1 is the
        // value apply stores for an inactive message.
        if (NightApproachClientState.trackedEntityId < 0) return; // graficzna mgła aktywna ZAWSZE gdy tracked
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        Entity target = mc.f_91073_.m_6815_(NightApproachClientState.trackedEntityId);
        if (target == null) return;
        double dist = mc.f_91074_.m_20270_(target);
        // targetFog: 0 przy FOG_START_DIST, 1 przy FOG_MAX_DIST
        float t = 1f - Mth.m_14036_((float)((dist - FOG_MAX_DIST) / (FOG_START_DIST - FOG_MAX_DIST)), 0f, 1f);
        // Distance maps linearly onto t: 40 or more gives 0 and returns here, 5 or less gives 1,
        // and 22.5 gives (22.5 - 5) / 35 = 0.5.
        if (t <= 0f) return;
        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        // At t 0.5 alpha is 70 and the wash below gets 35; at t 1 they reach 140 and 70.
        int alpha = (int)(t * FOG_MAX_ALPHA);
        // For a 480 by 270 screen edge is 90, so side bands are 90 wide and top and bottom bands
        // 45 tall; corners are covered twice and come out denser.
        int edge = Math.min(w, h) / 3;
        // Białawy whiteout
        int washAlpha = (int)(alpha * 0.5f);
        // The wash is drawn before the bands so the bands layer on top of it.
        gui.m_280509_(0, 0, w, h, argb(washAlpha, 210, 210, 215));

        // Mgła brzegów - 4 strony
        gui.m_280509_(0, 0, edge, h, argb(alpha, 200, 200, 205));
        gui.m_280509_(w - edge, 0, w, h, argb(alpha, 200, 200, 205));
        gui.m_280509_(0, 0, w, edge / 2, argb(alpha, 200, 200, 205));
        gui.m_280509_(0, h - edge / 2, w, h, argb(alpha, 200, 200, 205));
    }

    private static int argb(int a, int r, int g, int b) {
        // Each channel is masked to 8 bits so an out-of-range value cannot spill into its
        // neighbour; argb(70, 200, 200, 205) gives 0x46C8C8CD.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }
}
