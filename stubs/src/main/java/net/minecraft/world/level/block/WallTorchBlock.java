// Stand-in for Minecraft 1.20.1: a torch on a wall.
package net.minecraft.world.level.block;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class WallTorchBlock extends TorchBlock {
    /**
     * Sets no north default facing, which the game's constructor does.
     */
    public WallTorchBlock(BlockBehaviour.Properties properties, ParticleOptions flame) { super(properties, flame); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(BlockStateProperties.f_61374_); }
}
