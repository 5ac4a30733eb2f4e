// Stand-in for Minecraft 1.20.1: a mob spawner's settings (it keeps them; it spawns nothing).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    private CompoundTag data = new CompoundTag();
    public SpawnerBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    @Override public void m_142466_(CompoundTag tag) { this.data = tag.m_6426_(); }
    @Override protected void m_183515_(CompoundTag tag) { data.m_128431_().forEach(k -> tag.m_128365_(k, data.m_128423_(k))); }
}
