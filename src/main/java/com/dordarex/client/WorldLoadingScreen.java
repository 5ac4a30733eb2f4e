/*
 * Full-screen loading display with a progress bar and a blinking label, reached through a single
 * static instance so network handlers can call it. show replaces the current screen with a new
 * instance, updateProgress writes into it, and dismiss closes it only if it is still current.
 * Closing through m_7379_ also clears the instance. Progress stays within 0..1 and is drawn both
 * as a bar fill and a whole-number percentage.
 */
package com.dordarex.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WorldLoadingScreen extends Screen {

    private float progress = 0.0f;
    private int blinkTick = 0;
    private final String label;
    /**
     * Most recent screen from show. It can be non-null while another screen is current, which is
     * why isVisible also compares it with mc.f_91080_.
     */
    private static WorldLoadingScreen instance = null;

    public static boolean isVisible() { return instance != null && Minecraft.m_91087_().f_91080_ == instance; }

    public WorldLoadingScreen(String label) {
        super(Component.m_237113_("dordaRex"));
        this.label = label;
    }

    public static void show(String label) {
        Minecraft mc = Minecraft.m_91087_();
        WorldLoadingScreen s = new WorldLoadingScreen(label);
        instance = s;
        mc.m_91152_(s);
    }

    public static void updateProgress(float p) {
        // Clamped into 0..1, so 1.4 becomes 1 and −0.2 becomes 0; ignored when no instance exists.
        if (instance != null) instance.progress = Math.max(0f, Math.min(1f, p));
    }

    public static void dismiss() {
        if (instance != null) {
            // Only the loading screen itself is closed, not a screen that replaced it.
            if (isVisible()) Minecraft.m_91087_().m_91152_(null);
            instance = null;
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mx, int my, float pt) {
        // Incremented on every call of this drawing method, so the blink rate follows how often it
        // is called.
        blinkTick++;

        int w = this.f_96543_;
        int h = this.f_96544_;
        int cx = w / 2;

        // Solid black background
        gui.m_280509_(0, 0, w, h, 0xFF000000);

        // Logo
        gui.m_280137_(this.f_96547_, "\u00a74craftAIMine", cx, h / 2 - 55, 0xFFFFFF);

        // Progress bar
        int barW = Math.min(320, w - 80);
        // Bar is 320 wide unless that leaves less than 40 pixels each side; a 300-wide screen
        // gives 220 at barX 40.
        int barX = cx - barW / 2;
        int barY = h / 2 - 10;
        int barH = 12;

        // The grey rectangle, one pixel larger on every side and covered by the dark track, leaves
        // a one-pixel border.
        gui.m_280509_(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0xFF555555);
        gui.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF111111);

        // Width truncates, so 0.5 on a 320 bar fills 160 pixels and under 1/320 fills none; the
        // percentage truncates too, so 0.999 shows 99%.
        int fillW = (int)(barW * progress);
        if (fillW > 0) {
            gui.m_280509_(barX, barY, barX + fillW, barY + barH, 0xFF880011);
        }

        String pct = (int)(progress * 100) + "%";
        gui.m_280137_(this.f_96547_, "\u00a77" + pct, cx, barY + 2, 0xFFFFFF);

        // Blinking label text
        if ((blinkTick / 15) % 2 == 0) {
            // Shown while blinkTick/15 is even: counts 1–14 shown, 15–29 hidden, 30–44 shown, and
            // so on.
            gui.m_280137_(this.f_96547_, "\u00a78" + label, cx, h / 2 + 12, 0xFFFFFF);
        }

        gui.m_280137_(this.f_96547_, "\u00a78Do not close the game.", cx, h - 28, 0xAAAAAA);
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public boolean m_6913_() { return false; }

    @Override
    public void m_7379_() {
        // Once cleared, isVisible is false and updateProgress and dismiss do nothing until show
        // runs again.
        instance = null;
        super.m_7379_();
    }
}
