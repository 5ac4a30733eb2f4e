// Stand-in for Minecraft 1.20.1: upper or lower half of a door.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
