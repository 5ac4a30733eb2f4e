/*
 * Builds a floating island of radius 100 around (1000, 0) by queueing block placements through
 * AsyncWorldBuilder: terrain, obsidian-style trees, anomaly spots and towers, then a walled
 * citadel with a maze and a totem room 55 blocks north, a path to it, and finally mobs. The work
 * runs in three phases, each guarded by static flags: generateIfNeeded queues terrain once its
 * chunks are loaded, buildCitadelsIfNeeded runs once terrainReady is set, and spawnMobsWhenReady
 * waits until the queue is empty. Fixed seeds (42 for terrain, 99 for the citadel and mobs) make
 * the layout repeat, as long as the order of random draws stays the same. Blocks that must not be
 * overwritten by queued work are placed with runWhenDrained.
 */
package com.dordarex.world;

import com.dordarex.DordaRex;
import com.dordarex.registry.ModBlocks;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * All state is static, so one island and one set of phase flags serve the whole server until reset
 * clears them.
 */
public class VoidWorldBuilder {

    // Spawn — 1000 bloków od domyślnego spawna
    public static final int SPAWN_X  = 1000;
    public static final int SPAWN_Z  = 0; // twierdza 55 bloków stąd
    public static final int BASE_Y   = 64;
    /**
     * Every scatter loop below draws offsets with nextInt(200) - 100, giving -100..99, and then
     * filters by distance against this radius.
     */
    static final int WORLD_RADIUS    = 100; // wyspa o promieniu 100

    /**
     * Set at the start of phase 1, before any chunk is loaded, so a second call never starts
     * another loader.
     */
    private static boolean generated    = false;
    private static boolean citadelBuilt   = false;

    public static boolean isGenerated() { return generated; }
    /** The island, its citadel and its mobs stand: the build queue drained once after both. */
    public static boolean isReady() { return mobsSpawned; }

    private static boolean mobsSpawned  = false;
    private static boolean terrainReady = false;
    /**
     * Kept after the citadel is queued so that mob placement continues the same random sequence
     * (seed 99) instead of starting again.
     */
    private static java.util.Random citadelRng = null;

    /** A new server's void is checked and built again. */
    static void reset() { generated = citadelBuilt = mobsSpawned = terrainReady = false; citadelRng = null; }

    public static void generateIfNeeded(ServerLevel level) {
        if (generated) return;
        generated = true;
        DordaRex.LOGGER.info("[DordaRex] Ładowanie chunków świata void w tle...");
        // The load radius is 116, one chunk beyond the island edge, so every column the terrain
        // loop touches lies in a loaded area before the callback runs.
        ChunkLoadScheduler.startAroundBlock("void_terrain", level, SPAWN_X, SPAWN_Z, WORLD_RADIUS + 16, () -> {
            BlockPos check = new BlockPos(SPAWN_X, BASE_Y - 1, SPAWN_Z);
            // If the spawn column already holds the base-layer block at BASE_Y - 1, the island was
            // built in an earlier session, so all three phases are marked done and nothing is
            // queued again.
            if (level.m_8055_(check).m_60713_(Blocks.f_50752_)) {
                citadelBuilt  = true;
                mobsSpawned   = true;
                terrainReady  = true;
                DordaRex.LOGGER.info("[DordaRex] Void world już istnieje — pomijam generację.");
                return;
            }
            generate(level);
            // Set only after generate has queued everything; buildCitadelsIfNeeded waits for it,
            // which keeps the citadel's blocks behind the terrain in the queue.
            terrainReady = true;
            DordaRex.LOGGER.info("[DordaRex] Void world built.");
        });
    }

