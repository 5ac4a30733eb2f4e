// Stand-in for Minecraft 1.20.1: the item of a block with a standing and a wall form (a torch).
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class StandingAndWallBlockItem extends BlockItem {
    private final Block wallBlock;
    private final Direction attachment;

    public StandingAndWallBlockItem(Block standing, Block wall, Item.Properties properties, Direction attachment) {
        super(standing, properties);
        this.wallBlock = wall;
        this.attachment = attachment;
    }

    /**
     * On the face opposite the attachment (a floor's top, for a torch) the standing form; on a
     * side, the wall form facing away from it; on the attachment's own face (a ceiling), nothing
     * (the game would then try the other faces the player looks towards).
     */
    @Override protected BlockState placementState(Direction face) {
        if (face == attachment.m_122424_()) return super.placementState(face);
        if (face.m_122430_() == 0) return wallBlock.m_49966_().m_61124_(BlockStateProperties.f_61374_, face);
        return null;
    }
}
