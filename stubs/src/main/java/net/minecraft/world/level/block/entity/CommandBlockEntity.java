// Stand-in for Minecraft 1.20.1: a command block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BaseCommandBlock;
import net.minecraft.world.level.block.state.BlockState;

public class CommandBlockEntity extends BlockEntity {
    /**
     * Not tied to this entity's level or position, unlike the game's.
     */
    private final BaseCommandBlock commandBlock = new BaseCommandBlock();
    public CommandBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public BaseCommandBlock m_59141_() { return commandBlock; }
}
