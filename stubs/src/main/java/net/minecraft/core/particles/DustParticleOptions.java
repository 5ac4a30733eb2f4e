// Stand-in for Minecraft 1.20.1: coloured dust particles.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;
    /**
     * Scale is stored unclamped; Minecraft clamps it.
     */
    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = scale; }
    @Override public String name() { return "dust"; }
}
