package com.dordarex.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renderuje niebo i mgłę w The Void.
 * ComputeFogColor kontroluje kolor; RenderGuiOverlay rysuje ciemne paski.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class VoidSkyRenderer {

    private static long frame = 0L;

    // Kolor mgły — prawie czarny z odcieniem fioletu
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (!mc.f_91073_.m_46472_().m_135782_().m_135827_().equals("dordarex")) return;
        // Bardzo ciemny fiolet
        event.setRed(0.04f);
        event.setGreen(0.00f);
        event.setBlue(0.06f);
    }

    // Gęsta mgła — widoczność ~35 bloków
    @SubscribeEvent
    public static void onFogDensity(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (!mc.f_91073_.m_46472_().m_135782_().m_135827_().equals("dordarex")) return;
        event.setNearPlaneDistance(5f);
        event.setFarPlaneDistance(35f);
        event.setCanceled(true); // wylacz domyślny fog
    }

    // Ciemne paski po bokach ekranu
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay, so filtering to HOTBAR keeps frame at one step per frame.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (!mc.f_91073_.m_46472_().m_135782_().m_135827_().equals("dordarex")) return;

        frame++;
        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // Stałe paski boczne — zawsze
        int bx = (int)(w * 0.12f);
        gui.m_280509_(0, 0, bx, h, 0x33110000);
        gui.m_280509_(w - bx, 0, w, h, 0x33110000);

        // Sporadyczny błysk czerwony (przez 20 z każdych 200 klatek)
        if (frame % 200 < 20) {
            float pulse = (float)Math.sin((frame % 200) / 20.0 * Math.PI);
            int ra = (int)(pulse * 80);
            if (ra > 0) {
                int rx = (int)(w * 0.10f);
                gui.m_280509_(0, 0, rx, h, (ra << 24) | 0x00FF0000);
                gui.m_280509_(w - rx, 0, w, h, (ra << 24) | 0x00FF0000);
            }
        }
    }
}
