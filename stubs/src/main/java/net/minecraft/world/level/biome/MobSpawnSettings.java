// Stand-in for Minecraft 1.20.1: which mobs a biome spawns.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawns;
    private final float creatureProbability;

    private MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawns, float creatureProbability) {
        this.spawns = spawns; this.creatureProbability = creatureProbability;
    }

    public Map<MobCategory, List<SpawnerData>> spawns() { return spawns; }

    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {}

    public static class Builder {
        private final Map<MobCategory, List<SpawnerData>> spawns = new EnumMap<>(MobCategory.class);
        private float creatureProbability = 0.1F;
        public Builder m_48368_(float p) { this.creatureProbability = p; return this; }
        public Builder m_48376_(MobCategory category, SpawnerData data) { spawns.computeIfAbsent(category, k -> new ArrayList<>()).add(data); return this; }
        /**
         * Categories never added stay absent, so spawns() gives null for them; the game gives
         * every category an empty list.
         */
        public MobSpawnSettings m_48381_() { return new MobSpawnSettings(spawns, creatureProbability); }
    }
}
