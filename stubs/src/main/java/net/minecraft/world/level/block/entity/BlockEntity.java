// Stand-in for Minecraft 1.20.1: data kept with a block (chest contents, sign text, ...).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos f_58858_;
    private BlockState state;
    protected Level f_58857_;

    public BlockEntity(BlockPos pos, BlockState state) { this.f_58858_ = pos; this.state = state; }

    public void setLevel(Level level) { this.f_58857_ = level; }

    /** Marks the data changed (to be saved); nothing is saved here. */
    public void m_6596_() {}

    /** Loads this block entity's data from a tag. */
    public void m_142466_(CompoundTag tag) {}
    /** Writes this block entity's data into a tag. */
    protected void m_183515_(CompoundTag tag) {}

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
}
