// Stand-in for Minecraft 1.20.1: the item form of a block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Item.Properties properties) { super(properties); this.block = block; block.setItem(this); }

    /** Used on a block's face: the block goes into the free space in front of that face, and one item is used up. */
    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        BlockPos pos = ctx.m_8083_().m_5484_(ctx.m_43719_(), 1);
        Level level = ctx.m_43725_();
        BlockState state = placementState(ctx.m_43719_());
        if (state == null || !level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        level.m_7731_(pos, state, 3);
        ctx.m_43722_().m_41774_(1);
        return InteractionResult.SUCCESS;
    }

    /** The state placed against the given face; null places nothing. */
    protected BlockState placementState(Direction face) { return block.m_49966_(); }
}
