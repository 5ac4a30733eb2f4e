// Stand-in for Minecraft 1.20.1: upper or lower half of stairs.
package net.minecraft.world.level.block.state.properties;

public enum Half { TOP, BOTTOM }
