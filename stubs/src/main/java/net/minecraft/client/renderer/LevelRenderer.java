// Stand-in for Minecraft 1.20.1: the level renderer (the target of the mod's sky mixin, which the
// stand-in does not apply).
package net.minecraft.client.renderer;

public class LevelRenderer {
}
