/*
 * Shows a black story screen with six localized lines and a continue hint. Any key press or mouse
 * click replaces it with a newly built title screen through the shared proceed step.
 */
package com.dordarex.client.menu;

import com.dordarex.lang.ModLanguage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Экран истории.
 * Любая клавиша или клик открывает главное меню.
 */
@OnlyIn(Dist.CLIENT)
public class StorySlowDownScreen extends Screen {

    public StorySlowDownScreen() {
        super(Component.m_237113_("DordaRex"));
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // Positions are fixed offsets from the screen centre, so the text block stays centred when
        // the size changes; colours fade from white to grey and end on dark red.
        int w = this.f_96543_;
        int h = this.f_96544_;

        // Чёрный фон
        gui.m_280509_(0, 0, w, h, 0xFF000000);

        int cx = w / 2;
        int cy = h / 2;

        gui.m_280137_(this.f_96547_, ModLanguage.get("story.line1"), cx, cy - 46, 0xFFFFFFFF);
        gui.m_280137_(this.f_96547_, ModLanguage.get("story.line2"), cx, cy - 26, 0xFFCCCCCC);
        gui.m_280137_(this.f_96547_, ModLanguage.get("story.line3"), cx, cy -  4, 0xFF888888);
        gui.m_280137_(this.f_96547_, ModLanguage.get("story.line4"), cx, cy + 22, 0xFF666666);
        gui.m_280137_(this.f_96547_, ModLanguage.get("story.line5"), cx, cy + 36, 0xFF666666);
        gui.m_280137_(this.f_96547_, ModLanguage.get("story.line6"), cx, cy + 54, 0xFF663333);

        // Подсказка продолжить
        gui.m_280137_(this.f_96547_, ModLanguage.get("story.continue"), cx, h - 24, 0xAAAAAA);

        // The parent render runs last, so anything it draws appears above the black fill and text.
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Every key press continues, whatever the key or modifiers, and returns true to report the
        // input as handled.
        proceed();
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        proceed();
        return true;
    }

    /**
     * Builds a new title screen rather than reopening an earlier instance.
     */
    private void proceed() {
        // Переходим к обычному главному меню
        Minecraft.m_91087_().m_91152_(new TitleScreen());
    }

    @Override
    public boolean m_7043_() { return false; }
}
