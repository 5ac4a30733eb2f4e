// Stand-in for Minecraft 1.20.1: marker type for registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
