// Stand-in for Minecraft 1.20.1: a biome's features and carvers.
package net.minecraft.world.level.biome;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    public static class Builder {
        /**
         * Ignores both lookups, which the game's builder keeps.
         */
        public Builder(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {}
        public BiomeGenerationSettings m_255380_() { return new BiomeGenerationSettings(); }
    }
}
