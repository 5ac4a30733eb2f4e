// Stand-in for Minecraft 1.20.1: looks up registry entries during data generation.
package net.minecraft.core;

public interface HolderGetter<T> {
}
