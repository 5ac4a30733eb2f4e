// Stand-in for Minecraft 1.20.1: a bed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class BedBlock extends Block {
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.f_61391_;
    public static final DirectionProperty f_54117_ = BlockStateProperties.f_61374_;
    /**
     * Adds no state properties, unlike the game's bed, which has part and facing.
     */
    public BedBlock(BlockBehaviour.Properties properties) { super(properties); }
}
