// Stand-in for Minecraft 1.20.1: a placed world-generation feature.
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
