// Stand-in for Minecraft 1.20.1: a biome's cave mood sound.
package net.minecraft.world.level.biome;

public class AmbientMoodSettings {
    public static final AmbientMoodSettings f_47387_ = new AmbientMoodSettings();
}
