// Stand-in for Minecraft 1.20.1: a biome.
package net.minecraft.world.level.biome;

public class Biome {
    private float temperature;
    private BiomeSpecialEffects effects;
    private MobSpawnSettings spawns;

    public float temperature() { return temperature; }
    public BiomeSpecialEffects effects() { return effects; }
    public MobSpawnSettings spawns() { return spawns; }

    public static class BiomeBuilder {
        private final Biome biome = new Biome();
        public BiomeBuilder m_264558_(boolean precipitation) { return this; }
        public BiomeBuilder m_47609_(float temperature) { biome.temperature = temperature; return this; }
        public BiomeBuilder m_47611_(float downfall) { return this; }
        public BiomeBuilder m_47603_(BiomeSpecialEffects effects) { biome.effects = effects; return this; }
        public BiomeBuilder m_47605_(MobSpawnSettings spawns) { biome.spawns = spawns; return this; }
        public BiomeBuilder m_47601_(BiomeGenerationSettings gen) { return this; }
        /**
         * No check is made here; the game's build throws when any setting, such as downfall, was
         * not given.
         */
        public Biome m_47592_() { return biome; }
    }
}