    /** Faza 2: buduj cytadelę przez AsyncWorldBuilder */
    public static void buildCitadelsIfNeeded(ServerLevel level) {
        // All three flags are static, so they are shared by every level and last until the next
        // server starts (reset).
        if (citadelBuilt || !generated || !terrainReady) return; // teren musi być ukończony
        // Set before anything is queued, so a call that comes in while this one is still
        // enqueueing returns at the guard.
        citadelBuilt = true;
        DordaRex.LOGGER.info("[DordaRex] Building citadel (async)...");
        citadelRng = new java.util.Random(99);
        // The citadel is centred at z = -55; buildCitadel and then buildPathToCitadel both draw on
        // citadelRng or the fixed layout, and the mob phase continues from whatever state
        // citadelRng is left in.
        buildCitadel(level, SPAWN_X, BASE_Y, SPAWN_Z - 55, citadelRng);
        buildPathToCitadel(level, SPAWN_X, SPAWN_Z, SPAWN_Z - 55);
        DordaRex.LOGGER.info("[DordaRex] Citadel enqueued ({} blocks).", AsyncWorldBuilder.queueSize());
    }

    /** Faza 3: spawnuj moby gdy kolejka pusta */
    public static void spawnMobsWhenReady(ServerLevel level) {
        if (mobsSpawned || !generated || !citadelBuilt) return;
        // Mobs wait until every queued block has been placed, so they never spawn into terrain or
        // citadel walls that are not yet built.
        if (AsyncWorldBuilder.queueSize() > 0) return;
        mobsSpawned = true;
        // The fresh Random(99) is used only if citadelRng is null when this runs.
        java.util.Random rng = citadelRng != null ? citadelRng : new java.util.Random(99);
        spawnWorldMobs(level, rng);
        DordaRex.LOGGER.info("[DordaRex] Świat void gotowy — moby zespawnowane.");
    }

    private static void generate(ServerLevel level) {
        // One generator is shared by the terrain, forest and anomaly passes, in that order. Adding
        // or removing any draw in an earlier pass shifts every position chosen after it.
        Random rng = new Random(42);
        DordaRex.LOGGER.info("[DordaRex] Building terrain...");
        buildTerrain(level, rng);
        DordaRex.LOGGER.info("[DordaRex] Building forest...");
        buildObsidianForest(level, rng);
        DordaRex.LOGGER.info("[DordaRex] Placing anomalies...");
        buildAnomalies(level, rng);
        // Placed directly once the queue has drained, so the terrain queued above can't replace it
        AsyncWorldBuilder.runWhenDrained(level, () -> placeSpawnMarker(level));
        // Moby i cytadela w osobnych fazach, żeby main thread nie blokował
        DordaRex.LOGGER.info("[DordaRex] Terrain enqueued ({} blocks).", AsyncWorldBuilder.queueSize());
    }

    // ── Teren ─────────────────────────────────────────────────────────────────

    private static void buildTerrain(ServerLevel level, Random rng) {
        // Walks the 201 by 201 square of offsets and keeps only the cells within distance 100,
        // which gives a disc.
        for (int dx = -WORLD_RADIUS; dx <= WORLD_RADIUS; dx++) {
            for (int dz = -WORLD_RADIUS; dz <= WORLD_RADIUS; dz++) {
                float dist = (float) Math.sqrt(dx * dx + dz * dz);
                if (dist > WORLD_RADIUS) continue;

                int x = SPAWN_X + dx;
                int z = SPAWN_Z + dz;

                // Wysokość: bazowa + szum sinusoidy, wygaszany w kierunku brzegu
                float noise = (float)(
                    Math.sin(dx * 0.07) * Math.cos(dz * 0.05) * 3.0 +
                    Math.sin(dx * 0.13 + dz * 0.09) * 2.0 +
                    Math.cos(dx * 0.04 - dz * 0.11) * 1.5
                );
                // The fade falls linearly from 1 at the centre to 0 at the rim. At dist 50 it is
                // 0.5, so the noise is halved, and at dist 100 the height is flat BASE_Y.
                float edgeFade = Math.max(0, 1f - dist / WORLD_RADIUS);
                // Worked example at the centre: noise = 0·1·3 + 0·2 + 1·1.5 = 1.5, the fade is 1,
                // and the cast truncates 1.5 to 1, so height = 65 and blocks go in at y 64 and 65.
                // Truncation toward zero means a product such as -0.9 still gives height 64.
                int height = BASE_Y + (int)(noise * edgeFade);

                // Bedrock base
                enqueueBlock(level, x, BASE_Y - 1, z, Blocks.f_50752_.m_49966_());

                // Wypełnij do height losowym blokiem terenowym
                for (int y = BASE_Y; y <= height; y++) {
                    // The random draw is taken per block, not per column, so each layer of a
                    // column can pick a different material.
                    BlockState surface = terrainBlock(dx, dz, rng);
                    enqueueBlock(level, x, y, z, surface);
                }

                // Zagłębienia poniżej BASE_Y
                if (height < BASE_Y && dist < WORLD_RADIUS - 10) {
                    // A negative height (for example noise·fade = -2.4 gives height 62) leaves the
                    // column empty above the base. Inside dist 90 this queues a second block at
                    // BASE_Y - 1, after the base block at the same position.
                    enqueueBlock(level, x, BASE_Y - 1, z, Blocks.f_50135_.m_49966_());
                    if (rng.nextInt(5) == 0)
                        enqueueBlock(level, x, BASE_Y,     z, Blocks.f_50084_.m_49966_());
                }
            }
        }
    }

