// Stand-in for Minecraft 1.20.1: 2D drawing. Nothing is drawn; the text, filled boxes and textures
// of a frame are kept so a reader can see what the HUD would show.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import launcher.Console;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> text = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();
    private final List<ResourceLocation> textures = new ArrayList<>();

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public List<String> text() { return text; }
    public List<Fill> fills() { return fills; }
    public List<ResourceLocation> textures() { return textures; }

    public PoseStack m_280168_() { return pose; }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }
    public int m_280488_(Font font, String s, int x, int y, int color) { text.add(Console.strip(s)); return x + font.m_92895_(s); }
    public void m_280137_(Font font, String s, int x, int y, int color) { text.add(Console.strip(s)); }
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int tw, int th) { textures.add(texture); }
    public void m_280246_(float r, float g, float b, float a) {}
}
