// Stand-in for Minecraft 1.20.1: block tags the mod reads; Blocks fills them.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** Glass kinds that light passes through but water doesn't. */
    public static final TagKey<Block> f_13049_ = new TagKey<>("minecraft:impermeable");
    private BlockTags() {}
}
