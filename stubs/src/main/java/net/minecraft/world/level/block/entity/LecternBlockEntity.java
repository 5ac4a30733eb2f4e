// Stand-in for Minecraft 1.20.1: the book on a lectern.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.f_41583_;
    public LecternBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    /** Stores the book; like the game's, it leaves the block's has_book state alone. */
    public void m_59536_(ItemStack book) { this.book = book; m_6596_(); }
    public ItemStack m_59566_() { return book; }
}
