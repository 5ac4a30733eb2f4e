// Stand-in for Minecraft 1.20.1: a widget with a box on the screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable {
    private int x, y;
    protected int f_93618_, f_93619_;
    private Component message;
    protected boolean f_93622_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.f_93618_ = width; this.f_93619_ = height; this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public boolean m_274382_() { return f_93622_; }

    @Override public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = m_5953_(mouseX, mouseY);
        m_87963_(gui, mouseX, mouseY, partialTick);
    }

    protected void m_87963_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {}

    public boolean m_5953_(double mx, double my) {
        return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    public boolean m_6375_(double mx, double my, int button) {
        // Any mouse button clicks here, while Minecraft's widget takes only the left button and
        // plays the click sound first.
        if (!f_93623_ || !f_93624_ || !m_5953_(mx, my)) return false;
        m_5716_(mx, my);
        return true;
    }

    public void m_5716_(double mx, double my) {}
}
