/*
 * Makes at most one random block change near a player per in-game day while their AIStateManager
 * phase is none of DORMANT, AWAKENING and DEFEATED, and can report it the next morning.
 * onNightStart checks the phase and the day number kept in lastTamperDay, rolls a phase-based
 * chance, then calls one of four private routines that edit blocks around the player. Only
 * extinguishNearbyTorches records what it changed, in extinguishedTorches, and onDayStart reads
 * and clears that list to send a chat line. All three maps are static and keyed by player UUID,
 * and remove drops a player's entries from each.
 */
package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.lang.ModLanguage;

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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mengubah world state secret saat malam (Phase >= AWARE).
 * Perubahan RANDOM, tidak terlihat langsung, baru ketahuan besok pagi.
 */
public class WorldTampering {

    private static final Random RNG = new Random();
    /**
     * Day number (game time divided by 24000) of the last night that passed the once-per-day
     * check; it is stored before the chance roll, so a failed roll still uses up that day.
     */
    private static final Map<UUID, Long> lastTamperDay = new HashMap<>();
    private static final Map<UUID, Boolean> sleptTonight = new HashMap<>();
    /**
     * Positions cleared by the most recent extinguish run for each player; a new run overwrites
     * the old list, and onDayStart removes it after reporting.
     */
    private static final Map<UUID, List<BlockPos>> extinguishedTorches = new HashMap<>();

    public static void remove(UUID uid) {
        lastTamperDay.remove(uid);
        sleptTonight.remove(uid);
        extinguishedTorches.remove(uid);
    }

    public static void onNightStart(ServerPlayer player, ServerLevel level) {
        UUID uid = player.m_20148_();
        AIStateManager ai = AIStateManager.get(uid);
        if (ai.getPhase() == AIStateManager.Phase.DORMANT
                || ai.getPhase() == AIStateManager.Phase.AWAKENING
                || ai.getPhase() == AIStateManager.Phase.DEFEATED) return;

        // Whole days elapsed, e.g. a value of 50000 gives day 2; a missing entry defaults to -1,
        // so the first call never matches.
        long day = level.m_46468_() / 24000L;
        long lastDay = lastTamperDay.getOrDefault(uid, -1L);

        // Max sekali per hari game
        if (lastDay == day) return;
        // Recorded before the random roll, so each day gets exactly one attempt whether or not
        // anything changes.
        lastTamperDay.put(uid, day);

        // Implementasi chance berdasarkan fase
        int chance = switch (ai.getPhase()) {
            // Percent out of 100: the roll below continues only when nextInt(100) is under this
            // value, so AWARE continues on 0–29, which is 30 of the 100 outcomes.
            case AWARE -> 30;
            case HOSTILE -> 60;
            case HUNT, BOSS_1, BOSS_2, BOSS_FINAL -> 90;
            // Any other phase gets 0, which no roll from 0 to 99 can beat.
            default -> 0;
        };

        // Implementasi random skip
        if (RNG.nextInt(100) >= chance) return;

        // Pilih salah satu tipe action tampering
        int type = RNG.nextInt(4);
        // The four routines are equally likely, and each one changes nothing if it finds no
        // suitable block.
        switch (type) {
            case 0 -> extinguishNearbyTorches(player, level, uid);
            case 1 -> openNearbyDoor(player, level);
            case 2 -> leaveFootprint(player, level);
            case 3 -> moveOneBlock(player, level);
        }
    }

