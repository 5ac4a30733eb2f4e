package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.world.AsyncWorldBuilder;
import com.dordarex.world.ModDimensions;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * NightmareDimension — Teleportuje gracza do wymiaru Wyspy Koszmarów i generuje go proceduralnie.
 */
public class NightmareDimension {

    /**
     * Unseeded, so the hole pattern, palettes and altar spots differ every time an island is
     * generated.
     */
    private static final Random RNG = new Random();
    // Współrzędne "podłogi" wymiaru — odległe od spawna gracza
    private static final int NIGHTMARE_X = -5000;
    private static final int NIGHTMARE_Y = 64;
    private static final int NIGHTMARE_Z = -5000;
    /**
     * The loop scans an 81 x 81 square, and only columns within 40 blocks of the centre are kept,
     * which gives a disc.
     */
    private static final int ISLAND_RADIUS = 40;

    // ─── Public API ──────────────────────────────────────────────────────────

    public static void teleportToNightmare(ServerPlayer player, ServerLevel currentLevel) {
        // Use the dedicated dordarex:void dimension instead of overworld
        ServerLevel voidLevel = player.m_20194_().m_129880_(ModDimensions.VOID);
        // On fallback the island is built in the player's current level at the same coordinates.
        if (voidLevel == null) {
            com.dordarex.DordaRex.LOGGER.warn("[NightmareDimension] dordarex:void == null, fallback do overworld");
            voidLevel = currentLevel;
        }

        generateNightmareIsland(voidLevel);

        // Pozwól graczowi zginąć i wrócić
        voidLevel.m_46469_()
                .m_46170_(GameRules.f_46133_)
                .m_46246_(true, player.m_20194_());

        ServerLevel targetLevel = voidLevel;
        // -4999.5 is NIGHTMARE_X + 0.5, the middle of the centre block, and 65 is one block above
        // the floor at NIGHTMARE_Y. Keep these literals in step with the constants. The player is
        // brought once the level's build queue (the island with it) has been placed.
        AsyncWorldBuilder.runWhenDrained(targetLevel, () -> player.m_8999_(targetLevel,
                -4999.5, 65, -4999.5,
                player.m_146908_(), player.m_146909_()));
    }

    // ─── Terrain ─────────────────────────────────────────────────────────────

    private static void generateNightmareIsland(ServerLevel level) {
        // The island is generated only when the centre block at floor height is air. Any other
        // block there counts as an existing island; the centre column never gets a hole.
        BlockPos center = new BlockPos(NIGHTMARE_X, NIGHTMARE_Y, NIGHTMARE_Z);
        // Nie generuj ponownie jeśli już istnieje
        if (!level.m_8055_(center).m_60795_()) return;

        DordaRex.LOGGER.info("[DordaRex] Generating nightmare island at {}", center);

        // ─ Base dissolving terrain ─────────────────────────────────────────
        for (int x = -ISLAND_RADIUS; x <= ISLAND_RADIUS; x++) {
            for (int z = -ISLAND_RADIUS; z <= ISLAND_RADIUS; z++) {
                double dist = Math.sqrt(x * x + z * z);
                if (dist > ISLAND_RADIUS) continue;

                // Im dalej od centrum, tym więcej dziur (dissolving edges)
                double holeChance = 0.15 + (dist / ISLAND_RADIUS) * 0.35;
                // The hole chance rises linearly from 0.15 at the centre to 0.50 at the rim. For
                // example, dist 20 gives 0.15 + 0.5 * 0.35 = 0.325.
                if ((x != 0 || z != 0) && RNG.nextDouble() < holeChance) continue;

                BlockState blockState = pickNightmareBlock(x, z, dist);
                BlockPos pos = new BlockPos(NIGHTMARE_X + x, NIGHTMARE_Y, NIGHTMARE_Z + z);

                // Each kept column gets a surface block at NIGHTMARE_Y, fill one below, and in 30%
                // of columns a second fill block two below.
                AsyncWorldBuilder.enqueue(level, pos, blockState);

                // Blend below
                AsyncWorldBuilder.enqueue(level, pos.m_7495_(), Blocks.f_152550_.m_49966_());
                if (RNG.nextFloat() < 0.3f)
                    AsyncWorldBuilder.enqueue(level, pos.m_6625_(2), Blocks.f_152550_.m_49966_());

                // Occasional surface anomalies
                if (RNG.nextFloat() < 0.04f) {
                    AsyncWorldBuilder.enqueue(level, pos.m_7494_(), pickAnomalyBlock());
                }

                // Rare surface block on top
                if (RNG.nextFloat() < 0.008f) {
                    // This targets the same block above as the anomaly. When both roll, both
                    // writes are queued for that position, and this one comes second.
                    AsyncWorldBuilder.enqueue(level, pos.m_7494_(), Blocks.f_50084_.m_49966_());
                }
            }
        }

        // ─ Scattered altar clusters ──────────────────────────────────────
        for (int i = 0; i < 4; i++) {
            // A Gaussian with a spread of 15 puts most clusters within about 15 blocks of the
            // centre. The cast truncates toward zero, and clusters may land over holes or beyond
            // the disc.
            int ax = (int)(RNG.nextGaussian() * 15);
            int az = (int)(RNG.nextGaussian() * 15);
            buildAltarCluster(level, NIGHTMARE_X + ax, NIGHTMARE_Y, NIGHTMARE_Z + az);
        }

        DordaRex.LOGGER.info("[DordaRex] Nightmare island generated.");
    }

