// Stand-in for Minecraft 1.20.1: a standing torch.
package net.minecraft.world.level.block;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TorchBlock extends Block {
    protected final ParticleOptions f_57488_;
    public TorchBlock(BlockBehaviour.Properties properties, ParticleOptions flame) { super(properties); this.f_57488_ = flame; }
}
