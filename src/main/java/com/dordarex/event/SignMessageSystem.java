/*
 * Leaves signs with unsettling text near a player's home point while that player is far from it. A
 * level tick handler runs on every 300th end-phase tick in the Level.f_46428_ dimension and rolls
 * a chance for each eligible player. On success it calls placeSign, which picks a spot, places the
 * block and fills its text from generateLines and writeSign. Two static per-player maps limit
 * output to one attempt per INTERVAL ticks and MAX_SIGNS signs in total.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.ChatMemory;
import com.dordarex.lang.ModLanguage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SignMessageSystem {

    private static final Random RNG = new Random();
    /**
     * World time of the last placed sign or failed chance roll for each player; a missing entry
     * reads as 0.
     */
    private static final Map<UUID, Long> lastSignTick = new HashMap<>();
    private static final Map<UUID, Integer> signCount = new HashMap<>();
    /**
     * Minimum world-time gap, in ticks, between two sign attempts for one player.
     */
    private static final int INTERVAL = 36000;
    private static final int MAX_SIGNS = 5;

    /**
     * Clears both maps, so the player's sign count and interval timer start over from zero.
     */
    public static void remove(UUID uid) {
        lastSignTick.remove(uid);
        signCount.remove(uid);
    }

    /**
     * This counter belongs to each handler instance while the maps are static, so the 300-tick
     * spacing only holds within one registered instance.
     */
    private int skip = 0;

    @SubscribeEvent
    public void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;
        // Counts end-phase ticks of this level; the body runs on every 300th one and then resets
        // the counter.
        if (++skip < 300) return;
        skip = 0;

        long now = level.m_46467_();
        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            AIStateManager.Phase phase = AIStateManager.get(uid).getPhase();
            if (phase.ordinal() < AIStateManager.Phase.AWAKENING.ordinal()) continue;
            long last = lastSignTick.getOrDefault(uid, 0L);
            // With no entry, last is 0, so a player first qualifies once world time reaches 36000.
            // At time 30000, 30000 - 0 < 36000, so the player is skipped.
            if (now - last < INTERVAL) continue;
            int count = signCount.getOrDefault(uid, 0);
            if (count >= MAX_SIGNS) continue;
            // A failed 40% roll still records the time, so each player gets at most one roll per
            // INTERVAL.
            if (RNG.nextFloat() > 0.4f) { lastSignTick.put(uid, now); continue; }
            // Home is the player's overworld respawn point, else the world spawn, where a player
            // with none respawns.
            BlockPos spawn = player.m_8961_() != null && player.m_8963_() == Level.f_46428_
                ? player.m_8961_()
                : level.m_220360_();
            double distToSpawn = player.m_20275_(
                spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_());
            // Players too close to home are skipped without recording the time, so they are
            // checked again on the next 300-tick pass.
            if (distToSpawn < 2500) continue;
            boolean placed = placeSign(level, spawn, uid, phase);
            // If no spot was found, nothing is recorded and the player is retried on the next
            // pass.
            if (placed) {
                signCount.put(uid, count + 1);
                lastSignTick.put(uid, now);
            }
        }
    }

    private boolean placeSign(ServerLevel level, BlockPos near, UUID uid, AIStateManager.Phase phase) {
        // Tries up to 20 random spots around near and returns false if none of them passes the
        // checks.
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = RNG.nextDouble() * Math.PI * 2;
            double dist = 8 + RNG.nextDouble() * 15;
            // dist runs from 8 to just under 23, and the casts truncate toward zero. For example,
            // angle 0 with dist 10.7 gives sx = x + 10 and sz = z.
            int sx = near.m_123341_() + (int)(Math.cos(angle) * dist);
            int sz = near.m_123343_() + (int)(Math.sin(angle) * dist);
            // The shift turns block coordinates into chunk coordinates and rounds down for
            // negatives, so sx = -1 becomes chunk -1, not 0.
            if (!level.m_7232_(sx >> 4, sz >> 4)) continue;
            BlockPos surface = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(sx, 0, sz));
            // The heightmap position and the block under it must both pass their checks before
            // anything is placed.
            if (level.m_8055_(surface).m_60795_()
                    && level.m_8055_(surface.m_7495_()).m_280296_()) {
                BlockState signState = Blocks.f_50095_.m_49966_();
                level.m_7731_(surface, signState, 3);
                BlockEntity be = level.m_7702_(surface);
                // Returns true only once text has been written; otherwise the loop moves on to the
                // next attempt.
                if (be instanceof SignBlockEntity sign) {
                    String[] lines = generateLines(uid, phase);
                    writeSign(sign, lines);
                    DordaRex.LOGGER.debug("[DordaRex] Sign placed at {}", surface);
                    return true;
                }
            }
        }
        return false;
    }

    private String[] generateLines(UUID uid, AIStateManager.Phase phase) {
        // Echo text is tried 30% of the time when ChatMemory has something for the player. A null
        // distortion falls through to the phase keys.
        if (RNG.nextFloat() < 0.3f && ChatMemory.hasMemory(uid)) {
            String distorted = ChatMemory.getDistorted(uid);
            if (distorted != null) {
                // The remembered text is cut to 14 characters before it goes into the localized
                // format, and the last two sign lines stay blank.
                String line1 = String.format(ModLanguage.get("sign.echo.format"), truncate(distorted, 14));
                return new String[]{ line1, ModLanguage.get("sign.echo.line2"), "", "" };
            }
        }
        String[][] keysByPhase = switch (phase) {
            // Any phase without its own case uses the hunt keys.
            default -> new String[][]{
                { "sign.hunt.0.0", "", "", "" },
                { "sign.hunt.1.0", "sign.hunt.1.1", "", "" },
                { "sign.hunt.2.0", "sign.hunt.2.1", "", "" },
            };
            case AWAKENING -> new String[][]{
                { "sign.awakening.0.0","sign.awakening.0.1","","" },
                { "sign.awakening.1.0","sign.awakening.1.1","","" },
                { "sign.awakening.2.0","","","" },
            };
            case AWARE -> new String[][]{
                { "sign.aware.0.0","sign.aware.0.1","","" },
                { "sign.aware.1.0","sign.aware.1.1","","" },
                { "sign.aware.2.0","sign.aware.2.1","","" },
                { "sign.aware.3.0","sign.aware.3.1","sign.aware.3.2","" },
            };
            case HOSTILE -> new String[][]{
                { "sign.hostile.0.0","sign.hostile.0.1","","" },
                { "sign.hostile.1.0","sign.hostile.1.1","","" },
                { "sign.hostile.2.0","sign.hostile.2.1","","" },
                { "sign.hostile.3.0","","","" },
            };
        };
        // One row is picked uniformly, so each of the four AWARE rows has a 25% chance.
        String[] keys = keysByPhase[RNG.nextInt(keysByPhase.length)];
        String[] lines = new String[4];
        for (int i = 0; i < 4; i++) {
            // Empty keys become empty lines without a lookup, so the result always has exactly
            // four entries.
            lines[i] = keys[i].isEmpty() ? "" : ModLanguage.get(keys[i]);
        }
        return lines;
    }

    private void writeSign(SignBlockEntity sign, String[] lines) {
        // A new front_text compound is built and put onto the tag taken from the sign.
        CompoundTag tag = sign.m_187482_();
        CompoundTag front = new CompoundTag();
        ListTag msgs = new ListTag();
        // Adds one serialized Component per line, in array order, to the messages list.
        for (String line : lines) {
            msgs.add(StringTag.m_129297_(
                Component.Serializer.m_130703_(Component.m_237113_(line))));
        }
        front.m_128365_("messages", msgs);
        front.m_128379_("has_glowing_text", true);
        front.m_128359_("color", "black");
        tag.m_128365_("front_text", front);
        // The edited tag is loaded back into the sign, and then m_6596_ is called on it.
        sign.m_142466_(tag);
        sign.m_6596_();
    }

    private String truncate(String s, int max) {
        // Keeps the first max characters: a 20-character string with max 14 keeps 14, and a
        // shorter string is returned unchanged.
        return s.length() > max ? s.substring(0, max) : s;
    }
}
