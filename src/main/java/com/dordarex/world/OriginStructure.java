/*
 * Builds an underground bunker around the world origin, with a sunken slot for a portal and a
 * stairway up to a ground-level platform, at most once per server run. generateIfNeeded guards
 * with two static flags and probes for an existing build; otherwise generate reads the surface
 * height into surfaceY and runs five passes that only hand block states to AsyncWorldBuilder,
 * bedrock first and the surface entry last. Signs and container contents need block entities, so
 * they are set in a callback registered with AsyncWorldBuilder.runWhenDrained. Each step that
 * touches the level directly first checks the chunk (x >> 4, z >> 4) with m_7232_ and skips that
 * position if the check fails.
 */
package com.dordarex.world;

import com.dordarex.DordaRex;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Generuje podziemny bunkier z wnęką na portal oraz wejściem z powierzchni.
 *
 * Zakres bunkra:
 *   XZ: (-6..6, -11..2)
 *   Y:  0 (bedrock) .. 11 (sufit)
 *
 * Wejście z powierzchni = platforma nad (0,0) i schody schodzące w stronę +Z.
 * Bloki są kolejkowane w AsyncWorldBuilder.
 */
public class OriginStructure {

    /**
     * Set once generate has queued the blocks, or when the probe finds an existing build; it does
     * not record that the queued blocks were placed.
     */
    private static boolean generated  = false;
    private static boolean queued     = false;   // true od pierwszego wywołania generateIfNeeded()
    /**
     * Fixed seed, so in a fresh process the first container fill draws the same stack counts each
     * time; reset does not reseed it, so a later build in the same process continues the sequence.
     */
    private static final Random RNG = new Random(12345L);

    /* Poziom podłogi bunkra. */
    public static int portalY = 5;

    /* Poziom terenu nad (PX, PZ). */
    public static int surfaceY = 64;

    /* Punkt XZ portalu względem (0,0). */
    static final int PX = 0, PZ = -5;

    /* Zakres XZ bunkra. */
    static final int BLD_X0 = -6, BLD_X1 = 6;
    /**
     * Inclusive bounds: 13 columns in x by 14 in z, with the perimeter walls on these edges and
     * the interior at x -5..5, z -10..1.
     */
    static final int BLD_Z0 = -11, BLD_Z1 = 2;

    /* Zakres XZ wnęki na portal. */
    static final int SLOT_X0 = -1, SLOT_X1 = 1;
    /**
     * Inclusive 3 by 5 footprint centred on (PX, PZ) = (0, -5); the floor laid over it is
     * f_50723_, which is what the probe in generateIfNeeded tests for.
     */
    static final int SLOT_Z0 = -8, SLOT_Z1 = -4;

    public static boolean isGenerated() { return generated; }

    /** A new server's overworld is checked and built again. */
    static void reset() { generated = false; queued = false; }

