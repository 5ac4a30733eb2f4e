package com.dordarex.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * NoSleepOverlay — draws the NoSleep countdown's screen state from NoSleepClientState: the screen
 * darkened by darkness, and static by glitchLevel (1 light, 2 heavier, 3 heavy with a glitch strip).
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class NoSleepOverlay {

    private static final Random RNG = new Random();
    private static final int STATIC_LINES_PER_LEVEL = 12;
    private static final int STATIC_COLOR = 0x20C0C0C0;
    private static final int GLITCH_COLOR = 0x50FF0000;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay; HOTBAR's call makes it once per frame.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type() || !NoSleepClientState.active) return;
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // Darkness 0.1 gives alpha 25, 0.8 gives 204.
        g.m_280509_(0, 0, w, h, (int) (NoSleepClientState.darkness * 255) << 24);

        // Static: one-pixel grey lines at random heights, more at each glitch level.
        for (int i = 0; i < NoSleepClientState.glitchLevel * STATIC_LINES_PER_LEVEL; i++) {
            int y = RNG.nextInt(h);
            g.m_280509_(0, y, w, y + 1, STATIC_COLOR);
        }

        // Level 3 adds a red strip torn sideways by up to 10 px.
        if (NoSleepClientState.glitchLevel >= 3) {
            int y = RNG.nextInt(h);
            int dx = RNG.nextInt(21) - 10;
            g.m_280509_(dx, y, w + dx, y + 2 + RNG.nextInt(6), GLITCH_COLOR);
        }
    }
}
