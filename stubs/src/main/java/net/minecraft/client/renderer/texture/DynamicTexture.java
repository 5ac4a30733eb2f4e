// Stand-in for Minecraft 1.20.1: a texture drawn from an image in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;
    public DynamicTexture(int width, int height) { this.pixels = new NativeImage(width, height); }
    public NativeImage m_117991_() { return pixels; }
    public void m_117985_() {}
}