    /**
     * Only the first call after reset does any work; all coordinates used below are absolute block
     * positions near (0, 0) of the level passed in.
     */
    public static void generateIfNeeded(ServerLevel level) {
        // Set before any work, so a second call does nothing even if this one returns early. Both
        // flags are static and last until the next server starts (reset).
        if (queued) return; // generowanie rusza tylko raz
        queued = true;
        
        BlockPos probe = new BlockPos(PX, 5, PZ);
        // An existing origin is recognised only by an f_50723_ block at (PX, 5, PZ) = (0, 5, -5),
        // the portal floor.
        // On a match nothing is queued and only surfaceY is re-read.
        if (level.m_8055_(probe).m_60713_(Blocks.f_50723_)) {
            generated = true;
            // The probe path still refreshes surfaceY, since the field starts at 64 in each
            // process and in this class is otherwise set only by generate.
            surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, PX, PZ);
            DordaRex.LOGGER.info("[DordaRex] Origin już istnieje.");
            return;
        }
        // generate returns once everything is queued, so the blocks and the deferred signs and
        // containers may still be pending when generated is set below.
        generate(level);
        generated = true;
    }

    private static void generate(ServerLevel level) {
        // Must be set before buildSurfaceEntry, which places the platform, shaft and stairs
        // relative to it.
        surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, PX, PZ);
        portalY   = 5; // bunkier pod ziemią

        DordaRex.LOGGER.info("[DordaRex] Origin: generuję bunkier+portal Y={}", portalY);

        // None of the five passes reads the level; they only enqueue, so a later pass never sees
        // what an earlier one queued.
        buildBedrock(level);
        buildPortalSlot(level);
        buildBunkerWalls(level);
        buildBunkerInterior(level);
        buildSurfaceEntry(level);

        // Tabliczki i skrzynie po opróżnieniu kolejki
        AsyncWorldBuilder.runWhenDrained(level, () -> {
            // Deferred because setWallSign needs the walls behind its signs, and fillBarrels needs
            // the four containers queued by buildBunkerInterior to exist before it can fetch their
            // block entities.
            placeSigns(level);
            fillBarrels(level);
        });

        // Counts AsyncWorldBuilder's queue as it stands right after the five passes.
        DordaRex.LOGGER.info("[DordaRex] Origin enqueued ({} blocks).",
                AsyncWorldBuilder.queueSize());
    }

    // ════════════════════════════════════════════════════════════════════
    //  WARSTWA 0 -- bedrock, Y=0..4
    // ════════════════════════════════════════════════════════════════════
    private static void buildBedrock(ServerLevel level) {
        // 13 × 14 columns, five layers each: 910 positions at y 0..4, some of which the slot pass
        // then queues as air.
        for (int x = BLD_X0; x <= BLD_X1; x++)
        for (int z = BLD_Z0; z <= BLD_Z1; z++)
        for (int y = 0; y <= 4; y++)
            enqueueBlock(level, x, y, z, Blocks.f_50752_.m_49966_());
    }

    // ════════════════════════════════════════════════════════════════════
    //  WNĘKA NA PORTAL -- wklęsły plac w podłodze, Y=2..4
    // ════════════════════════════════════════════════════════════════════
    private static void buildPortalSlot(ServerLevel level) {
        // Air at y 2..4 across the 3 × 5 slot footprint, 45 positions inside the bedrock layer.
        for (int x = SLOT_X0; x <= SLOT_X1; x++)
        for (int z = SLOT_Z0; z <= SLOT_Z1; z++)
        for (int y = 2; y <= 4; y++)
            enqueueBlock(level, x, y, z, Blocks.f_50016_.m_49966_());

        // Ring one block outside the slot, x -2..2 at z -9 and z -3, at y 4 and 5; the z loop
        // below closes the sides at x -2 and x 2.
        for (int x = -2; x <= 2; x++) {
            enqueueBlock(level, x, 4, SLOT_Z0 - 1, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, x, 4, SLOT_Z1 + 1, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, x, 5, SLOT_Z0 - 1, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, x, 5, SLOT_Z1 + 1, Blocks.f_50723_.m_49966_());
        }
        for (int z = SLOT_Z0 - 1; z <= SLOT_Z1 + 1; z++) {
            enqueueBlock(level, SLOT_X0 - 1, 4, z, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, SLOT_X1 + 1, 4, z, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, SLOT_X0 - 1, 5, z, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, SLOT_X1 + 1, 5, z, Blocks.f_50723_.m_49966_());
        }
        // The four ring corners are queued once more here, last, with f_50135_ at y 4 and f_50084_
        // at y 5.
        for (int[] c : new int[][]{{-2,-9},{2,-9},{-2,-3},{2,-3}}) {
            enqueueBlock(level, c[0], 4, c[1], Blocks.f_50135_.m_49966_());
            enqueueBlock(level, c[0], 5, c[1], Blocks.f_50084_.m_49966_());
        }

        // Bloki nad portalem
        enqueueBlock(level, 0, 7, -6, Blocks.f_50184_.m_49966_());
        enqueueBlock(level, 0, 8, -6, Blocks.f_50682_.m_49966_());
    }

    // ════════════════════════════════════════════════════════════════════
    //  ŚCIANY BUNKRA -- Y=5..11
    // ════════════════════════════════════════════════════════════════════
    private static void buildBunkerWalls(ServerLevel level) {
        // Floor at 5 matches portalY and the probe height; the walls fill y 6..10 between it and
        // the ceiling at 11.
        int floor   = 5;
        int ceiling = 11;

        // Podłoga; over the portal slot it is f_50723_, the portal floor VoidPortalHandler looks for
        for (int x = BLD_X0; x <= BLD_X1; x++)
        for (int z = BLD_Z0; z <= BLD_Z1; z++)
            enqueueBlock(level, x, floor, z, (x >= SLOT_X0 && x <= SLOT_X1 && z >= SLOT_Z0 && z <= SLOT_Z1
                    ? Blocks.f_50723_ : Blocks.f_50730_).m_49966_());

        // Sufit (z dziurami)
        for (int x = BLD_X0; x <= BLD_X1; x++)
        for (int z = BLD_Z0; z <= BLD_Z1; z++) {
            // A position is left open when |7x + 13z| is divisible by 4 and it is not on the outer
            // edge. For x = 1, z = 1: 20 % 4 = 0, open; for x = 1, z = 0: 7 % 4 = 3, closed. abs
            // is taken before %, so negative sums also land in 0..3.
            boolean hole = (Math.abs(x * 7 + z * 13) % 4 == 0)
                        && x != BLD_X0 && x != BLD_X1
                        && z != BLD_Z0 && z != BLD_Z1;
            if (!hole)
                enqueueBlock(level, x, ceiling, z, Blocks.f_50730_.m_49966_());
        }

        // Ściany obwodowe
        for (int y = floor + 1; y < ceiling; y++) {
            // Front and back walls at z -11 and z 2 choose their block by x, while the side loop
            // chooses by z, so each corner column is queued twice, first by x and then by z.
            for (int x = BLD_X0; x <= BLD_X1; x++) {
                enqueueBlock(level, x, y, BLD_Z0, wallBlock(x, y));
                enqueueBlock(level, x, y, BLD_Z1, wallBlock(x, y));
            }
            for (int z = BLD_Z0; z <= BLD_Z1; z++) {
                enqueueBlock(level, BLD_X0, y, z, wallBlock(z, y));
                enqueueBlock(level, BLD_X1, y, z, wallBlock(z, y));
            }
        }

        // Wnętrze -- powietrze
        for (int x = -5; x < BLD_X1; x++) for (int z = -10; z < BLD_Z1; z++) for(int y = floor + 1; y < ceiling; y++) {
             // Bounds x -5..5, z -10..1, y 6..10 are exactly the space inside the perimeter walls:
             // 11 × 12 × 5 = 660 positions.
             enqueueBlock(level, x, y, z, Blocks.f_50016_.m_49966_());
        }
        // Otwór wejściowy w przedniej ścianie (z=2)
        for (int y = floor + 1; y <= floor + 3; y++)
            for (int x = -1; x <= 1; x++)
                enqueueBlock(level, x, y, BLD_Z1, Blocks.f_50016_.m_49966_());
    }

    // ════════════════════════════════════════════════════════════════════
    //  WYPOSAŻENIE WNĘTRZA
    // ════════════════════════════════════════════════════════════════════
    private static void buildBunkerInterior(ServerLevel level) {
        int floor = 5;

        // Wstawki w podłodze
        enqueueBlock(level, -3, floor, -2, Blocks.f_50652_.m_49966_());
        enqueueBlock(level, -4, floor, -3, Blocks.f_50079_.m_49966_());
        enqueueBlock(level, 3,  floor, -1, Blocks.f_50224_.m_49966_());
        enqueueBlock(level, 4,  floor, -3, Blocks.f_50652_.m_49966_());

        // Łóżko w kącie lewym-tylnym
        enqueueBlock(level, -5, floor+1, -10,
                Blocks.f_50028_.m_49966_()
                        .m_61124_(BedBlock.f_54117_, Direction.SOUTH)
                        .m_61124_(BedBlock.f_49440_, BedPart.FOOT));
        // Both halves face SOUTH (+Z): the foot is at z -10 and the head one block further along
        // the facing, at z -9.
        enqueueBlock(level, -5, floor+1, -9,
                Blocks.f_50028_.m_49966_()
                        .m_61124_(BedBlock.f_54117_, Direction.SOUTH)
                        .m_61124_(BedBlock.f_49440_, BedPart.HEAD));

        enqueueBlock(level, 5, floor+1, -10, Blocks.f_50091_.m_49966_());
        enqueueBlock(level, 5, floor+1, -9,
                Blocks.f_50094_.m_49966_()
                        .m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH));
        enqueueBlock(level, 5, floor+1, -8,
                Blocks.f_50620_.m_49966_()
                        .m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH));

        // Kontenery na zapasy (wypełniane w fillBarrels)
        enqueueBlock(level, -4, floor+1, -1, Blocks.f_50618_.m_49966_()
                .m_61124_(BlockStateProperties.f_61372_, Direction.UP));
        // The containers at (-4, 6, -1), (4, 6, -2), (-2, 6, -10) and (2, 6, -10) must match the
        // positions fillBarrels fills; moving one here without changing it there leaves it empty.
        enqueueBlock(level, 4, floor+1, -2, Blocks.f_50618_.m_49966_()
                .m_61124_(BlockStateProperties.f_61372_, Direction.UP));
        enqueueBlock(level, -2, floor+1, -10, Blocks.f_50618_.m_49966_()
                .m_61124_(BlockStateProperties.f_61372_, Direction.EAST));
        enqueueBlock(level, 2, floor+1, -10, Blocks.f_50087_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH));

        // Bloki pod sufitem co 3 kratki
        for (int x = -4; x <= 4; x += 3)
        for (int z = -9; z <= 0; z += 3)
            if (Math.abs(x) + Math.abs(z) < 12)
                enqueueBlock(level, x, 10, z, Blocks.f_50682_.m_49966_());

        // Bloki na bocznych ścianach
        enqueueBlock(level, -5, floor + 3, -3,
                Blocks.f_50140_.m_49966_()
                        .m_61124_(BlockStateProperties.f_61374_, Direction.EAST));
        // Faces WEST, into the room from the east side at x 5, mirroring the EAST-facing block at
        // x -5.
        enqueueBlock(level, 5, floor + 3, -5,
                Blocks.f_50140_.m_49966_()
                        .m_61124_(BlockStateProperties.f_61374_, Direction.WEST));

        // Kolumny po obu stronach wnęki na portal
        enqueueBlock(level, -3, 9, -5, Blocks.f_50184_.m_49966_());
        enqueueBlock(level, -3, 8, -5, Blocks.f_50184_.m_49966_());
        enqueueBlock(level, 3, 9, -6, Blocks.f_50184_.m_49966_());
        enqueueBlock(level, 3, 8, -6, Blocks.f_50184_.m_49966_());

        enqueueBlock(level, -5, floor+1, -4, Blocks.f_50652_.m_49966_());
        enqueueBlock(level, -5, floor+2, -4, Blocks.f_50652_.m_49966_());
        enqueueBlock(level, 5, floor+1, -7, Blocks.f_50079_.m_49966_());
    }

    // ════════════════════════════════════════════════════════════════════
    //  WEJŚCIE NA POWIERZCHNIĘ -- platforma nad (0,0) i schody w stronę +Z
    // ════════════════════════════════════════════════════════════════════
    private static void buildSurfaceEntry(ServerLevel level) {
        // Every entry block below is placed relative to this snapshot of surfaceY taken by
        // generate.
        int sy = surfaceY; // poziom terenu

        // ── Okrągła platforma ─────────────────────────────────────────────
        for (int dx = -3; dx <= 3; dx++)
        for (int dz = -3; dz <= 3; dz++) {
            // Keeps offsets within radius 3.2: (3, 1) at 3.16 stays, while (2, 3) at 3.61 and (3,
            // 3) at 4.24 are skipped. The square border below then covers every edge cell of the 7
            // × 7, corners included.
            if (Math.sqrt(dx*dx + dz*dz) > 3.2) continue;
            enqueueBlock(level, dx, sy, dz, Blocks.f_50135_.m_49966_());
        }

        // ── Kwadratowe obramowanie platformy ─────────────────────────────
        for (int dx = -3; dx <= 3; dx++) {
            enqueueBlock(level, dx, sy, -3, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, dx, sy, 3,  Blocks.f_50723_.m_49966_());
        }
        for (int dz = -3; dz <= 3; dz++) {
            enqueueBlock(level, -3, sy, dz, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, 3,  sy, dz, Blocks.f_50723_.m_49966_());
        }
        enqueueBlock(level, 0, sy + 1, 0, Blocks.f_50682_.m_49966_());

        // ── Pionowy przejazd z powietrza w dół do Y=12 ───────────────────
        for (int y = surfaceY - 1; y >= 12; y--) {
            // Each pass queues y and y + 1, so the column at (0, 3) gets air from y 12 up to
            // surfaceY, which also queues air over the border cell at (0, sy, 3) queued earlier.
            // If surfaceY is 12 or lower, nothing is queued.
            enqueueBlock(level, 0, y, 3,     Blocks.f_50016_.m_49966_());
            enqueueBlock(level, 0, y + 1, 3, Blocks.f_50016_.m_49966_());
        }

        // ── Schody schodzące w stronę +Z, podparte do Y=12 ───────────────
        BlockState stair = Blocks.f_50731_.m_49966_()
                .m_61124_(StairBlock.f_56841_, Direction.NORTH)
                .m_61124_(StairBlock.f_56842_, Half.BOTTOM);
        // Four rows going +Z and down: row i sits at z 4 + i, y surfaceY - i, three wide (x
        // -1..1). With surfaceY 64 the last row is at z 7, y 61.
        for (int i = 0; i < 4; i++) {
            int sx = 0;
            int sz = 4 + i;
            int stepY = surfaceY - i;
            enqueueBlock(level, sx,     stepY, sz, stair);
            enqueueBlock(level, sx - 1, stepY, sz, stair);
            enqueueBlock(level, sx + 1, stepY, sz, stair);
            // Only the middle column x = 0 gets a support, from one below the step down to y 12;
            // for surfaceY 64 and i = 3 that is y 60..12, 49 blocks.
            for (int fy = stepY - 1; fy >= 12; fy--)
                enqueueBlock(level, sx, fy, sz, Blocks.f_50730_.m_49966_());
        }

        // Słupki po bokach wejścia
        for (int h = 0; h <= 3; h++) {
            // The posts at x ±1, z 4 share their lowest cell with the first stair row (i = 0, y =
            // sy), and the base lines below queue that same cell once more, last.
            enqueueBlock(level, -1, sy + h, 4, Blocks.f_50723_.m_49966_());
            enqueueBlock(level, 1,  sy + h, 4, Blocks.f_50723_.m_49966_());
        }
        // Podstawy słupków
        enqueueBlock(level, -1, sy, 4, Blocks.f_50139_.m_49966_());
        enqueueBlock(level, 1,  sy, 4, Blocks.f_50139_.m_49966_());
    }

    // ════════════════════════════════════════════════════════════════════
    //  TABLICZKI
    // ════════════════════════════════════════════════════════════════════
    private static void placeSigns(ServerLevel level) {
        // Runs from the drain callback; setWallSign places each sign straight into the level
        // rather than queuing it.
        int floor = 5;

        setWallSign(level, 3, floor+2, -6, Direction.WEST,
                "\u00a74WEJ\u015aCIE", "\u00a78ZABRONIZONE", "\u00a78\u00a7kDAY 47\u00a7r", "");

        setWallSign(level, -4, floor+4, -10, Direction.EAST,
                "\u00a78nie wracaj", "\u00a78tu w nocy", "", "");

        setWallSign(level, 0, floor+4, 1, Direction.NORTH,
                "\u00a74IT FOUND US", "\u00a78run", "", "");

        setWallSign(level, 2, floor+4, -10, Direction.SOUTH,
                "\u00a78zapasy", "\u00a78na \u00a74ostateczn", "\u00a78czarny dzie\u0144", "");
    }

    // ════════════════════════════════════════════════════════════════════
    //  SKRZYNIE
    // ════════════════════════════════════════════════════════════════════
    private static void fillBarrels(ServerLevel level) {
        // Each fillContainer call pairs items[i] with slots[i]. Random counts come from the seeded
        // RNG: 3 + nextInt(5) gives 3..7, 2 + nextInt(3) gives 2..4, 4 + nextInt(4) gives 4..7,
        // and nextInt(2) gives 0 or 1.
        int floor = 5;

        // Kontener lewy-przód
        fillContainer(level, new BlockPos(-4, floor+1, -1),
                new ItemStack[]{
                        new ItemStack(Items.f_42406_, 3 + RNG.nextInt(5)),
                        new ItemStack(Items.f_42580_, 2 + RNG.nextInt(3)),
                        new ItemStack(Items.f_42410_, 4 + RNG.nextInt(4)),
                        new ItemStack(Items.f_42576_, 8),
                        new ItemStack(Items.f_42436_, RNG.nextInt(2))
                },
                new int[]{0, 1, 2, 3, 8});

        // Kontener prawy-przód
        fillContainer(level, new BlockPos(4, floor+1, -2),
                new ItemStack[]{
                        new ItemStack(Items.f_42385_),
                        new ItemStack(Items.f_42383_),
                        new ItemStack(Items.f_42000_, 16),
                        new ItemStack(Items.f_42409_),
                        new ItemStack(Items.f_42468_)
                },
                new int[]{0, 1, 2, 3, 4});

        // Kontener przy tylnej ścianie
        fillContainer(level, new BlockPos(-2, floor+1, -10),
                new ItemStack[]{
                        new ItemStack(Items.f_42413_, 12),
                        new ItemStack(Items.f_42516_, 5),
                        new ItemStack(Items.f_42522_),
                        new ItemStack(Items.f_42524_),
                        new ItemStack(Items.f_41837_, 8)
                },
                new int[]{0, 1, 2, 3, 4});

        // Slot 13 here first receives a plain f_42615_ stack, which setNotebook then replaces with
        // the titled one; both write the same slot, so setNotebook must run after this call.
        fillContainer(level, new BlockPos(2, floor+1, -10),
                new ItemStack[]{
                        new ItemStack(Items.f_42415_, 2 + RNG.nextInt(3)),
                        new ItemStack(Items.f_42436_, 2),
                        new ItemStack(Items.f_42584_, 4),
                        new ItemStack(Items.f_42589_, 1),
                        new ItemStack(Items.f_42615_, 1)
                },
                new int[]{0, 1, 2, 4, 13});

        // Dziennik w tej skrzyni (nadpisuje slot 13)
        setNotebook(level, new BlockPos(2, floor+1, -10), 13);
    }

    // ════════════════════════════════════════════════════════════════════
    //  HELPERS
    // ════════════════════════════════════════════════════════════════════

    private static void fillContainer(ServerLevel level, BlockPos pos,
                                      ItemStack[] items, int[] slots) {
        // Returns silently when the chunk check fails; nothing retries, so that container stays
        // unfilled.
        if (!level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) return;
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof RandomizableContainerBlockEntity container) {
            // Stops at the shorter of the two arrays, so any extra items or extra slots are
            // ignored.
            for (int i = 0; i < items.length && i < slots.length; i++)
                container.m_6836_(slots[i], items[i]);
            container.m_6596_();
        }
    }

    /** Wkłada dziennik do wskazanego slotu skrzyni. */
    private static void setNotebook(ServerLevel level,
                                    BlockPos chestPos, int slot) {
        if (!level.m_7232_(chestPos.m_123341_() >> 4, chestPos.m_123343_() >> 4)) return;
        BlockEntity be = level.m_7702_(chestPos);
        if (!(be instanceof RandomizableContainerBlockEntity container)) return;

        // The book's tag is built by hand: title, author and a pages list whose entries are JSON
        // text components stored as strings, and m_41751_ then attaches the whole compound to the
        // stack.
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("title", "Dziennik - Dzie\u0144 47");
        tag.m_128359_("author", "Unknown");

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"Dzie\u0144 1: znale\u017ali\u015bmy anomali\u0119 przy 0,0. Co\u015b jest pod spodem.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Dzie\u0144 23: zbudowali\u015bmy baz\u0119. D\u017awi\u0119ki noc\u0105. Nie \u015bpimy.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Dzie\u0144 41: Tomasz znikn\u0105\u0142. Tylko ja zosta\u0142em. Szczelina si\u0119 poszerza.\"}"));
        // In the Java source, \\n yields the two characters backslash and n, which the JSON text
        // reads as a line break.
        pages.add(StringTag.m_129297_("{\"text\":\"Dzie\u0144 47: " +
                "\\n" +
                "Ono patrzy na mnie przez szczelin\u0119. " +
                "\\n" +
                "Nie wiem co jest po drugiej stronie. " +
                "\\n" +
                "Je\u015bli to czytasz...\\n\\nNIE WCH\"}"));

        tag.m_128365_("pages", pages);
        book.m_41751_(tag);
        container.m_6836_(slot, book);
        container.m_6596_();
    }

    /** Mapuje blok ściany na odpowiedni materiał (spójny styl). */
    private static BlockState wallBlock(int coord, int y) {
        // Same hash shape as the ceiling holes, taken mod 6 to pick one of six blocks. For coord
        // -6, y 6: |-42 + 78| = 36, 36 % 6 = 0, case 0; for coord 2, y 6: 92 % 6 = 2, case 2.
        // Because it is deterministic, a rebuild gives the same walls.
        int hash = Math.abs(coord * 7 + y * 13) % 6;
        return switch (hash) {
            case 0 -> Blocks.f_50224_.m_49966_();
            case 1 -> Blocks.f_50223_.m_49966_();
            case 2 -> Blocks.f_50222_.m_49966_();
            case 3 -> Blocks.f_50652_.m_49966_();
            case 4 -> Blocks.f_50079_.m_49966_();
            default -> Blocks.f_50730_.m_49966_();
        };
    }

    /** Szybki enqueue do AsyncWorldBuilder. */
    private static void enqueueBlock(ServerLevel level, int x, int y, int z,
                             BlockState s) {
        AsyncWorldBuilder.enqueue(level, new BlockPos(x, y, z), s);
    }

    /** Ustawia tabliczkę ścienną z czterema wierszami tekstu. */
    private static void setWallSign(ServerLevel level, int x, int y, int z,
                                    Direction facing,
                                    String l1, String l2, String l3, String l4) {
        BlockPos pos = new BlockPos(x, y, z);
        if (!level.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) return;

        // Placed directly rather than queued, because its block entity is fetched on the next
        // line.
        level.m_7731_(pos,
                Blocks.f_50158_.m_49966_()
                        .m_61124_(BlockStateProperties.f_61374_, facing),
                3);

        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof SignBlockEntity sign)) return;

        // The sign's existing tag is taken, its front_text replaced by four literal lines
        // serialized through Component.Serializer, black and without glow, and then loaded back
        // with m_142466_.
        CompoundTag tag = sign.m_187482_();
        CompoundTag front = new CompoundTag();
        ListTag msgs = new ListTag();
        for (String line : new String[]{l1, l2, l3, l4}) {
            Component c = Component.m_237113_(line);
            msgs.add(StringTag.m_129297_(Component.Serializer.m_130703_(c)));
        }
        front.m_128365_("messages", msgs);
        front.m_128379_("has_glowing_text", false);
        front.m_128359_("color", "black");
        tag.m_128365_("front_text", front);
        sign.m_142466_(tag);
        sign.m_6596_();
    }
}
