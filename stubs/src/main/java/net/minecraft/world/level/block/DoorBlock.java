// Stand-in for Minecraft 1.20.1: a door.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DoorBlock extends Block {
    public static final BooleanProperty f_52727_ = BlockStateProperties.f_61446_;
    /**
     * Adds no state properties, unlike the game's door.
     */
    public DoorBlock(BlockBehaviour.Properties properties) { super(properties); }
}