    private static BlockState terrainBlock(int dx, int dz, Random rng) {
        // h is the sine mapped into 0..1, so h·8 falls in 0..8.
        float h = (float)(Math.sin(dx * 127.1 + dz * 311.7) * 0.5 + 0.5);
        // The cast covers the whole sum, which lies between 0 and 10, and %8 then folds it into
        // 0..7. For example, h = 0.9 with a draw of 2 gives (int)9.2 = 9, and 9 % 8 = 1, which
        // selects the first case.
        int i = (int)(h * 8 + rng.nextInt(3)) % 8;
        return switch (i) {
            case 0,1 -> Blocks.f_50137_.m_49966_();
            case 2,3 -> Blocks.f_50730_.m_49966_();
            case 4   -> Blocks.f_50134_.m_49966_();
            case 5   -> Blocks.f_50136_.m_49966_();
            case 6   -> Blocks.f_50723_.m_49966_();
            default  -> Blocks.f_49994_.m_49966_();
        };
    }

    // ── Las obsydianowy ───────────────────────────────────────────────────────

    private static void buildObsidianForest(ServerLevel level, Random rng) {
        // Drzewa rozrzucone po całej wyspie
        for (int i = 0; i < 60; i++) {
            int tx, tz;
            // Up to 20 samples are tried. If none lands more than 18 blocks from spawn, inside
            // radius 95, and more than 22 from the citadel centre, the last sample is used anyway.
            int attempts = 0;
            do {
                tx = SPAWN_X + rng.nextInt(200) - 100;
                tz = SPAWN_Z + rng.nextInt(200) - 100;
                float d  = (float) Math.sqrt((tx - SPAWN_X) * (tx - SPAWN_X) + (tz - SPAWN_Z) * (tz - SPAWN_Z));
                float dc = (float) Math.sqrt((tx - SPAWN_X) * (tx - SPAWN_X) + (tz - (SPAWN_Z - 55)) * (tz - (SPAWN_Z - 55)));
                if (d > 18 && d < WORLD_RADIUS - 5 && dc > 22) break; // 22 bloków wokół cytadeli
            } while (++attempts < 20);
            // Trees always stand on BASE_Y, so their trunks start at y 65 whatever the local
            // terrain height is.
            int ty = BASE_Y; // zawsze na poziomie wyspy, niezależnie od noise
            buildObsidianTree(level, tx, ty + 1, tz, rng);
        }
    }

    private static void buildObsidianTree(ServerLevel level, int x, int y, int z, Random rng) {
        // Trunks are 4 to 9 blocks tall.
        int trunkH = 4 + rng.nextInt(6);
        // Pień
        for (int i = 0; i < trunkH; i++)
            enqueueBlock(level, x, y + i, z, Blocks.f_50723_.m_49966_());

        // Korona — okrągła warstwa z losowymi lukami
        int top = y + trunkH;
        // The crown radius is 2 or 3. A cell is kept while its distance is at most cr + 0.5, and
        // then 30 percent of the kept cells are dropped at random.
        int cr = 2 + rng.nextInt(2);
        for (int ldx = -cr; ldx <= cr; ldx++) {
            for (int ldz = -cr; ldz <= cr; ldz++) {
                if (Math.sqrt(ldx * ldx + ldz * ldz) > cr + 0.5f) continue;
                if (rng.nextFloat() < 0.3f) continue;
                enqueueBlock(level, x + ldx, top, z + ldz, Blocks.f_50080_.m_49966_());
            }
        }
        // Latarnica na szczycie
        enqueueBlock(level, x, top + 1, z, Blocks.f_50135_.m_49966_());
        // The two-block cap sits right above the crown layer, at top + 1 and top + 2.
        enqueueBlock(level, x, top + 2, z, Blocks.f_50084_.m_49966_());

        // Ruchoma anomalia (średnio co 4 drzewo)
        if (rng.nextInt(4) == 0)
            MovingAnomalySystem.registerAnomaly(x, top, z, Blocks.f_50723_.m_49966_());
    }

