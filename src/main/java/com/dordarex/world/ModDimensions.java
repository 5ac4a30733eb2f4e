package com.dordarex.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Klucze wymiaru void i jego typu.
 */
public class ModDimensions {

    /**
     * VOID and VOID_TYPE share the location dordarex:void but live in different registries.
     */
    public static final ResourceKey<Level> VOID = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("dordarex", "void"));

    public static final ResourceKey<DimensionType> VOID_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_,
            new ResourceLocation("dordarex", "void"));

    /** Czy ten serwer level to nasz void? */
    public static boolean isVoid(ServerLevel level) {
        // This compares the level's dimension key to VOID.
        return level.m_46472_().equals(VOID);
    }
}
