// Stand-in for Minecraft 1.20.1: a block type. Its id is set when it is registered.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private ResourceLocation id;
    private Item item;
    boolean solid = true;
    boolean vanilla = false;
    BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create();
        this.defaultState = f_49792_.m_61090_();
        if (!properties.hasCollision()) solid = false;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void m_49959_(BlockState state) { this.defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }

    /** The block's text key, which holds its id: "block.minecraft.soul_fire". */
    public String m_7705_() { return "block." + id().m_135827_() + "." + id().m_135815_(); }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {}
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    // ── the stand-in's own bookkeeping ──
    public ResourceLocation id() { return id == null ? new ResourceLocation("unregistered", getClass().getSimpleName().toLowerCase()) : id; }
    public void setId(ResourceLocation id) { this.id = id; }
    public void setItem(Item item) { this.item = item; }
    public boolean isAirBlock() { return properties.isAir(); }
    public boolean isSolidBlock() { return solid && !properties.isAir(); }
    public boolean blocksMotion() { return properties.hasCollision() || id().m_135815_().equals("water") || id().m_135815_().equals("lava"); }
    public boolean strictProperties() { return !vanilla; }
    public int lightEmission(BlockState state) { return properties.lightLevel().applyAsInt(state); }
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return blockEntity == null ? null : blockEntity.apply(pos, state); }

    /**
     * Gives null until setItem is called, whereas the game falls back to its air item for a block
     * with none.
     */
    @Override public Item m_5456_() { return item; }
    @Override public String toString() { return "Block{" + id() + "}"; }
}
