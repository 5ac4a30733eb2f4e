// Stand-in for Minecraft 1.20.1: a dimension type (its settings come from the data files).
package net.minecraft.world.level.dimension;

public class DimensionType {
}
