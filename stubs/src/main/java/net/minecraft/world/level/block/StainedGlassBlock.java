// Stand-in for Minecraft 1.20.1: stained glass.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StainedGlassBlock extends Block {
    /**
     * Takes no colour, unlike the game's constructor.
     */
    public StainedGlassBlock(BlockBehaviour.Properties properties) { super(properties); }
}
