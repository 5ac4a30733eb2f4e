// Stand-in for Minecraft 1.20.1: the lightmap (the target of the mod's mixin, which the
// stand-in does not apply).
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.DynamicTexture;

public class LightTexture {
    private final DynamicTexture f_109870_ = new DynamicTexture(16, 16);
    public void m_109881_(float partialTick) {}
}