    // ========================================
    // TAMPER TYPE 1: PADAMKAN TORCH TERDEKAT
    // ========================================
    private static void extinguishNearbyTorches(ServerPlayer player, ServerLevel level, UUID uid) {
        List<BlockPos> torches = new ArrayList<>();
        BlockPos center = player.m_20183_();
        int radius = 12;

        // Scan chunk di sekitar player
        for (int cx = (center.m_123341_() - radius) >> 4; cx <= (center.m_123341_() + radius) >> 4; cx++) {
            // The outer loops walk chunk coordinates covering x and z within 12 of the centre;
            // shifting right by 4 divides by 16 rounding down, so negative coordinates map to the
            // correct chunk, and chunks rejected by m_7232_ are skipped without reading any
            // blocks.
            for (int cz = (center.m_123343_() - radius) >> 4; cz <= (center.m_123343_() + radius) >> 4; cz++) {
                if (!level.m_7232_(cx, cz)) continue;

                // Scan setiap block positions chunk
                for (int bx = cx * 16; bx < cx * 16 + 16; bx++) {
                    for (int bz = cz * 16; bz < cz * 16 + 16; bz++) {
                        // Chunk columns overhang the square, so columns more than 12 away on
                        // either axis are dropped, leaving a 25 by 25 square around the centre.
                        if (Math.abs(bx - center.m_123341_()) > radius || Math.abs(bz - center.m_123343_()) > radius)
                            continue;

                        // Scan vertical dari 3 blok di bawah sampai 6 blok di atas player
                        for (int by = center.m_123342_() - 3; by <= center.m_123342_() + 6; by++) {
                            // Ten layers per column, from three below to six above the centre's y.
                            BlockPos pos = new BlockPos(bx, by, bz);
                            BlockState state = level.m_8055_(pos);

                            // Kumpulkan semua jenis torch
                            if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)
                                    || state.m_60713_(Blocks.f_50139_)) {
                                torches.add(pos);
                            }
                        }
                    }
                }
            }
        }

        // With no match nothing is recorded, so an earlier list for this player stays in place.
        if (torches.isEmpty()) return;

        // Padamkan 30-60% torch secara acak
        Collections.shuffle(torches, RNG);
        // This keeps 30-60% of the matches, truncated, and at least one. With 5 torches and a
        // factor of 0.45 the count is 2; with a single torch it is 1.
        int count = (int)(torches.size() * (0.3f + RNG.nextFloat() * 0.3f));
        count = Math.max(1, Math.min(count, torches.size()));

        List<BlockPos> extinguished = new ArrayList<>();
        for (BlockPos pos : torches.subList(0, count)) {
            // Each chosen position is overwritten with the default state of Blocks.f_50016_.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            extinguished.add(pos);
        }
        // Replaces any earlier list; onDayStart only checks that the list is non-empty, not which
        // positions it holds.
        extinguishedTorches.put(uid, extinguished);
        sleptTonight.put(uid, false);
    }

    // ============================================
    // TAMPER TYPE 2: BUKA PINTU TERDEKAT
    // ============================================
    private static void openNearbyDoor(ServerPlayer player, ServerLevel level) {
        BlockPos center = player.m_20183_();
        int radius = 6;

        // Scans a 13 by 5 by 13 box in x, y, z order and changes only the first matching block, so
        // lower offsets are tried first.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -radius; z <= radius; z++) {
                    // The chunk check runs for each position, so blocks in rejected chunks are
                    // never read.
                    if (!level.m_7232_((center.m_123341_() + x) >> 4, (center.m_123343_() + z) >> 4))
                        continue;
                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    // Beberapa jenis pintu
                    if (state.m_60713_(Blocks.f_50154_) || state.m_60713_(Blocks.f_50484_)
                            || state.m_60713_(Blocks.f_50488_) || state.m_60713_(Blocks.f_50166_)) {
                        // Set pintu jadi terbuka, lalu berhenti di pintu pertama
                        level.m_7731_(pos, state.m_61124_(DoorBlock.f_52727_, true), 3);
                        return;
                    }
                }
            }
        }
    }

    // ========================================
    // TAMPER TYPE 3: TINGGALKAN TANDA JEJAK KAKI/TANAH
    // ========================================
    private static void leaveFootprint(ServerPlayer player, ServerLevel level) {
        // The base column is offset by -10 to 9 on x and z and sits one block below the player's
        // y.
        BlockPos base = player.m_20183_().m_7918_(
                RNG.nextInt(20) - 10, -1, RNG.nextInt(20) - 10);

        // Searches from 5 above to 4 below the base, top down, for the first non-air block with
        // air above it; on flat ground level with the base, the match is at dy = 0.
        for (int dy = 5; dy > -5; dy--) {
            BlockPos surface = base.m_7918_(0, dy, 0);
            BlockPos above = surface.m_7494_();
            if (!level.m_8055_(surface).m_60795_() && level.m_8055_(above).m_60795_()) {
                // The mark goes into the air block above the found surface.
                level.m_7731_(above, Blocks.f_50135_.m_49966_(), 3);
                // Its two neighbours get the mark only where they are air, so no block is replaced.
                if (level.m_8055_(above.m_122012_()).m_60795_())
                    level.m_7731_(above.m_122012_(), Blocks.f_50135_.m_49966_(), 3);
                if (level.m_8055_(above.m_122019_()).m_60795_())
                    level.m_7731_(above.m_122019_(), Blocks.f_50135_.m_49966_(), 3);
                // Only the first match is marked; if none of the ten layers matches, nothing is
                // placed.
                return;
            }
        }
    }

    // ========================================
    // TAMPER TYPE 4: PINDAHKAN 1 BLOK
    // ========================================
    private static void moveOneBlock(ServerPlayer player, ServerLevel level) {
        BlockPos center = player.m_20183_();

        // Cari blok yang bisa dipindah di bawah sekitar player
        for (int attempt = 0; attempt < 20; attempt++) {
            // Offsets run from -5 to 4 on each axis, so the search square is not centred; the
            // source sits one block below the player's y.
            int x = RNG.nextInt(10) - 5;
            int z = RNG.nextInt(10) - 5;
            BlockPos from = center.m_7918_(x, -1, z);
            BlockState state = level.m_8055_(from);

            // Only these four block types qualify; any other block uses up one of the 20 attempts.
            if (state.m_60713_(Blocks.f_49999_) || state.m_60713_(Blocks.f_50652_) || state.m_60713_(Blocks.f_50493_)
                    || state.m_60713_(Blocks.f_49994_)) {
                // Pindah sedikit ke lokasi acak di dekatnya
                BlockPos to = from.m_7918_(RNG.nextInt(5) - 2, 0, RNG.nextInt(5) - 2);
                // The target is within two blocks on x and z at the same height and must be air;
                // an offset of zero on both axes points back at the source itself, so that attempt
                // fails.
                if (level.m_8055_(to).m_60795_()) {
                    // The copy is placed before the source is cleared, so the block is present at
                    // one position or the other between the two calls.
                    level.m_7731_(to, state, 3);
                    level.m_7731_(from, Blocks.f_50016_.m_49966_(), 3);
                    return;
                }
            }
        }
    }

    // ========================================
    // PAGI: Kirim chat kalau ada torch yang dipadamkan
    // ========================================
    public static void onDayStart(ServerPlayer player) {
        UUID uid = player.m_20148_();
        AIStateManager ai = AIStateManager.get(uid);
        if (ai.getPhase() == AIStateManager.Phase.DORMANT
                || ai.getPhase() == AIStateManager.Phase.DEFEATED) return;

        // Cek torch yang diextinguished
        List<BlockPos> ext = extinguishedTorches.get(uid);
        // Sends at most one message however many positions were recorded, and removing the entry
        // afterwards stops the same message repeating the next morning.
        if (ext != null && !ext.isEmpty()) {
            // The text is looked up by key through ModLanguage and sent together with the current
            // phase.
            String pattern = ModLanguage.get("tamper.was_here");
            AIChatSender.send(player, pattern, ai.getPhase());
            extinguishedTorches.remove(uid);
        }
    }
}
