/*
 * Lets the player pick one of the ModLanguage.Lang values and shows a fading confirmation after
 * each pick. Setup stacks one LangButton per language in a centred column and adds a back button
 * that opens the title screen. Clicking a language calls ModLanguage.set and sets savedTimer to
 * 80. Rendering draws a dark scanlined backdrop, the title, the subtitle and the confirmation
 * while savedTimer counts down by one per rendered frame. Each LangButton reads
 * ModLanguage.getCurrent when it draws, so its highlight follows the latest choice.
 */
package com.dordarex.client.menu;

import com.dordarex.lang.ModLanguage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LanguageScreen extends Screen {

    /**
     * Frames left to show the saved message, where 0 hides it. Each pick resets it to 80, so a
     * second click restarts the fade instead of adding to it.
     */
    private int savedTimer = 0;

    public LanguageScreen() {
        super(Component.m_237113_(ModLanguage.get("menu.lang_title")));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        int btnW = 160;
        int btnH = 20;
        int gap  = 6;

        ModLanguage.Lang[] langs = ModLanguage.Lang.values();
        // Column height without a trailing gap: n buttons of 20 plus n-1 gaps of 6. For 3
        // languages that is 3*26-6 = 72.
        int totalH = langs.length * (btnH + gap) - gap;
        // Centres the column, then shifts it down 10. For example, cy 120 and totalH 72 give
        // startY 120-36+10 = 94, so the buttons sit at 94, 120 and 146.
        int startY = cy - totalH / 2 + 10;

        for (int i = 0; i < langs.length; i++) {
            // A final copy lets each lambda capture its own language rather than the loop
            // variable.
            final ModLanguage.Lang lang = langs[i];
            int bx = cx - btnW / 2;
            int by = startY + i * (btnH + gap);

            this.m_142416_(new LangButton(bx, by, btnW, btnH, lang, () -> {
                ModLanguage.set(lang);
                savedTimer = 80;
            }));
        }

        // Back button
        this.m_142416_(Button.m_253074_(
                Component.m_237113_(ModLanguage.get("menu.lang_back")),
                btn -> Minecraft.m_91087_().m_91152_(new TitleScreen()))
            .m_252794_(cx - 75, cy + 80).m_253046_(150, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float delta) {
        // Dark overlay
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xDD000000);
        // Faint scanlines every 4 pixels
        for (int y = 0; y < this.f_96544_; y += 4) {
            gui.m_280509_(0, y, this.f_96543_, y + 1, 0x12000000);
        }
        gui.m_280509_(0, 0, this.f_96543_, 2, 0xAA880000);
        // Text is drawn only once the font field is set, while the backdrop and buttons are drawn
        // either way.
        if (this.f_96547_ != null) {
            // Title
            String title = ModLanguage.get("menu.lang_title");
            // Width is measured on the text without the § colour prefix and halved to centre it.
            int tw = this.f_96547_.m_92895_(title);
            gui.m_280488_(this.f_96547_, "§4" + title,
                this.f_96543_ / 2 - tw / 2, this.f_96544_ / 2 - 70, 0xFFFFFFFF);

            // Subtitle
            String sub = ModLanguage.get("menu.lang_subtitle");
            int sw = this.f_96547_.m_92895_(sub);
            gui.m_280488_(this.f_96547_, "§8" + sub,
                this.f_96543_ / 2 - sw / 2, this.f_96544_ / 2 - 54, 0xFFFFFFFF);

            // "Saved" toast
            if (savedTimer > 0) {
                // Full opacity until the last 20 frames, then a linear fade. Any savedTimer from
                // 80 down to 20 gives alpha 220, and savedTimer 10 gives fade 0.5 and alpha 110.
                float fade = Math.min(1f, savedTimer / 20f);
                int alpha = (int)(fade * 220);
                // menu.lang_saved serves as a format string, with the current language's display
                // name as its argument.
                String saved = String.format(ModLanguage.get("menu.lang_saved"),
                        ModLanguage.getDisplayName(ModLanguage.getCurrent()));
                int sfw = this.f_96547_.m_92895_(saved);
                gui.m_280488_(this.f_96547_, saved,
                    this.f_96543_ / 2 - sfw / 2, this.f_96544_ / 2 + 60,
                    (alpha << 24) | 0x44FF44);
                // Counted down after drawing: a last frame at alpha 0 would be drawn opaque.
                savedTimer--;
            }
        }

        super.m_88315_(gui, mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7043_() { return false; }

    // ── Language button ───────────────────────────────────────────────────
    private static class LangButton extends Button {
        /**
         * Compared with ModLanguage.getCurrent on every draw to choose the active style.
         */
        private final ModLanguage.Lang lang;

        LangButton(int x, int y, int w, int h, ModLanguage.Lang lang, Runnable action) {
            super(x, y, w, h,
                  Component.m_237113_(ModLanguage.getDisplayName(lang)),
                  btn -> action.run(),
                  Button.f_252438_); // plain default narration, no custom callback
            this.lang = lang;
        }

        @Override
        public void m_87963_(GuiGraphics gui, int mx, int my, float delta) {
            // Active wins over hovered in each of the three style choices below.
            boolean active  = ModLanguage.getCurrent() == lang;
            boolean hovered = this.m_274382_();

            // Background
            int bg;
            if      (active)  bg = 0xCC440000; // dark red
            else if (hovered) bg = 0xAA220000; // dimmer red
            else              bg = 0x88111111; // near-black
            gui.m_280509_(this.m_252754_(), this.m_252907_(),
                          this.m_252754_() + this.f_93618_,
                          this.m_252907_() + this.f_93619_, bg);

            // Border
            int border;
            if      (active)  border = 0xFFAA0000;
            else if (hovered) border = 0xFF660000;
            else              border = 0xFF333333;
            // These four fills form a one-pixel border inside the button bounds: top row, bottom
            // row, left column and right column.
            gui.m_280509_(this.m_252754_(), this.m_252907_(),
                          this.m_252754_() + this.f_93618_,
                          this.m_252907_() + 1, border);
            gui.m_280509_(this.m_252754_(),
                          this.m_252907_() + this.f_93619_ - 1,
                          this.m_252754_() + this.f_93618_,
                          this.m_252907_() + this.f_93619_, border);
            gui.m_280509_(this.m_252754_(), this.m_252907_(),
                          this.m_252754_() + 1, this.m_252907_() + this.f_93619_, border);
            gui.m_280509_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(),
                          this.m_252754_() + this.f_93618_,
                          this.m_252907_() + this.f_93619_, border);

            // Label
            if (Minecraft.m_91087_().f_91062_ != null) {
                Font font = Minecraft.m_91087_().f_91062_;
                String label = ModLanguage.getDisplayName(lang);
                // The marker is added before measuring, so the wider active label stays centred.
                if (active) label = "▶ " + label;
                int lw = font.m_92895_(label);
                // For example, a 160-wide button and a 40-wide label give lx = x + 80 - 20 = x +
                // 60. The line below centres a 9-pixel line the same way, so a 20-high button gets
                // offset (20-9)/2 = 5.
                int lx = this.m_252754_() + this.f_93618_ / 2 - lw / 2;
                // 9 = font line height
                int ly = this.m_252907_() + (this.f_93619_ - 9) / 2;
                // Shadow
                gui.m_280488_(font, label, lx + 1, ly + 1, 0xFF1A0000);
                gui.m_280488_(font, label, lx, ly,
                    active ? 0xFFFF4444 : (hovered ? 0xFFCC3333 : 0xFFAAAAAA));
            }
        }
    }
}
