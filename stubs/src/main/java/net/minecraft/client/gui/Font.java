// Stand-in for Minecraft 1.20.1: text metrics (6 pixels a character, 9 a line).
package net.minecraft.client.gui;

import launcher.Console;

public class Font {
    public final int f_92710_ = 9;
    public int m_92895_(String text) { return Console.strip(text).length() * 6; }
}
