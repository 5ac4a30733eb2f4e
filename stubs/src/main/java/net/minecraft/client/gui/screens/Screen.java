// Stand-in for Minecraft 1.20.1: a screen: it is sized and initialised when opened, ticks, draws
// its widgets and takes keys, typed characters and clicks.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public List<AbstractWidget> widgets() { return children; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        children.clear();
        // No ScreenEvent.Init is posted here, unlike Forge, which posts Init.Pre and Init.Post
        // around this call.
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    public void m_86600_() {}

    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE && m_6913_()) { m_7379_(); return true; }
        return false;
    }

    public boolean m_5534_(char c, int modifiers) { return false; }

    public boolean m_6375_(double mx, double my, int button) {
        for (AbstractWidget w : List.copyOf(children)) if (w.m_6375_(mx, my, button)) return true;
        return false;
    }

    public boolean m_7043_() { return true; }
    public boolean m_6913_() { return true; }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_7861_() {}

    /**
     * These two always give false here, whatever keys are held, while Minecraft reads the modifier
     * keys' state from the window.
     */
    public static boolean m_96637_() { return false; }
    public static boolean m_96638_() { return false; }
}