    /**
     * The bands use dist: under 10 is the centre, 10 up to 25 is the middle, and 25 or more is the
     * edge. The thresholds are cumulative, so the mid band splits 30/20/20/15/15 percent.
     */
    private static BlockState pickNightmareBlock(int x, int z, double dist) {
        float r = RNG.nextFloat();
        if (dist < 10) {
            // Center palette
            if (r < 0.40f) return Blocks.f_50723_.m_49966_();
            if (r < 0.70f) return Blocks.f_50730_.m_49966_();
            return Blocks.f_152550_.m_49966_();
        } else if (dist < 25) {
            // Mid palette
            if (r < 0.30f) return Blocks.f_50135_.m_49966_();
            if (r < 0.50f) return Blocks.f_50730_.m_49966_();
            if (r < 0.70f) return Blocks.f_152550_.m_49966_();
            if (r < 0.85f) return Blocks.f_50137_.m_49966_();
            return Blocks.f_152496_.m_49966_();
        } else {
            // Edge palette
            if (r < 0.25f) return Blocks.f_50135_.m_49966_();
            if (r < 0.50f) return Blocks.f_49994_.m_49966_();
            if (r < 0.75f) return Blocks.f_152550_.m_49966_();
            return Blocks.f_50730_.m_49966_();
        }
    }

    /**
     * The cumulative thresholds give 30/20/20/15/15 percent across the five blocks.
     */
    private static BlockState pickAnomalyBlock() {
        float r = RNG.nextFloat();
        if (r < 0.30f) return Blocks.f_50135_.m_49966_();
        if (r < 0.50f) return Blocks.f_50732_.m_49966_();
        if (r < 0.70f) return Blocks.f_152550_.m_49966_();
        if (r < 0.85f) return Blocks.f_50080_.m_49966_();
        return Blocks.f_50723_.m_49966_();
    }

    /**
     * The base sits at y. The tower is 2 or 3 blocks tall, and the cap lands at y + 3 or y + 4.
     */
    private static void buildAltarCluster(ServerLevel level, int cx, int y, int cz) {
        // Small 3x3 base
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos base = new BlockPos(cx + dx, y, cz + dz);
                AsyncWorldBuilder.enqueue(level, base, Blocks.f_50723_.m_49966_());
            }
        }
        // Central tower
        int height = 2 + RNG.nextInt(2);
        for (int dy = 1; dy <= height; dy++) {
            AsyncWorldBuilder.enqueue(level, new BlockPos(cx, y + dy, cz), Blocks.f_50723_.m_49966_());
        }
        AsyncWorldBuilder.enqueue(level, new BlockPos(cx, y + height + 1, cz), Blocks.f_50084_.m_49966_());
    }

}