    // ── Anomalie ──────────────────────────────────────────────────────────────

    private static void buildAnomalies(ServerLevel level, Random rng) {
        // Plamy dusz rozrzucone po mapie
        for (int i = 0; i < 80; i++) {
            int ax = SPAWN_X + rng.nextInt(200) - 100;
            int az = SPAWN_Z + rng.nextInt(200) - 100;
            // A rejected sample still uses up its index i, so fewer than 80 spots are placed, and
            // the every-fifth rule below applies to the index, not to the count of placed spots.
            if (Math.sqrt((ax - SPAWN_X) * (ax - SPAWN_X) + (az - SPAWN_Z) * (az - SPAWN_Z)) > WORLD_RADIUS) continue;

            enqueueBlock(level, ax, BASE_Y, az, Blocks.f_50135_.m_49966_());
            enqueueBlock(level, ax, BASE_Y + 1, az, Blocks.f_50084_.m_49966_());

            // Co 5 anomalia się przemieszcza
            if (i % 5 == 0)
                MovingAnomalySystem.registerAnomaly(ax, BASE_Y + 1, az, Blocks.f_50084_.m_49966_());
        }

        // Wieże (pionowe struktury anomalii)
        for (int i = 0; i < 10; i++) {
            int ax = SPAWN_X + rng.nextInt(200) - 100;
            int az = SPAWN_Z + rng.nextInt(200) - 100;
            float d = (float) Math.sqrt((ax - SPAWN_X) * (ax - SPAWN_X) + (az - SPAWN_Z) * (az - SPAWN_Z));
            // Towers are kept only between 20 and 85 blocks from spawn. Each is 4 blocks tall (y
            // 64 to 67), and its top block is registered as moving.
            if (d > WORLD_RADIUS - 15 || d < 20) continue;
            for (int h = 0; h < 4; h++)
                enqueueBlock(level, ax, BASE_Y + h, az, Blocks.f_50723_.m_49966_());
            MovingAnomalySystem.registerAnomaly(ax, BASE_Y + 3, az, Blocks.f_50723_.m_49966_());
        }
    }

    // ── Master Marker (obok respawnu, widoczne z dala) ───────────────────────

    private static void placeSpawnMarker(ServerLevel level) {
        // Called through runWhenDrained, so it uses set rather than the queue, and its blocks land
        // after every queued terrain block.
        int y = BASE_Y + 1; // 1 blok nad ziemią żeby było widać
        // Platforma
        set(level, SPAWN_X,     y,     SPAWN_Z, Blocks.f_50656_.m_49966_());
        set(level, SPAWN_X + 1, y,     SPAWN_Z, Blocks.f_50656_.m_49966_());
        set(level, SPAWN_X - 1, y,     SPAWN_Z, Blocks.f_50656_.m_49966_());
        set(level, SPAWN_X,     y,     SPAWN_Z + 1, Blocks.f_50656_.m_49966_());
        set(level, SPAWN_X,     y,     SPAWN_Z - 1, Blocks.f_50656_.m_49966_());
        set(level, SPAWN_X,     y + 1, SPAWN_Z, Blocks.f_50682_.m_49966_());
    }

    // ── Cytadela ──────────────────────────────────────────────────────────────

