// Stand-in for Minecraft 1.20.1: a block with 27 item slots (chest, barrel).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class RandomizableContainerBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];

    public RandomizableContainerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    /**
     * Reads the slot directly, with no loot-table filling first as in the game.
     */
    public ItemStack m_8020_(int slot) { return items[slot]; }
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; m_6596_(); }
}
