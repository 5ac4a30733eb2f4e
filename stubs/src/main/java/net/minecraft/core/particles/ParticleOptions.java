// Stand-in for Minecraft 1.20.1: a particle kind with its options.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String name();
}
