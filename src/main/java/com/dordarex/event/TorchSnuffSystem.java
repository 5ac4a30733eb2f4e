package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Torch Snuff
 *
 * While a player is away from their base, the system periodically scans for
 * torch blocks around the player's respawn position and removes a small
 * number, making the base progressively darker.
 *
 * Constraints:
 *   - Only operates in the Overworld.
 *   - Only active from the AWARE phase onwards.
 *   - At most 4 torches removed per player while the counter is kept in memory.
 *   - Checked every 200 level ticks; at most one attempt per player every
 *     6000 ticks, and only a 25% chance that an attempt removes anything.
 *   - Only when the player is at least 48 blocks from the respawn position.
 */
public class TorchSnuffSystem {

    private static final Random RNG = new Random();

    private static final Map<UUID, Integer> snuffCount   = new HashMap<>();
    private static final Map<UUID, Long>    lastSnuffTick = new HashMap<>();

    /**
     * This is the game-time gap between attempts per player. Because scans only run every 200
     * ticks, the real gap rounds up to the next scan.
     */
    private static final int INTERVAL        = 6000;
    private static final int MAX_PER_SESSION = 4;
    private static final int SCAN_RADIUS     = 32;
    private static final int ABSENT_RADIUS   = 48; // torches only snuffed if spawn > 48 blocks from player

    public static void remove(UUID uid) {
        snuffCount.remove(uid);
        lastSnuffTick.remove(uid);
    }

    // Level ticks counted between scans
    private int skip = 0;

    @SubscribeEvent
    public void onTick(TickEvent.LevelTickEvent event) {
        if(event.phase != TickEvent.Phase.END)
            return;
        if(event.level instanceof ServerLevel level) {
            if (level.m_46472_() != Level.f_46428_) return;
            if(CreatorModeManager.isActive()) return;

            // `skip` is per instance and counts only Overworld END ticks, so one pass over the
            // players runs every 200 of them.
            if(++skip < 200) {
                return;
            }

            skip = 0;

            long now = level.m_46467_();
            for(ServerPlayer player : level.m_6907_()) {
                UUID uid = player.m_20148_();
                AIStateManager ai = AIStateManager.get(uid);
                if (ai.getPhase().ordinal() < AIStateManager.Phase.AWARE.ordinal()) continue;

                // A missing entry defaults to 0, so a player's first attempt needs a game time of
                // at least 6000.
                long last = lastSnuffTick.getOrDefault(uid, 0L);
                if (now - last < INTERVAL) continue;

                int count = snuffCount.getOrDefault(uid, 0);
                if (count >= MAX_PER_SESSION) continue;

                // A failed 25 % roll still stamps the time, so each player gets one roll per 6000
                // ticks, not one per scan.
                if (RNG.nextFloat() > 0.25f) {
                    lastSnuffTick.put(uid, now);
                    continue;
                }

                // Without a respawn position in the overworld, the centre is the world spawn,
                // where such a player respawns.
                BlockPos spawn = player.m_8961_() != null && player.m_8963_() == Level.f_46428_
                        ? player.m_8961_()
                        : level.m_220360_();

                double distToSpawn = player.m_20275_(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_());
                // Squared distances are compared here: 48 × 48 = 2304.
                if (distToSpawn < ABSENT_RADIUS * ABSENT_RADIUS) continue;

                List<BlockPos> torches = findTorches(level, spawn, SCAN_RADIUS);
                if (torches.isEmpty()) continue;

                // This removes one or two torches, no more than were found or than the cap leaves.
                int toSnuff = Math.min(Math.min(1 + RNG.nextInt(2), torches.size()), MAX_PER_SESSION - count);
                // The shuffle picks only from the first 30 hits in scan order.
                Collections.shuffle(torches, RNG);
                for (int i = 0; i < toSnuff; i++) {
                    BlockPos pos = torches.get(i);
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }

                snuffCount.put(uid, count + toSnuff);
                lastSnuffTick.put(uid, now);
                DordaRex.LOGGER.debug("[DordaRex] TorchSnuff: removed {} torches near {}'s base",
                        toSnuff, player.m_7755_().getString());
            }

        }

    }

    // Find torches in loaded chunks around center, checking every second column
    private List<BlockPos> findTorches(ServerLevel level, BlockPos center, int radius) {
        List<BlockPos> result = new ArrayList<>();
        // Only every second x and z offset is checked, so one column in four is scanned and
        // torches at odd offsets are never found. The worst case is 33 × 33 × 17 positions before
        // the circle test.
        for (int dx = -radius; dx <= radius; dx += 2) {
            for (int dy = -8; dy <= 8; dy++) {
                for (int dz = -radius; dz <= radius; dz += 2) {
                    if (dx*dx + dz*dz > radius*radius) continue;
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    // Columns whose chunk fails the m_7232_ check are skipped before any block is
                    // read.
                    if(!level.m_7232_(p.m_123341_() >> 4, p.m_123343_() >> 4)) {
                        continue;
                    }
                    BlockState state = level.m_8055_(p);
                     if (state.m_60734_() instanceof TorchBlock
                            || state.m_60734_() instanceof WallTorchBlock) {
                        result.add(p);
                        // The scan stops at 30 hits, so areas with many torches favour the low-dx
                        // side of the scan.
                        if (result.size() >= 30) return result; // cap scan
                    }
                }
            }
        }
        return result;
    }
}
