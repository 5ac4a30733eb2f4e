// Stand-in for Minecraft 1.20.1: a server level. Blocks are kept in a map (the overworld has flat
// stone ground below y 64, other levels are air); it ticks scheduled block ticks and entities,
// loads chunks around players and fires the game's level, chunk and entity events.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import launcher.Console;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private static final int PLAYER_CHUNK_RADIUS = 4;
    private static final double TRACKING_RANGE = 128.0;

    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final boolean flatGround;
    private final boolean skyLight;
    private final int minY, maxY;
    private final Holder<Biome> biome;

    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<Entity, Set<ServerPlayer>> tracking = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    private final Set<Long> forcedChunks = new HashSet<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private int sleepTicks;

    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, boolean flatGround, boolean skyLight,
                       int minY, int height, Holder<Biome> biome) {
        super(false);
        this.server = server;
        this.dimension = dimension;
        this.flatGround = flatGround;
        this.skyLight = skyLight;
        this.minY = minY;
        this.maxY = minY + height;
        this.biome = biome;
    }

    @Override public ResourceKey<Level> m_46472_() { return dimension; }
    @Override public MinecraftServer m_7654_() { return server; }
    @Override public long m_46467_() { return server.gameTime(); }
    @Override public long m_46468_() { return server.dayTime(); }
    public long m_7328_() { return server.seed(); }
    /** Only the overworld owns the clock; the other levels' time is derived from it, as in the game. */
    public void m_8615_(long time) { if (dimension == Level.f_46428_) server.setDayTime(time); }
    /**
     * The body is empty in this stub, whereas the game stores these weather times and states.
     */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {}
    /**
     * The spawn is fixed at x 0, z 0 here, whereas the game reads it from the level data.
     */
    public BlockPos m_220360_() { return new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }
    public int minY() { return minY; }
    public boolean hasSkyLight() { return skyLight; }
    /**
     * This stub has one biome per level, whereas the game looks the biome up by position.
     */
    @Override public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

    // ── blocks ──
    /** The key of a column (or chunk) x z; the odd factor spreads the keys over the hash table. */
    private static long col(int x, int z) { return ChunkPos.m_45589_(x, z) * 0x9E3779B97F4A7C15L; }

    private BlockState defaultState(int y) {
        return flatGround && y < 64 && y >= minY ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        // Outside the height range this stub gives plain air, whereas the game gives void air.
        if (y < minY || y >= maxY) return Blocks.f_50016_.m_49966_();
        TreeMap<Integer, BlockState> column = columns.get(col(pos.m_123341_(), pos.m_123343_()));
        BlockState s = column == null ? null : column.get(y);
        return s != null ? s : defaultState(y);
    }

    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        int y = pos.m_123342_();
        if (y < minY || y >= maxY) return false;
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        pos = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
        columns.computeIfAbsent(col(pos.m_123341_(), pos.m_123343_()), k -> new TreeMap<>()).put(y, state);
        if (!old.m_60713_(state.m_60734_())) {
            blockEntities.remove(pos);
            BlockEntity be = state.m_60734_().newBlockEntity(pos, state);
            if (be != null) { be.setLevel(this); blockEntities.put(pos, be); }
        }
        if (state.m_60791_() > 0) lightSources.add(pos); else lightSources.remove(pos);
        if (!players.isEmpty() && old.m_60791_() != state.m_60791_() && (isModBlock(old) || isModBlock(state)))
            Console.world("light", (isModBlock(state) ? state : old).m_60734_().id() + " at " + pos.m_123341_() + " " + y + " " + pos.m_123343_() + ": " + state.m_60791_());
        // Unlike the game, this stub ignores the flags and never calls the old state's onRemove.
        state.m_60734_().m_6807_(state, this, pos, old, false);
        return true;
    }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    @Override public int m_6924_(Heightmap.Types type, int x, int z) {
        // This stub counts no fluids, whereas the game counts them for the MOTION_BLOCKING types
        // and leaves out leaves for MOTION_BLOCKING_NO_LEAVES.
        boolean motion = type != Heightmap.Types.WORLD_SURFACE && type != Heightmap.Types.WORLD_SURFACE_WG;
        TreeMap<Integer, BlockState> column = columns.getOrDefault(col(x, z), new TreeMap<>());
        int top = minY;
        for (Map.Entry<Integer, BlockState> e : column.descendingMap().entrySet()) {
            if (counts(e.getValue(), motion)) { top = e.getKey() + 1; break; }
        }
        if (flatGround) {
            for (int y = 63; y >= minY && y + 1 > top; y--) {
                BlockState s = column.get(y);
                if (s == null || counts(s, motion)) { top = Math.max(top, y + 1); break; }
            }
        }
        return top;
    }

    private static boolean counts(BlockState s, boolean motion) {
        return !s.m_60795_() && (!motion || s.m_60734_().blocksMotion());
    }

    @Override public int m_7146_(BlockPos pos) {
        // Sky light is only 15 or 4 here, and block light passes through walls, whereas the game
        // darkens the sky gradually and its light engine stops light at opaque blocks.
        int sky = skyLight && m_45527_(pos) ? (m_46461_() ? 15 : 4) : 0;
        int block = 0;
        for (BlockPos p : lightSources) {
            int d = Math.abs(p.m_123341_() - pos.m_123341_()) + Math.abs(p.m_123342_() - pos.m_123342_()) + Math.abs(p.m_123343_() - pos.m_123343_());
            block = Math.max(block, m_8055_(p).m_60791_() - d);
        }
        return Math.max(sky, block);
    }

    @Override public void m_186460_(BlockPos pos, Block block, int delay) {
        // Duplicate ticks are kept and each one runs, whereas the game drops a tick that is
        // already scheduled for the same position and block.
        scheduledTicks.add(new ScheduledTick(pos, block, m_46467_() + delay));
    }

    // ── chunks ──
    @Override public boolean m_7232_(int cx, int cz) { return loadedChunks.contains(col(cx, cz)); }

    @Override public LevelChunk m_6325_(int cx, int cz) {
        // This stub makes a new chunk object on each call and never unloads chunks, whereas the
        // game returns the chunk that is already loaded.
        LevelChunk chunk = new LevelChunk(new ChunkPos(cx, cz));
        if (loadedChunks.add(col(cx, cz))) MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk));
        return chunk;
    }

    public boolean m_8602_(int cx, int cz, boolean forced) {
        if (forced) { m_6325_(cx, cz); return forcedChunks.add(col(cx, cz)); }
        return forcedChunks.remove(col(cx, cz));
    }

    // ── entities ──
    @Override public List<ServerPlayer> m_6907_() { return players; }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return select(allEntities(), type, box, filter);
    }

    public List<Entity> allEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players);
        return all;
    }


    @Override public Entity m_6815_(int id) {
        for (Entity e : allEntities()) if (e.m_19879_() == id) return e;
        return null;
    }

    @Override public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        if (entity instanceof ServerPlayer p) { if (!players.contains(p)) players.add(p); }
        else if (!entities.contains(entity)) {
            entities.add(entity);
            if (isModEntity(entity)) Console.world("entity+", entity.m_6095_() + " #" + entity.m_19879_() + " at " + fmt(entity));
            else if (entity instanceof ItemEntity item && !players.isEmpty()) Console.world("item", item.m_32055_().m_41720_() + title(item) + " at " + fmt(entity));
        }
        // An entity that is already present still gives true here, whereas the game returns false
        // for a UUID that is already in the level.
        return true;
    }

    /**
     * Unlike the game, this stub does not add the entity's passengers.
     */
    @Override public void m_47205_(Entity entity) { m_7967_(entity); }

    /** Takes a player out of this level (logout or a move to another level). */
    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        for (Map.Entry<Entity, Set<ServerPlayer>> e : tracking.entrySet()) {
            if (e.getValue().remove(player)) e.getKey().m_6452_(player);
        }
    }

    private static boolean isModBlock(BlockState s) { return !s.m_60734_().id().m_135827_().equals("minecraft"); }
    private static boolean isModEntity(Entity e) { return !e.m_6095_().id().m_135827_().equals("minecraft"); }
    private static String title(ItemEntity item) {
        String t = item.m_32055_().m_41783_() == null ? "" : item.m_32055_().m_41783_().m_128461_("title");
        return t.isEmpty() ? "" : " \"" + t + "\"";
    }
    private static String fmt(Entity e) { return String.format("%.1f %.1f %.1f", e.m_20185_(), e.m_20186_(), e.m_20189_()); }

    // ── sounds and particles ──
    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // This stub ignores a sound's fixed range, which the game uses when the sound has one.
        double range = 16.0 * Math.max(1.0F, volume);
        for (ServerPlayer p : List.copyOf(players)) {
            if (p != except && p.m_20275_(x, y, z) <= range * range) p.hearSound(sound, volume, pitch);
        }
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                    double dx, double dy, double dz, double speed) {
        // This stub returns 0 or 1, whereas the game returns how many players were sent the
        // particles.
        return players.isEmpty() ? 0 : 1;
    }

    // ── tick ──
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        if (dimension == Level.f_46428_) {
            server.advanceTime();
            tickSleep();
        }
        runScheduledTicks();
        for (ServerPlayer p : List.copyOf(players)) {
            int pcx = p.m_20183_().m_123341_() >> 4, pcz = p.m_20183_().m_123343_() >> 4;
            for (int cx = pcx - PLAYER_CHUNK_RADIUS; cx <= pcx + PLAYER_CHUNK_RADIUS; cx++)
                for (int cz = pcz - PLAYER_CHUNK_RADIUS; cz <= pcz + PLAYER_CHUNK_RADIUS; cz++)
                    if (!m_7232_(cx, cz)) m_6325_(cx, cz);
        }
        for (Entity e : allEntities()) {
            if (!e.m_213877_() && e.m_9236_() == this) e.m_8119_();
        }
        Iterator<Entity> it = entities.iterator();
        while (it.hasNext()) {
            Entity e = it.next();
            if (e.m_213877_() || e.m_9236_() != this) {
                it.remove();
                Set<ServerPlayer> seen = tracking.remove(e);
                if (seen != null) for (ServerPlayer p : seen) e.m_6452_(p);
                if (isModEntity(e) && e.m_213877_()) Console.world("entity-", e.m_6095_() + " #" + e.m_19879_() + " (" + e.m_146911_() + ")");
            }
        }
        updateTracking();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    private void runScheduledTicks() {
        long now = m_46467_();
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> t.due <= now && due.add(t));
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos);
            if (state.m_60713_(t.block)) t.block.m_213897_(state, this, t.pos, f_46441_);
        }
    }

    /** When every player has slept 100 ticks, the night is skipped and they wake, as in the game. */
    private void tickSleep() {
        if (!players.isEmpty() && players.stream().allMatch(ServerPlayer::m_5803_)) {
            if (++sleepTicks >= 100) {
                sleepTicks = 0;
                server.setDayTime((server.dayTime() / 24000L + 1L) * 24000L);
                for (ServerPlayer p : List.copyOf(players)) p.wakeUp();
            }
        } else {
            sleepTicks = 0;
        }
    }

    private void updateTracking() {
        for (Entity e : List.copyOf(entities)) {
            Set<ServerPlayer> seen = tracking.computeIfAbsent(e, k -> new HashSet<>());
            for (ServerPlayer p : List.copyOf(players)) {
                // Every entity uses 128 blocks here, whereas the game uses each entity type's own
                // tracking range.
                boolean near = p.m_20270_(e) <= TRACKING_RANGE;
                if (near && seen.add(p)) e.m_6457_(p);
                else if (!near && seen.remove(p)) e.m_6452_(p);
            }
        }
    }
}
