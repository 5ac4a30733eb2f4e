// Stand-in for Minecraft 1.20.1: the shared block-state properties the mod sets.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final DirectionProperty f_61372_ = new DirectionProperty("facing", List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN));
    /**
     * Values run north, south, west, east here; the game's own horizontal facing list runs north,
     * east, south, west.
     */
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final BooleanProperty f_61446_ = BooleanProperty.m_61465_("open");
    public static final BooleanProperty f_61436_ = BooleanProperty.m_61465_("has_book");
    public static final EnumProperty<BedPart> f_61391_ = new EnumProperty<>("part", BedPart.class);
    public static final EnumProperty<Half> f_61402_ = new EnumProperty<>("half", Half.class);
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = new EnumProperty<>("half", DoubleBlockHalf.class);

    private BlockStateProperties() {}
}
