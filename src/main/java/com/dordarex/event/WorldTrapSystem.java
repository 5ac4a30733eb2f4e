/*
 * Builds block traps in the overworld at a random spot 35 to 70 blocks from players whose phase is
 * HOSTILE or later in enum order, and does nothing while creator mode is active. onTick, handled
 * through @SubscribeEvent, runs its player loop on every 400th end-of-tick of the overworld. For
 * each player it then applies a one-day cooldown from lastTrapTick, a cap of three from trapCount
 * and a 35% roll before calling placeRandomTrap. That method picks a location and passes it to one
 * of three builders, each of which returns whether it changed anything.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Sistem pembangunan trap otomatis di overworld.
 * Trap dibangun secara random di sekitar player.
 * Max 3 trap per player, tidak jalan saat creator mode aktif.
 */
public class WorldTrapSystem {

    private static final Random RNG = new Random();

    // Cooldown antar trap: 1× hari per player (dalam tick)
    private static final Map<UUID, Long> lastTrapTick = new HashMap<>();
    /**
     * Traps built per player; this count only grows, so once it reaches MAX_TRAPS that player gets
     * no more traps until remove clears the entry.
     */
    private static final Map<UUID, Integer> trapCount  = new HashMap<>();
    private static final int INTERVAL = 24000; // 1 hari
    private static final int MAX_TRAPS = 3;

    public static void remove(UUID uid) {
        lastTrapTick.remove(uid);
        trapCount.remove(uid);
    }

    /**
     * Counts end-of-tick calls for the overworld; as an instance field it is shared only by calls
     * on the same object.
     */
    private int skip = 0;

    @SubscribeEvent
    public void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;
        if (CreatorModeManager.isActive()) return; // tidak bangun trap saat creator mode aktif
        // Only every 400th qualifying tick continues: calls 1 to 399 return, and call 400 resets
        // the counter to 0 and runs the loop.
        if (++skip < 400) return; skip = 0;

        long now = level.m_46467_();
        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            AIStateManager ai = AIStateManager.get(uid);
            AIStateManager.Phase phase = ai.getPhase();

            // Trap hanya aktif dari HOSTILE ke atas
            if (phase.ordinal() < AIStateManager.Phase.HOSTILE.ordinal()) continue;

            long last = lastTrapTick.getOrDefault(uid, 0L);
            // A missing entry counts as 0, so the first check passes once now reaches 24000.
            if (now - last < INTERVAL) continue;
            int count = trapCount.getOrDefault(uid, 0);
            if (count >= MAX_TRAPS) continue;

            // Chance 35% untuk bangun trap, kalau gagal tunggu cooldown lagi
            float chance = 0.35f;
            // A failed roll restarts the full cooldown, giving at most one roll per INTERVAL; a
            // failed build below does not, and is retried on the next run 400 ticks later.
            if (RNG.nextFloat() > chance) { lastTrapTick.put(uid, now); continue; }

            boolean placed = placeRandomTrap(level, player);
            if (placed) {
                trapCount.put(uid, count + 1);
                lastTrapTick.put(uid, now);
            }
        }
    }

    /** Cari posisi acak dari player dan coba bangun trap. */
    private boolean placeRandomTrap(ServerLevel level, ServerPlayer player) {
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle  = RNG.nextDouble() * Math.PI * 2;
            double dist   = 35 + RNG.nextDouble() * 35; // 35–70 blok dari player
            // The integer casts truncate toward zero, so coordinates round toward the x and z axes
            // rather than down.
            int tx = (int)(player.m_20185_() + Math.cos(angle) * dist);
            int tz = (int)(player.m_20189_() + Math.sin(angle) * dist);
            if (!level.m_7232_(tx >> 4, tz >> 4)) continue;

            BlockPos surface = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(tx, 0, tz));
            // Surfaces outside heights 40 to 200 use up one of the 20 attempts.
            if (surface.m_123342_() < 40 || surface.m_123342_() > 200) continue;

            int type = RNG.nextInt(3);
            // The first acceptable spot decides the result: a builder that returns false ends the
            // search instead of trying another spot.
            return switch (type) {
                case 0 -> buildSandTrap(level, surface);
                case 1 -> buildTNTFloor(level, surface);
                default -> buildWaterHole(level, surface);
            };
        }
        return false;
    }

    // ========================================
    // TRAP TYPE 0: LANTAI PASIR + LUBANG DALAM
    // ========================================
    private boolean buildSandTrap(ServerLevel level, BlockPos top) {
        BlockPos below = top.m_7495_();
        // Returns false without any change when the block below is already air.
        if (level.m_8055_(below).m_60795_()) return false;
        // Kosongkan dua blok di bawah, lalu taruh blok di atasnya
        level.m_7731_(below, Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(below.m_7495_(), Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(top, Blocks.f_49992_.m_49966_(), 3);
        DordaRex.LOGGER.debug("[DordaRex] Trap: SAND at {}", top);
        return true;
    }

    // ========================================
    // TRAP TYPE 1: TNT DI BAWAH LANTAI
    // ========================================
    private boolean buildTNTFloor(ServerLevel level, BlockPos top) {
        BlockPos under = top.m_7495_();
        // Requires the block below to pass m_280296_; the cover is read from that block before it
        // is replaced, giving Blocks.f_50440_ when the block below is f_50440_ and f_50493_
        // otherwise.
        if (!level.m_8055_(under).m_280296_()) return false;
        // Tutup TNT dengan blok di atasnya
        level.m_7731_(top, level.m_8055_(under).m_60713_(Blocks.f_50440_)
                ? Blocks.f_50440_.m_49966_()
                : Blocks.f_50493_.m_49966_(), 3);
        level.m_7731_(under, Blocks.f_50077_.m_49966_(), 3);
        DordaRex.LOGGER.debug("[DordaRex] Trap: TNT at {}", under);
        return true;
    }

    // ========================================
    // TRAP TYPE 2: LUBANG AIR
    // ========================================
    private boolean buildWaterHole(ServerLevel level, BlockPos top) {
        // Hanya dibangun kalau ada air di sebelahnya
        for (BlockPos neighbor : new BlockPos[]{top.m_122012_(), top.m_122019_(), top.m_122029_(), top.m_122024_()}) {
            // Neighbours are checked in a fixed order, only for Blocks.f_49990_; the first hit
            // triggers the build, and with no hit nothing changes.
            if (level.m_8055_(neighbor).m_60713_(Blocks.f_49990_)) {
                // Ganti jadi trap
                level.m_7731_(top, Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(top.m_7495_(), Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(top.m_7495_().m_7495_(), Blocks.f_50450_.m_49966_(), 3);
                level.m_7731_(top, Blocks.f_49990_.m_49966_(), 3);
                DordaRex.LOGGER.debug("[DordaRex] Trap: WATER_HOLE at {}", top);
                return true;
            }
        }
        return false;
    }
}
