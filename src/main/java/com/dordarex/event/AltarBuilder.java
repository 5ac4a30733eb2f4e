/*
 * Places stone structures (altars) at random spots 50 to 150 blocks from a player's spawn point,
 * at most three per player, driven by level ticks. onTick runs one pass every 600 END events of
 * the level equal to Level.f_46428_. In each pass it filters players by AI phase, a 48000-tick
 * interval and their altar count, then rolls a 45% chance. tryBuildAltar then searches for a site
 * and hands it to buildAltar, which picks one of three shapes and sends every block through
 * AsyncWorldBuilder.enqueue. The two static maps keep per-player state across passes, and remove
 * clears them.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.world.AsyncWorldBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class AltarBuilder {

    private static final Random RNG = new Random();
    /**
     * Game time of a player's last build or failed 45% roll. A missing entry counts as 0, so
     * before game time 48000 nobody qualifies.
     */
    private static final Map<UUID, Long>    lastBuildTick = new HashMap<>();
    /**
     * Number of altars queued for each player; once it reaches MAX_ALTARS the player is skipped
     * until remove clears the entry.
     */
    private static final Map<UUID, Integer> altarCount    = new HashMap<>();
    private static final int INTERVAL    = 48000;
    private static final int MAX_ALTARS  = 3;

    /**
     * Clears both entries, so the player's count restarts at zero and their interval is measured
     * from 0 again.
     */
    public static void remove(UUID uid) {
        lastBuildTick.remove(uid);
        altarCount.remove(uid);
    }

    /**
     * Instance field, so each registered instance keeps its own throttle; it counts only END
     * events that pass the checks above it.
     */
    private int skip = 0;

    @SubscribeEvent
    public void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;
        // zamroź budowanie ołtarzy podczas Trybu Twórcy
        if (CreatorModeManager.isActive()) return;
        // The counter is incremented before the compare, so the pass runs on the 600th qualifying
        // event and then starts over from 0.
        if (++skip < 600) return;
        skip = 0;

        long now = level.m_46467_();
        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            AIStateManager ai = AIStateManager.get(uid);
            // Relies on the declaration order of AIStateManager.Phase: every phase declared before
            // AWARE is skipped.
            if (ai.getPhase().ordinal() < AIStateManager.Phase.AWARE.ordinal()) continue;

            long last = lastBuildTick.getOrDefault(uid, 0L);
            // Example: with last = 10000 and now = 50000 the gap is 40000, which is under 48000,
            // so the player waits.
            if (now - last < INTERVAL) continue;

            int built = altarCount.getOrDefault(uid, 0);
            if (built >= MAX_ALTARS) continue;
            // A failed roll still stamps the time, so the next chance needs a full INTERVAL. A
            // passed roll stamps it only if tryBuildAltar finds a site.
            if (RNG.nextFloat() > 0.45f) { lastBuildTick.put(uid, now); continue; }

            // When m_8961_ is null, the player's own X and Z are used with Y 64. That Y is never
            // read later; only the horizontal components are.
            BlockPos spawn = player.m_8961_() != null
                    ? player.m_8961_()
                    : new BlockPos((int) player.m_20185_(), 64, (int) player.m_20189_());

            tryBuildAltar(level, player, spawn, uid, now, built);
        }
    }

    /**
     * Samples up to 15 points; the first that passes every check gets the altar, updates both maps
     * and returns. If all 15 fail, nothing is stamped, so the player is tried again on the next
     * 600-event pass.
     */
    private void tryBuildAltar(ServerLevel level, ServerPlayer player,
                                BlockPos spawn, UUID uid, long now, int built) {
        for (int attempt = 0; attempt < 15; attempt++) {
            double angle = RNG.nextDouble() * Math.PI * 2;
            // Example: an angle of 0 and a dist of 100 give an offset of +100 on X and 0 on Z. The
            // dist always falls in [50, 150).
            double dist  = 50 + RNG.nextDouble() * 100;
            int ax = spawn.m_123341_() + (int)(Math.cos(angle) * dist);
            // ax >> 4 turns a block coordinate into a chunk coordinate and floors negatives (-1 >>
            // 4 = -1). Sites within 80 blocks of the player are then rejected, cutting a disc out
            // of the ring around spawn.
            int az = spawn.m_123343_() + (int)(Math.sin(angle) * dist);

            // Sprawdzaj czy chunk jest załadowany przed dostępem do bloków
            if (!level.m_7232_(ax >> 4, az >> 4)) continue;

            // distSqr 80*80=6400
            if (player.m_20275_(ax, player.m_20186_(), az) < 6400.0) continue;

            // The site is the surface position from the heightmap that ignores leaves, so the
            // altar's base sits at that returned position.
            BlockPos surface = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(ax, 0, az));
            // Minimalna wysokość powierzchni
            if (surface.m_123342_() < 55) continue;

            buildAltar(level, surface);
            // The counters change once the blocks are queued, so they count queued structures, not
            // finished ones.
            altarCount.put(uid, built + 1);
            lastBuildTick.put(uid, now);
            DordaRex.LOGGER.info("[DordaRex] Altar built at {} for {}",
                surface, player.m_7755_().getString());
            return;
        }
    }

    /**
     * nextInt(3) gives 0, 1 or 2 with equal odds, and 2 goes to the default branch.
     */
    private void buildAltar(ServerLevel level, BlockPos base) {
        int type = RNG.nextInt(3);
        switch (type) {
            case 0 -> buildPyramidAltar(level, base);
            case 1 -> buildObeliskAltar(level, base);
            default -> buildCrossAltar(level, base);
        }
    }

    /**
     * Builds a 3x3 layer at the base, a five-block plus one level up with a single block at +2 and
     * +3, and two diagonal corner blocks at +1. The centre at +1 is queued three times with the
     * same state.
     */
    private void buildPyramidAltar(ServerLevel level, BlockPos base) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                enqueueBlock(level, base.m_7918_(dx, 0, dz), Blocks.f_50135_.m_49966_());

        enqueueBlock(level, base.m_7494_(), Blocks.f_50723_.m_49966_());

        for (int d = -1; d <= 1; d++) {
            enqueueBlock(level, base.m_7494_().m_7918_(d, 0, 0), Blocks.f_50723_.m_49966_());
            enqueueBlock(level, base.m_7494_().m_7918_(0, 0, d), Blocks.f_50723_.m_49966_());
        }

        enqueueBlock(level, base.m_6630_(2), Blocks.f_50135_.m_49966_());
        enqueueBlock(level, base.m_6630_(3), Blocks.f_50084_.m_49966_());

        enqueueBlock(level, base.m_7494_().m_122012_().m_122029_(), Blocks.f_50682_.m_49966_());
        enqueueBlock(level, base.m_7494_().m_122019_().m_122024_(), Blocks.f_50682_.m_49966_());
    }

    /**
     * Builds a five-block column from the base, two cap blocks above it, and a ring of 16 blocks
     * at base level: the cells of the 5x5 square where |dx| or |dz| is 2.
     */
    private void buildObeliskAltar(ServerLevel level, BlockPos base) {
        for (int i = 0; i < 5; i++)
            enqueueBlock(level, base.m_6630_(i), Blocks.f_50730_.m_49966_());

        enqueueBlock(level, base.m_6630_(5), Blocks.f_50723_.m_49966_());
        enqueueBlock(level, base.m_6630_(6), Blocks.f_50139_.m_49966_());

        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++)
                if (Math.abs(dx) == 2 || Math.abs(dz) == 2)
                    enqueueBlock(level, base.m_7918_(dx, 0, dz), Blocks.f_50733_.m_49966_());
    }

    /**
     * Builds two 7-block arms through the base (the centre is queued twice), two blocks above the
     * centre, four markers one up at distance 3, and a 7x7 floor of 49 blocks one level below.
     */
    private void buildCrossAltar(ServerLevel level, BlockPos base) {
        for (int d = -3; d <= 3; d++) {
            enqueueBlock(level, base.m_7918_(d, 0, 0), Blocks.f_50080_.m_49966_());
            enqueueBlock(level, base.m_7918_(0, 0, d), Blocks.f_50080_.m_49966_());
        }

        enqueueBlock(level, base.m_7494_(),  Blocks.f_50080_.m_49966_());
        enqueueBlock(level, base.m_6630_(2), Blocks.f_50080_.m_49966_());

        enqueueBlock(level, base.m_7918_(3, 1, 0),  Blocks.f_50453_.m_49966_());
        enqueueBlock(level, base.m_7918_(-3, 1, 0), Blocks.f_50453_.m_49966_());
        enqueueBlock(level, base.m_7918_(0, 1, 3),  Blocks.f_50453_.m_49966_());
        enqueueBlock(level, base.m_7918_(0, 1, -3), Blocks.f_50453_.m_49966_());

        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++)
                enqueueBlock(level, base.m_7495_().m_7918_(dx, 0, dz), Blocks.f_50135_.m_49966_());
    }

    private void enqueueBlock(ServerLevel level, BlockPos pos, BlockState state) {
        AsyncWorldBuilder.enqueue(level, pos, state);
    }
}
