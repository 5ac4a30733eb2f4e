package com.dordarex.client.menu;

import com.dordarex.lang.ModLanguage;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HeadphoneWarningScreen extends Screen {

    /**
     * One static generator is shared by every instance of this screen.
     */
    private static final Random RNG = new Random();

    private int tickCounter = 0;
    private boolean glitchVisible = true;
    private int nextGlitchAt = 0; // tick at which to next toggle

    public HeadphoneWarningScreen() {
        super(Component.m_237113_("DordaRex"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Seed the first glitch a few ticks in
        nextGlitchAt = 5 + RNG.nextInt(15);
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        int w = this.f_96543_;
        int h = this.f_96544_;

        // Pure black background
        gui.m_280509_(0, 0, w, h, 0xFF000000);

        // ── Advance glitch state ──────────────────────────────────────────
        tickCounter++;
        // tickCounter goes up once per call of this method, so every "tick" length below counts
        // calls of this method, not game ticks.
        if (tickCounter >= nextGlitchAt) {
            // The state flips first and the next deadline is drawn after that, so each range below
            // sets the length of the phase just entered.
            glitchVisible = !glitchVisible;

            if (glitchVisible) {
                // Visible phase: 3–10 ticks
                nextGlitchAt = tickCounter + 3 + RNG.nextInt(8);
            } else {
                // Invisible periods: mostly short glitches, occasionally a longer blackout
                float burstChance = RNG.nextFloat();
                // About 30% of hidden phases are long blackouts. RNG.nextInt(20) gives 0–19, so
                // the blackout lasts 25–44.
                if (burstChance < 0.30f) {
                    // Long blackout: 25–44 ticks
                    nextGlitchAt = tickCounter + 25 + RNG.nextInt(20);
                } else {
                    // Short flicker: 2–7 ticks
                    nextGlitchAt = tickCounter + 2 + RNG.nextInt(6);
                }
            }
        }

        // ── Draw text (only when glitch is in "visible" phase) ────────────
        int cx = w / 2;
        int cy = h / 2;

        if (glitchVisible) {
            // Slight random position jitter on text
            int jitterX = RNG.nextInt(5) - 2;
            // jitterX lies in -2..2 and jitterY in -1..1. Both lines use the same offset, so they
            // shake together.
            int jitterY = RNG.nextInt(3) - 1;

            // Occasional red tint
            int textColor = 0xFFFFFFFF;
            // The colour is chosen again on every call, so each red flash lasts a single call.
            // About 15% of calls turn red.
            if (RNG.nextFloat() < 0.15f) {
                textColor = 0xFFFF3333; // brief red flash
            }

            gui.m_280137_(this.f_96547_,
                    ModLanguage.get("headphone.line1"),
                    cx + jitterX, cy - 20 + jitterY, textColor);

            gui.m_280137_(this.f_96547_,
                    ModLanguage.get("headphone.line2"),
                    cx + jitterX, cy + 4 + jitterY, textColor);

            // Scanline glitch: draw a thin translucent horizontal bar randomly
            if (RNG.nextFloat() < 0.08f) {
                // RNG.nextInt(h) throws if h is 0 or less. The bar is 1–3 pixels tall.
                int glitchY = RNG.nextInt(h);
                gui.m_280509_(0, glitchY, w, glitchY + 1 + RNG.nextInt(3), 0x40FFFFFF);
            }
        }

        // "Continue" hint always visible
        gui.m_280137_(this.f_96547_,
                ModLanguage.get("headphone.continue"),
                cx, h - 24, 0xAAAAAA);

        // This comes after the screen's own drawing, so anything the superclass draws lands on top
        // of the text.
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        proceed();
        // Any key or mouse button moves on. Returning true marks the input as handled.
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        proceed();
        return true;
    }

    private void proceed() {
        // Every call builds a fresh StorySlowDownScreen, so nothing from this screen is kept.
        Minecraft.m_91087_().m_91152_(new StorySlowDownScreen());
    }

    @Override
    public boolean m_7043_() { return false; }
}
