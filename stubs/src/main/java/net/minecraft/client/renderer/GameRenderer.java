// Stand-in for Minecraft 1.20.1: the shaders the mod picks.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance();
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
    public static ShaderInstance m_172820_() { return POSITION_TEX_COLOR; }
}
