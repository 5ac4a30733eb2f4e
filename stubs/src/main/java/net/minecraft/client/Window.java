// Stand-in for Minecraft 1.20.1: the game window (854x480 at GUI scale 2).
package net.minecraft.client;

public class Window {
    public int m_85445_() { return 427; }
    public int m_85446_() { return 240; }
}
