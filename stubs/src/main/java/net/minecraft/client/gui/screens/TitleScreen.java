// Stand-in for Minecraft 1.20.1: the title screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/**
 * This screen shows no buttons, unlike Minecraft's title screen.
 */
public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.m_237113_("Minecraft")); }
    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_6913_() { return false; }
}
