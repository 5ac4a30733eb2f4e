// Stand-in for Minecraft 1.20.1: a ray that hit a block, or missed.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;
    private final boolean miss;
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean miss) { super(location); this.direction = direction; this.pos = pos; this.miss = miss; }
    public BlockPos m_82425_() { return pos; }
    /** The face of the block the ray came in by. */
    public Direction m_82434_() { return direction; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
