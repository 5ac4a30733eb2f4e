/*
 * Defines the void_wastes biome key and builds the biome registered under it. bootstrapBiome
 * fetches the placed-feature and carver getters from the bootstrap context, passes them to
 * buildBiome and registers the result under VOID_WASTES. buildBiome is public and can also be
 * called directly with other getters.
 */
package com.dordarex.world;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Bootstrapuje biom void_wastes.
 * Gettery cech i carverów pobierane są z BootstapContext.
 */
public class ModWorldGen {

    /**
     * The registration key used by bootstrapBiome, in the biome registry under
     * dordarex:void_wastes.
     */
    public static final ResourceKey<Biome> VOID_WASTES = ResourceKey.m_135785_(
            Registries.f_256952_,
            new ResourceLocation("dordarex", "void_wastes"));

    // ----------------------------------------------------------------
    // Biomes bootstrap
    // ----------------------------------------------------------------
    public static void bootstrapBiome(BootstapContext<Biome> ctx) {
        HolderGetter<PlacedFeature> features = ctx.m_255420_(Registries.f_256988_);
        HolderGetter<ConfiguredWorldCarver<?>> carvers = ctx.m_255420_(Registries.f_257003_);
        ctx.m_255272_(VOID_WASTES, buildBiome(features, carvers));
    }

    // Biom bez opadów, z ciemnymi kolorami i własnym zestawem mobów.
    public static Biome buildBiome(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        // The generation builder receives both getters, but no feature or carver is ever added, so
        // the built settings list none.
        BiomeGenerationSettings.Builder gen = new BiomeGenerationSettings.Builder(features, carvers);

        MobSpawnSettings.Builder spawns = new MobSpawnSettings.Builder();
        spawns.m_48368_(0.30f);
        // Each SpawnerData is (type, weight, min group, max group). Monster weights sum to 310, so
        // this entry takes about 100/310 ≈ 32% of monster picks, in groups of 2 to 4.
        spawns.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20501_, 100, 2, 4));
        spawns.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20524_, 80, 1, 3));
        spawns.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20558_, 60, 1, 2));
        spawns.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20497_, 30, 1, 2));
        spawns.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20495_, 40, 1, 1));
        // Creature weights sum to 190; the last entry, weight 50, takes about 26% of creature
        // picks, in groups of 1 to 4.
        spawns.m_48376_(MobCategory.CREATURE, new MobSpawnSettings.SpawnerData(EntityType.f_20520_, 60, 1, 3));
        spawns.m_48376_(MobCategory.CREATURE, new MobSpawnSettings.SpawnerData(EntityType.f_20557_, 40, 1, 2));
        spawns.m_48376_(MobCategory.CREATURE, new MobSpawnSettings.SpawnerData(EntityType.f_20510_, 40, 1, 3));
        spawns.m_48376_(MobCategory.CREATURE, new MobSpawnSettings.SpawnerData(EntityType.f_20555_, 50, 1, 4));

        // The colours are packed RGB ints: 0x100900 fills three slots, 0x1F0030 two and 0x050008
        // one.
        return new Biome.BiomeBuilder()
                .m_264558_(false)
                .m_47609_(2.0f)
                .m_47611_(0.0f)
                .m_47603_(new BiomeSpecialEffects.Builder()
                        .m_48040_(0x100900)
                        .m_48034_(0x1F0030)
                        .m_48037_(0x050008)
                        .m_48019_(0x100900)
                        .m_48045_(0x100900)
                        .m_48043_(0x1F0030)
                        .m_48027_(AmbientMoodSettings.f_47387_)
                        .m_48018_())
                .m_47605_(spawns.m_48381_())
                .m_47601_(gen.m_255380_())
                .m_47592_();
    }

}
