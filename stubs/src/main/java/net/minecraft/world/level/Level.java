// Stand-in for Minecraft 1.20.1: a level (dimension). Blocks, block entities and entities are
// kept by the server's level; the client's level reads the same store.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.core.particles.ParticleOptions;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public abstract ResourceKey<Level> m_46472_();
    public abstract MinecraftServer m_7654_();
    public DamageSources m_269111_() { return damageSources; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }
    public GameRules m_46469_() { return m_7654_().getGameRules(); }

    // ── time ──
    public abstract long m_46467_();
    public abstract long m_46468_();
    /**
     * Day here is time of day modulo 24000 below 13000, in every dimension; the game reads the sky
     * darkening and has no day where time is fixed.
     */
    public boolean m_46461_() { return m_46468_() % 24000L < 13000L; }

    // ── blocks ──
    public abstract BlockState m_8055_(BlockPos pos);
    public abstract boolean m_7731_(BlockPos pos, BlockState state, int flags);
    /**
     * Always sets air with flag 3 and ignores moving; the game puts in the fluid's own block, such
     * as water, and adds a flag when moving.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3); }
    public abstract BlockEntity m_7702_(BlockPos pos);
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    public abstract int m_6924_(Heightmap.Types type, int x, int z);
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }
    public boolean m_45527_(BlockPos pos) { return pos.m_123342_() >= m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_()); }
    public abstract int m_7146_(BlockPos pos);
    public abstract boolean m_7232_(int chunkX, int chunkZ);
    public boolean m_46805_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public abstract LevelChunk m_6325_(int chunkX, int chunkZ);
    /**
     * Does nothing here, so no block tick is ever scheduled; the game runs the block's tick after
     * the delay.
     */
    public void m_186460_(BlockPos pos, Block block, int delay) {}
    public abstract Holder<Biome> m_204166_(BlockPos pos);

    // ── entities ──
    public abstract List<? extends Player> m_6907_();
    public abstract <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** The entities of a class among these whose box meets the given box and that pass the filter. */
    protected static <T extends Entity> List<T> select(Iterable<Entity> entities, Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new java.util.ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.m_213877_() && box.m_82381_(e.m_20191_()) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }
    public abstract boolean m_7967_(Entity entity);
    public abstract Entity m_6815_(int id);

    // ── sounds and particles ──
    public abstract void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {}
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    @Override public String toString() { return getClass().getSimpleName() + "[" + m_46472_().m_135782_() + "]"; }
}