    private static void buildCitadel(ServerLevel level, int sx, int sy, int sz, Random rng) {
        // The citadel is 50 by 50 with walls 22 high. With sx = 1000 and sz = -55 this gives x0 =
        // 975, x1 = 1024, z0 = -80 and z1 = -31.
        int W = 50, H = 22, D = 50;
        int x0 = sx - W / 2, z0 = sz - D / 2;
        int x1 = x0 + W - 1,  z1 = z0 + D - 1;

        // Platforma
        for (int x = x0 - 2; x <= x1 + 2; x++)
            for (int z = z0 - 2; z <= z1 + 2; z++)
                for (int y = sy - 3; y <= sy; y++)
                    enqueueBlock(level, x, y, z, Blocks.f_50752_.m_49966_());

        // Ściany
        for (int x = x0; x <= x1; x++)
            for (int h = 1; h <= H; h++) {
                // The z0 and z1 walls span y 65 to 86. The roof layer at sy + H shares its top
                // row.
                enqueueBlock(level, x, sy + h, z0, Blocks.f_50752_.m_49966_());
                enqueueBlock(level, x, sy + h, z1, Blocks.f_50752_.m_49966_());
            }
        // The side walls reuse the corner columns already queued by the loop above.
        for (int z = z0; z <= z1; z++)
            for (int h = 1; h <= H; h++) {
                enqueueBlock(level, x0, sy + h, z, Blocks.f_50752_.m_49966_());
                enqueueBlock(level, x1, sy + h, z, Blocks.f_50752_.m_49966_());
            }

        // Dach
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++)
                enqueueBlock(level, x, sy + H, z, Blocks.f_50752_.m_49966_());

        // Wnętrze
        for (int x = x0 + 1; x < x1; x++)
            for (int z = z0 + 1; z < z1; z++)
                for (int h = 1; h < H; h++)
                    enqueueBlock(level, x, sy + h, z, Blocks.f_50016_.m_49966_());

        // Podłoga
        for (int x = x0 + 1; x < x1; x++)
            for (int z = z0 + 1; z < z1; z++)
                enqueueBlock(level, x, sy, z, (x + z) % 3 == 0 ?
                    Blocks.f_50723_.m_49966_() :
                    Blocks.f_50730_.m_49966_());

        // Brama wejściowa
        for (int x = sx - 2; x <= sx + 2; x++)
            for (int h = 1; h <= 4; h++)
                enqueueBlock(level, x, sy + h, z1, Blocks.f_50016_.m_49966_());

        // Labirynt
        buildMaze(level, x0, sy, z0, W, D, rng);

        // Latarnice pod dachem
        for (int x = x0 + 5; x < x1 - 4; x += 5)
            for (int z = z0 + 5; z < z1 - 4; z += 5)
                enqueueBlock(level, x, sy + H - 1, z, Blocks.f_50682_.m_49966_());

        // Pokój totemu
        buildTotemRoom(level, sx, sy, sz - D / 2 + 6);

