// Stand-in for Minecraft 1.20.1: a model layer with its texture size.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Baking skips the texture size Minecraft uses to map box textures.
 */
public class LayerDefinition {
    private final MeshDefinition mesh;
    private final int textureWidth, textureHeight;

    private LayerDefinition(MeshDefinition mesh, int w, int h) { this.mesh = mesh; this.textureWidth = w; this.textureHeight = h; }

    public static LayerDefinition m_171565_(MeshDefinition mesh, int w, int h) { return new LayerDefinition(mesh, w, h); }

    public ModelPart m_171564_() { return mesh.m_171576_().bake(); }
    public int textureWidth() { return textureWidth; }
    public int textureHeight() { return textureHeight; }
}
