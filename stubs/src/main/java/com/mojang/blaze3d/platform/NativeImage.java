// Stand-in for Mojang's blaze3d: an image in memory.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width, height;
    private final int[] pixels;
    public NativeImage(int width, int height) { this.width = width; this.height = height; this.pixels = new int[width * height]; }
    public int m_84982_() { return width; }
    public int m_85084_() { return height; }
    /**
     * An out-of-range x wraps rows here; Minecraft's class throws.
     */
    public int m_84985_(int x, int y) { return pixels[y * width + x]; }
    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }
}
