// Stand-in for Minecraft 1.20.1: a button.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress { void m_93750_(Button button); }
    public interface CreateNarration { Component m_253229_(Supplier<Component> defaultNarration); }

    public static final CreateNarration f_252438_ = Supplier::get;

    private final OnPress onPress;

    /**
     * The narration argument is dropped here, while Minecraft's button keeps it to build what the
     * narrator reads.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void m_5691_() { onPress.m_93750_(this); }
    @Override public void m_5716_(double mx, double my) { m_5691_(); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder m_253046_(int w, int h) { this.width = w; this.height = h; return this; }
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress, f_252438_); }
    }
}