        // Wieże narożne
        for (int[] t : new int[][]{{x0,z0},{x1,z0},{x0,z1},{x1,z1}}) {
            // The corner columns rise to sy + 28 (y 92), six above the roof, and are queued last
            // among the citadel's parts.
            for (int h = 1; h <= H + 6; h++)
                enqueueBlock(level, t[0], sy + h, t[1], Blocks.f_50723_.m_49966_());
        }
    }

    /**
     * The maze walls are queued after the citadel's interior air, so they take effect after it.
     */
    private static void buildMaze(ServerLevel level, int x0, int sy, int z0, int W, int D, Random rng) {
        // Ściany labiryntu co 6 bloków, wysokie na 4, z losowymi lukami
        for (int gx = x0 + 6; gx < x0 + W - 6; gx += 6)
            for (int h = sy + 1; h <= sy + 4; h++)
                for (int z = z0 + 1; z < z0 + D - 1; z++)
                    if (rng.nextFloat() > 0.3f)
                        enqueueBlock(level, gx, h, z, Blocks.f_50080_.m_49966_());

        // Rows run at z0 + 6, z0 + 12 and so on while below z0 + 44, giving rows at -74, -68, -62,
        // -56, -50 and -44 for the default citadel. Each block has a 70 percent chance of being
        // placed, which leaves random gaps.
        for (int gz = z0 + 6; gz < z0 + D - 6; gz += 6)
            for (int h = sy + 1; h <= sy + 4; h++)
                for (int x = x0 + 1; x < x0 + W - 1; x++)
                    if (rng.nextFloat() > 0.3f)
                        enqueueBlock(level, x, h, gz, Blocks.f_50080_.m_49966_());

        // Hollow Cores w podłodze
        for (int i = 0; i < 10; i++) {
            // The offsets keep every core at least 3 blocks from the outer walls, with rx in x0 +
            // 3 .. x0 + 45.
            int rx = x0 + 3 + rng.nextInt(W - 6);
            int rz = z0 + 3 + rng.nextInt(D - 6);
            enqueueBlock(level, rx, sy, rz, Blocks.f_50135_.m_49966_());
            enqueueBlock(level, rx, sy + 1, rz, Blocks.f_50084_.m_49966_());
        }
    }

    private static void buildTotemRoom(ServerLevel level, int cx, int sy, int rz) {
        // For the default citadel, cx = 1000 and rz = -74, so the room spans x 992 to 1008 and z
        // -74 to -62. Its walls are 8 tall (y 65 to 72).
        int rx0 = cx - 8, rx1 = cx + 8, rz1 = rz + 12;

        // Ściany + dach
        for (int x = rx0; x <= rx1; x++) {
            for (int h = 1; h <= 8; h++) {
                enqueueBlock(level, x, sy + h, rz, Blocks.f_50723_.m_49966_());
                enqueueBlock(level, x, sy + h, rz1, Blocks.f_50723_.m_49966_());
            }
        }
        for (int z = rz; z <= rz1; z++) {
            for (int h = 1; h <= 8; h++) {
                enqueueBlock(level, rx0, sy + h, z, Blocks.f_50723_.m_49966_());
                enqueueBlock(level, rx1, sy + h, z, Blocks.f_50723_.m_49966_());
            }
        }
        for (int x = rx0; x <= rx1; x++)
            for (int z = rz; z <= rz1; z++)
                enqueueBlock(level, x, sy + 8, z, Blocks.f_50723_.m_49966_());

        // Wnętrze + podłoga rytualna
        for (int x = rx0 + 1; x < rx1; x++)
            for (int z = rz + 1; z < rz1; z++) {
                // This interior air is queued after the maze, so it clears any maze wall that
                // falls inside the room.
                for (int h = 1; h < 8; h++) enqueueBlock(level, x, sy + h, z, Blocks.f_50016_.m_49966_());
                enqueueBlock(level, x, sy, z, Blocks.f_50656_.m_49966_());
            }

        // Totem fuzji
        enqueueBlock(level, cx - 2, sy + 1, rz + 4, Blocks.f_50624_.m_49966_());
        // Both totem blocks stand at rz + 4; the third block sits four further in, at rz + 8.
        enqueueBlock(level, cx + 2, sy + 1, rz + 4, Blocks.f_50624_.m_49966_());
        enqueueBlock(level, cx,     sy + 1, rz + 8, Blocks.f_50265_.m_49966_());

        // Hollow cores
        for (int[] f : new int[][]{{rx0+2,rz+2},{rx1-2,rz+2},{rx0+2,rz1-2},{rx1-2,rz1-2}}) {
            enqueueBlock(level, f[0], sy,     f[1], Blocks.f_50135_.m_49966_());
            enqueueBlock(level, f[0], sy + 1, f[1], Blocks.f_50084_.m_49966_());
        }

        // A single block is hung one below the room's roof, above the centre line at rz + 6.
        enqueueBlock(level, cx, sy + 7, rz + 6, Blocks.f_50682_.m_49966_());

        // ── Skrzynia powrotu do overworldu ────────────────────────────────────
        // The sign goes up after the queue has drained, so the room's air can't replace it
        BlockPos sp = new BlockPos(cx, sy + 2, rz + 9);
        // Queued for after the drain because the room's interior air above would otherwise
        // overwrite the sign. With the default layout, the sign goes at (1000, 66, -65).
        AsyncWorldBuilder.runWhenDrained(level, () -> {
            set(level, sp.m_123341_(), sp.m_123342_(), sp.m_123343_(), Blocks.f_50676_.m_49966_());
            writeSign(level, sp,
                "§7Stój na skrzyni", "§8aby wrócić", "§8do normalnego", "§8świata.");
        });
    }

    // ── Ścieżka do cytadeli ──────────────────────────────────────────────────

    private static void buildPathToCitadel(ServerLevel level, int sx, int spawnZ, int citadelZ) {
        int step = 0;
        // Runs from z = -5 down to citadelZ + 26 = -29, which is the citadel platform's edge (z1 +
        // 2). That is 25 rows, three blocks wide at y 65.
        for (int z = spawnZ - 5; z >= citadelZ + 26; z--) {
            step++;
            for (int x = sx - 1; x <= sx + 1; x++) {
                // The step counter starts at 1, so the centre torches fall on steps 4, 8, ... 24,
                // which is six torches at z -8 through -28.
                enqueueBlock(level, x, BASE_Y + 1, z, Blocks.f_50730_.m_49966_());
                // Co 4 kroki pochodnia na środku ścieżki
                if (x == sx && step % 4 == 0)
                    enqueueBlock(level, x, BASE_Y + 2, z, ModBlocks.DARK_TORCH.get().m_49966_());
            }
        }
    }

    // ── Moby ──────────────────────────────────────────────────────────────────

    private static void spawnWorldMobs(ServerLevel level, Random rng) {
        int spawned = 0;
        // At most 300 samples are tried for 30 mobs. Each mob is placed between 22 and 92 blocks
        // from spawn, so if too many samples fall outside that ring, fewer than 30 spawn.
        for (int i = 0; i < 300 && spawned < 30; i++) {
            int mx = SPAWN_X + rng.nextInt(200) - 100;
            int mz = SPAWN_Z + rng.nextInt(200) - 100;
            float d = (float) Math.sqrt((mx - SPAWN_X) * (mx - SPAWN_X) + (mz - SPAWN_Z) * (mz - SPAWN_Z));
            if (d > WORLD_RADIUS - 8 || d < 22) continue;
            VoidMobRegistry.spawnCorruptedPassive(level, new BlockPos(mx, BASE_Y + 1, mz));
            spawned++;
        }
        // Grupa mobów wokół cytadeli
        VoidMobRegistry.spawnCitadelGroup(level, SPAWN_X, BASE_Y + 1, SPAWN_Z - 55, 8, 4);
        // Only the scattered mobs are counted; the citadel group is not included.
        DordaRex.LOGGER.info("[DordaRex] Void: spawned {} mobs", spawned);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static void enqueueBlock(ServerLevel level, int x, int y, int z, BlockState s) {
        AsyncWorldBuilder.enqueue(level, new BlockPos(x, y, z), s);
    }

    private static void set(ServerLevel level, int x, int y, int z, BlockState s) {
        // Returns without placing anything when the level's check on the chunk coordinates (x >>
        // 4, z >> 4) fails.
        if (!level.m_7232_(x >> 4, z >> 4)) return;
        level.m_7731_(new BlockPos(x, y, z), s, 3);
    }

    private static void writeSign(ServerLevel level, BlockPos pos, String l1, String l2, String l3, String l4) {
        BlockEntity be = level.m_7702_(pos);
        // Silently does nothing if the block at pos did not produce a sign block entity.
        if (!(be instanceof SignBlockEntity sign)) return;
        // Starts from the sign's current tag, so any other entries in it are kept and only
        // front_text is replaced.
        CompoundTag tag = sign.m_187482_();
        CompoundTag front = new CompoundTag();
        ListTag msgs = new ListTag();
        // Each line becomes a text component serialized to a string, in the fixed order l1 to l4.
        for (String line : new String[]{l1, l2, l3, l4})
            msgs.add(StringTag.m_129297_(
                Component.Serializer.m_130703_(
                    Component.m_237113_(line))));
        front.m_128365_("messages", msgs);
        front.m_128379_("has_glowing_text", true);
        front.m_128359_("color", "black");
        tag.m_128365_("front_text", front);
        // The edited tag goes back into the sign, and the next call marks it as changed.
        sign.m_142466_(tag);
        sign.m_6596_();
    }
}
