package com.dordarex.world;

import com.dordarex.item.CipherBookFactory;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server-side tick-based feature decorator for the void.
 *
 * <p>Instead of placing features during chunk creation, features are placed
 * lazily over multiple server ticks. Each chunk is only decorated once while
 * the server is running (tracked via a simple set).</p>
 *
 * <p>Budget: ~2 chunks decorated per server tick to keep TPS stable.</p>
 */
public class VoidWorldFeatures {

    private static final int CHUNKS_PER_TICK = 2; // max chunks to decorate per tick

    private static final Set<Long> generated = new HashSet<>();
    private static final Deque<ChunkPos> pending = new ArrayDeque<>();
    /**
     * Shared by all void levels and set once per server, by the first tick that finds work queued
     * once the island is ready; -1 means not yet set.
     */
    private static long islandReadyTick = -1;

    /** A new server's chunks are decorated afresh, from its own game time. */
    static void reset() { generated.clear(); pending.clear(); islandReadyTick = -1; }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!ModDimensions.isVoid(level)) return;
        // Chunks loaded below full status are ignored here.
        if (event.getChunk().m_6415_() != ChunkStatus.f_62326_) return; // only full chunks

        ChunkPos cp = event.getChunk().m_7697_();
        long key = cp.m_45588_();
        // This only avoids queuing chunks already decorated; a chunk loaded twice before its turn
        // is queued twice.
        if (generated.contains(key)) return;

        // Queue for deferred decoration
        pending.add(cp);
    }

    @SubscribeEvent
    public void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (pending.isEmpty()) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (!ModDimensions.isVoid(level)) return;

        // Chunks wait for the island: one decorated before its ground is placed would stay bare.
        if (!VoidWorldBuilder.isReady()) return;

        long gameTime = level.m_46467_();
        if (islandReadyTick < 0) islandReadyTick = gameTime;
        // Example: if the island is ready at game time 5000, decoration starts at 5100.
        if (gameTime - islandReadyTick < 100) return; // wait 100 ticks after the island is ready

        int count = 0;
        // At most two chunks are decorated per tick; entries skipped as duplicates do not count
        // toward that.
        while (!pending.isEmpty() && count < CHUNKS_PER_TICK) {
            ChunkPos cp = pending.poll();
            long key = cp.m_45588_();
            // Marking happens before decorating, so a chunk that decorateChunk leaves early (near
            // spawn, low surface, not loaded) is still recorded and never retried. A failed add
            // drops a duplicate queue entry without spending the per-tick budget.
            if (!generated.add(key)) continue;

            decorateChunk(level, cp);
            count++;
        }
    }

    private void decorateChunk(ServerLevel level, ChunkPos cp) {
        // The seed depends only on the chunk key, so a chunk gets the same layout whenever it is
        // decorated.
        long seed = cp.m_45588_() ^ 0xCAFEBABEDEADL;
        // One generator is drawn from in a fixed order, surface first and then underground, so
        // adding, removing or reordering any draw changes every later feature in every chunk.
        Random rng = new Random(seed);

        int cx = cp.m_45604_();
        int cz = cp.m_45605_();

        // Skip near spawn
        if (Math.abs(cx) < 100 && Math.abs(cz) < 100) return;

        // Ensure the target chunk is loaded
        if (!level.m_7232_(cx >> 4, cz >> 4)) return;

        // Get surface height at chunk center
        int surfY = getSurface(level, cx + 8, cz + 8);
        // Returning here also skips the underground features for this chunk.
        if (surfY < 40) return; // surface too low to decorate

        // --- SURFACE FEATURES ---
        generateSurface(level, cx, surfY, cz, rng);

        // --- UNDERGROUND FEATURES ---
        generateUnderground(level, cx, cz, rng);
    }

    // ========================================================================
    // SURFACE
    // ========================================================================

    private void generateSurface(ServerLevel level, int cx, int surfY, int cz, Random rng) {
        // Bushes — 4 to 10 per chunk, only on solid ground
        int bushCount = 4 + rng.nextInt(7);
        for (int i = 0; i < bushCount; i++) {
            int bx = cx + rng.nextInt(16);
            int bz = cz + rng.nextInt(16);
            // surfY is the first air block above the centre's ground, where the trunks start too
            BlockPos bp = new BlockPos(bx, surfY, bz);
            if (level.m_8055_(bp).m_60795_() && !level.m_8055_(bp.m_7495_()).m_60795_()) {
                level.m_7731_(bp, Blocks.f_50036_.m_49966_(), 2);
            }
        }

        // Trees — 25% chunk chance, trunk 4-8 tall
        if (rng.nextInt(4) == 0) {
            // nextInt(12) gives offsets 2–13, so the 3×3 canopy stays within offsets 1–14 of the
            // chunk span.
            int tx = cx + 2 + rng.nextInt(12);
            int tz = cz + 2 + rng.nextInt(12);
            int height = 4 + rng.nextInt(5);
            // Trunk
            for (int h = 0; h < height; h++) {
                set(level, tx, surfY + h, tz, Blocks.f_50730_.m_49966_());
            }
            // Canopy
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (rng.nextFloat() < 0.6f) {
                        set(level, tx + dx, surfY + height, tz + dz, Blocks.f_50692_.m_49966_());
                    }
                }
            }
            // Top block
            if (rng.nextBoolean()) {
                set(level, tx, surfY + height + 1, tz, Blocks.f_50084_.m_49966_());
            }
        }

        // Lampposts — 1 in 7 chance of 1 per chunk
        if (rng.nextInt(7) == 0) {
            int px = cx + rng.nextInt(16);
            int pz = cz + rng.nextInt(16);
            int ph = 3 + rng.nextInt(5);
            for (int h = 0; h < ph; h++) {
                set(level, px, surfY + h, pz, Blocks.f_50453_.m_49966_());
            }
            set(level, px, surfY + ph, pz, Blocks.f_50084_.m_49966_());
        }

        // Columns — 1 in 5 chance, 2-7 tall
        if (rng.nextInt(5) == 0) {
            int ox = cx + rng.nextInt(16);
            int oz = cz + rng.nextInt(16);
            int oh = 2 + rng.nextInt(6);
            for (int h = 0; h < oh; h++) {
                set(level, ox, surfY + h, oz, Blocks.f_50723_.m_49966_());
            }
        }

        // Ruins — 10% chance
        if (rng.nextInt(10) == 0) {
            int rx = cx + 2 + rng.nextInt(12);
            int rz = cz + 2 + rng.nextInt(12);
            buildRuin(level, rx, surfY, rz, rng);
        }

        // Pool — 1 in 12 chance
        if (rng.nextInt(12) == 0) {
            // Offsets 3–12 keep all five cross cells within offsets 2–13.
            int lx = cx + 3 + rng.nextInt(10);
            int lz = cz + 3 + rng.nextInt(10);
            // Cross of five blocks just below the surface
            set(level, lx, surfY - 1, lz, Blocks.f_49991_.m_49966_());
            set(level, lx + 1, surfY - 1, lz, Blocks.f_49991_.m_49966_());
            set(level, lx - 1, surfY - 1, lz, Blocks.f_49991_.m_49966_());
            set(level, lx, surfY - 1, lz + 1, Blocks.f_49991_.m_49966_());
            set(level, lx, surfY - 1, lz - 1, Blocks.f_49991_.m_49966_());
        }
    }

    // ========================================================================
    // UNDERGROUND
    // ========================================================================

    private void generateUnderground(ServerLevel level, int cx, int cz, Random rng) {
        // Room — 1 in 7 chance
        if (rng.nextInt(7) == 0) {
            int ux = cx + 3 + rng.nextInt(10);
            int uz = cz + 3 + rng.nextInt(10);
            int uy = 15 + rng.nextInt(25); // underground Y 15-39

            buildUndergroundRoom(level, ux, uy, uz, rng);
        }

        // Vein — 1 in 3 chance, replaces only non-air blocks
        if (rng.nextInt(3) == 0) {
            int vx = cx + rng.nextInt(16);
            int vz = cz + rng.nextInt(16);
            int vy = 8 + rng.nextInt(35);
            for (int i = 0; i < 6; i++) {
                // The six blocks lie within ±2 in x and z and ±1 in y of the centre, and may land
                // on the same spot.
                int bx = vx + rng.nextInt(5) - 2;
                int by = vy + rng.nextInt(3) - 1;
                int bz = vz + rng.nextInt(5) - 2;
                BlockPos p = new BlockPos(bx, by, bz);
                // Only non-air blocks are replaced, so the vein never fills open space.
                if (!level.m_8055_(p).m_60795_()) {
                    set(level, bx, by, bz, Blocks.f_50723_.m_49966_());
                }
            }
        }
    }

    // ========================================================================
    // HELPERS
    // ========================================================================

    private void buildRuin(ServerLevel level, int cx, int cy, int cz, Random rng) {
        // Width and depth are 5–8, wall height 2–4.
        int w = 5 + rng.nextInt(4);
        int d = 5 + rng.nextInt(4);
        int h = 2 + rng.nextInt(3);
        BlockState wall = Blocks.f_50730_.m_49966_();

        for (int x = 0; x < w; x++) {
            for (int z = 0; z < d; z++) {
                // Only perimeter cells get blocks; the interior is left as it was.
                boolean isWall = x == 0 || x == w - 1 || z == 0 || z == d - 1;
                if (isWall) {
                    for (int y = 0; y < h; y++) {
                        if (rng.nextFloat() < 0.35f) continue; // break wall
                        // A block above the bottom row survives both checks with chance 0.65 × 0.6
                        // = 0.39; a bottom-row block with 0.65.
                        if (y > 0 && rng.nextFloat() < 0.4f) continue; // no top
                        set(level, cx + x, cy + y, cz + z, wall);
                    }
                }
            }
        }

        // Integer division picks the centre: width 5 gives offset 2, width 8 gives offset 4.
        if (rng.nextBoolean()) {
            set(level, cx + w / 2, cy, cz + d / 2, Blocks.f_50310_.m_49966_());
        }
        if (rng.nextFloat() < 0.3f) {
            set(level, cx + 1, cy, cz + 1, Blocks.f_50084_.m_49966_());
        }
    }

    /**
     * The whole 5×5×4 box is overwritten: a one-block shell with air inside, whatever was there
     * before.
     */
    private void buildUndergroundRoom(ServerLevel level, int cx, int cy, int cz, Random rng) {
        for (int x = 0; x < 5; x++) {
            for (int z = 0; z < 5; z++) {
                for (int y = 0; y < 4; y++) {
                    boolean isBound = x == 0 || x == 4 || z == 0 || z == 4 || y == 0 || y == 3;
                    set(level, cx + x, cy + y, cz + z, isBound ? Blocks.f_50730_.m_49966_() : Blocks.f_50016_.m_49966_());
                }
            }
        }
        set(level, cx + 2, cy + 1, cz, Blocks.f_50016_.m_49966_());
        set(level, cx + 2, cy + 2, cz, Blocks.f_50016_.m_49966_());
        set(level, cx + 1, cy + 1, cz + 1, Blocks.f_50084_.m_49966_());
        set(level, cx + 3, cy + 1, cz + 3, Blocks.f_50084_.m_49966_());

        // Spawner — 50%
        if (rng.nextBoolean()) {
            BlockPos spawnerPos = new BlockPos(cx + 2, cy + 1, cz + 2);
            // Placed with flag 3, unlike the flag 2 used by set(), and the block entity is read
            // back; the type check also covers a missing one.
            level.m_7731_(spawnerPos, Blocks.f_50085_.m_49966_(), 3);
            BlockEntity blockEntity = level.m_7702_(spawnerPos);
            if (blockEntity instanceof SpawnerBlockEntity spawner) {
                String mob = rng.nextBoolean() ? "minecraft:wither_skeleton" : "minecraft:zombie";
                CompoundTag tag = new CompoundTag();
                CompoundTag spawnData = new CompoundTag();
                CompoundTag entityTag = new CompoundTag();
                entityTag.m_128359_("id", mob);
                spawnData.m_128365_("entity", entityTag);
                tag.m_128365_("SpawnData", spawnData);
                // Delays are in ticks: 200–400 is 10–20 seconds at 20 ticks per second.
                tag.m_128376_("MinSpawnDelay", (short) 200);
                tag.m_128376_("MaxSpawnDelay", (short) 400);
                tag.m_128376_("SpawnCount", (short) 1);
                tag.m_128376_("MaxNearbyEntities", (short) 4);
                tag.m_128376_("RequiredPlayerRange", (short) 10);
                spawner.m_142466_(tag);
            }
        }

        // Chest with a lore book — 25%
        if (rng.nextInt(4) == 0) {
            // The room already set a block at (3,1,3), so the chest replaces it.
            BlockPos chestPos = new BlockPos(cx + 3, cy + 1, cz + 3);
            level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
            BlockEntity chestEntity = level.m_7702_(chestPos);
            if (chestEntity instanceof ChestBlockEntity chest) {
                // Slot is 0–26, any of a single chest's 27 slots.
                chest.m_6836_(rng.nextInt(27), CipherBookFactory.createRandomLoreBook());
            }
        }
    }

    private int getSurface(ServerLevel level, int x, int z) {
        return level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
    }

    private void set(ServerLevel level, int x, int y, int z, BlockState state) {
        // Flag 2 sends the change to clients without neighbour block updates.
        level.m_7731_(new BlockPos(x, y, z), state, 2);
    }
}
