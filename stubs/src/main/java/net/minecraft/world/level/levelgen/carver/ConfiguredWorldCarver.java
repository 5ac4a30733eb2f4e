// Stand-in for Minecraft 1.20.1: a configured cave carver.
package net.minecraft.world.level.levelgen.carver;

public class ConfiguredWorldCarver<C> {
}
