/*
 * Picks overworld players in the hunt or boss phases whose sanity is at most 5 and, on a 15% roll
 * once per cooldown, seals them in a box built at y=15 in their x/z column, then sends them back
 * about ten minutes later. The level tick handler drives everything: every 200 overworld ticks it
 * first returns players whose abduction has lasted past AUTO_RETURN_TICKS, then runs the
 * eligibility checks and calls abduct. abduct records the return point and start time in the
 * per-player maps, builds the box and queues the teleport, and returnPlayer reads and clears those
 * entries. The three maps are shared static state, while the tick counter belongs to each
 * instance.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.SanitySystem;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * dordaRex — AbductionSystem
 *
 * Hunt phase mechanic: AI takes the player somewhere without their consent.
 * Chance and precondition: player Sanity <= 5 AND phase == HUNT or later.
 *
 * Effects:
 *   1. Give two disorienting effects for 4 seconds
 *   2. Build a small sealed prison with a sign at y=15
 *   3. Teleport player into the prison
 *   4. Return player after 10 minutes with a message
 *
 * One abduction check per 30 minutes at most — rare enough to be terrifying.
 */
public class AbductionSystem {

    private static final Random RNG = new Random();
    /**
     * Level time of each player's last eligibility pass; a missing entry counts as 0, so nobody
     * can be taken before level time 36000.
     */
    private static final Map<UUID, Long>   lastCheckTick    = new HashMap<>();
    /**
     * The x, y, z saved at abduction, which returnPlayer teleports back to.
     */
    private static final Map<UUID, double[]> preAbductionPos = new HashMap<>();
    /**
     * Level time an abduction began; a present entry marks the player as held and blocks new
     * checks.
     */
    private static final Map<UUID, Long>   abductedSince    = new HashMap<>();

    private static final int ABDUCTION_INTERVAL = 36000; // ~30 min between checks
    private static final int AUTO_RETURN_TICKS  = 12000; // ~10 min auto return

    /**
     * Drops all three entries for the player, including any saved return position, so no
     * auto-return follows.
     */
    public static void remove(UUID uid) {
        lastCheckTick.remove(uid);
        preAbductionPos.remove(uid);
        abductedSince.remove(uid);
    }

    @SubscribeEvent
    public void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;

        // Run every 200 total ticks (skipTick accumulated)
        if (++skipTick < 200) return;
        skipTick = 0;

        long now = level.m_46467_();

        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();

            // ── Auto-return if abducted too long ──────────────────────────────
            Long since = abductedSince.get(uid);
            // Auto-return is only checked on 200-tick passes, so a player comes back between 12001
            // and about 12200 ticks after being taken.
            if (since != null && now - since > AUTO_RETURN_TICKS) {
                returnPlayer(level, player);
                continue;
            }
            if (since != null) continue; // currently abducted — skip

            AIStateManager ai = AIStateManager.get(uid);
            AIStateManager.Phase phase = ai.getPhase();
            // Only HUNT and the three boss phases qualify.
            if (phase != AIStateManager.Phase.HUNT && phase != AIStateManager.Phase.BOSS_1 && phase != AIStateManager.Phase.BOSS_2 && phase != AIStateManager.Phase.BOSS_FINAL) continue;

            SanitySystem sanity = SanitySystem.get(uid);
            if (sanity.getSanity() > 5f) continue;

            // ── Cooldown check ────────────────────────────────────────────────
            long last = lastCheckTick.getOrDefault(uid, 0L);
            if (now - last < ABDUCTION_INTERVAL) continue;
            // The time is stored before the 15% roll, so a failed roll still waits a full
            // ABDUCTION_INTERVAL; for example, a failed check at 40000 allows the next at 76000.
            lastCheckTick.put(uid, now);

            // ── 15% chance when conditions met ───────────────────────────────
            if (RNG.nextFloat() < 0.15f) {
                abduct(level, player);
            }
        }
    }

    /**
     * Counts only overworld END-phase ticks, since the filters run before the increment; as an
     * instance field, each registered instance keeps its own count.
     */
    private int skipTick = 0;

    private void abduct(ServerLevel level, ServerPlayer player) {
        UUID uid = player.m_20148_();

        // Save position
        preAbductionPos.put(uid, new double[]{player.m_20185_(), player.m_20186_(), player.m_20189_()});
        abductedSince.put(uid, level.m_46467_());

        // Disorienting effects
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 1, false, false));
        // Both effects last 80 ticks (4 seconds) at amplifier 1, with the ambient and particle
        // flags off.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 1, false, false));

        // Build prison near player
        int cx = (int) player.m_20185_();
        // The int cast truncates toward zero, so at x = -4.7 the box centres on -4, one block east
        // of the player's block column -5.
        int cz = (int) player.m_20189_();
        int cy = 15; // prison at y=15

        // The box is built synchronously before the queued teleport runs, so it exists when the
        // player arrives.
        buildPrison(level, cx, cy, cz);

        // Teleport on the server thread
        level.m_7654_().execute(() -> {
            // Lands at the block centre at y = 16, standing on the floor layer at y = 15 with
            // three interior layers below the ceiling at y = 19.
            player.m_8999_(level, cx + 0.5, cy + 1, cz + 0.5,
                              player.m_146908_(), player.m_146909_());
        });

        // Message
        player.m_213846_(
            Component.m_237113_(ModLanguage.get("abduct.msg")));

        DordaRex.LOGGER.info("[DordaRex] Abducted player {}", player.m_7755_().getString());
    }

    private void buildPrison(ServerLevel level, int cx, int cy, int cz) {
        // 7×7×5 sealed box
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                for (int dy = 0; dy <= 4; dy++) {
                    boolean isWall = Math.abs(dx) == 3 || Math.abs(dz) == 3
                                  || dy == 0 || dy == 4;
                    BlockPos p = new BlockPos(cx + dx, cy + dy, cz + dz);
                    if (isWall) {
                        // Flag 3 notifies neighbours and sends the change to clients; shell cells
                        // are those on the outer x or z ring or the bottom or top layer, leaving a
                        // 5×5×3 interior.
                        level.m_7731_(p, Blocks.f_50723_.m_49966_(), 3);
                    } else {
                        // Interior cells are all set to a second block state, replacing whatever
                        // was there before.
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
        // Torch at top
        level.m_7731_(new BlockPos(cx, cy + 3, cz), Blocks.f_50682_.m_49966_(), 3);

        // Two blocks set into the east wall
        level.m_7731_(new BlockPos(cx + 3, cy + 1, cz), Blocks.f_49992_.m_49966_(), 3);
        level.m_7731_(new BlockPos(cx + 3, cy + 2, cz), Blocks.f_49992_.m_49966_(), 3);

        // Sign inside prison
        BlockPos signPos = new BlockPos(cx - 2, cy + 2, cz);
        level.m_7731_(signPos, Blocks.f_50163_.m_49966_(), 3);
        BlockEntity be = level.m_7702_(signPos);
        // The text is only written if the placed block produced a sign entity.
        if (be instanceof SignBlockEntity sign) {
            CompoundTag tag  = sign.m_187482_();
            CompoundTag front = new CompoundTag();
            ListTag msgs = new ListTag();
            // Four entries fill the sign's four front lines, with the third left empty, and each
            // line is stored as JSON text from Component.Serializer.
            for (String line : new String[]{
                    ModLanguage.get("abduct.sign.0"),
                    ModLanguage.get("abduct.sign.1"), "", ModLanguage.get("abduct.sign.3")}) {
                msgs.add(StringTag.m_129297_(
                    Component.Serializer.m_130703_(
                        Component.m_237113_(line))));
            }
            front.m_128365_("messages", msgs);
            tag.m_128365_("front_text", front);
            // The edited saved tag is loaded back into the sign entity so it takes the new front
            // text.
            sign.m_142466_(tag);
            sign.m_6596_();
        }
    }

    private void returnPlayer(ServerLevel level, ServerPlayer player) {
        UUID uid = player.m_20148_();
        double[] pos = preAbductionPos.get(uid);

        // Without a saved position nothing is teleported or sent, but both entries are still
        // cleared, so the player stops being treated as held.
        if (pos != null) {
            // Returns the player into the level passed in, which is the overworld when called from
            // the tick handler.
            player.m_8999_(level, pos[0], pos[1], pos[2],
                              player.m_146908_(), player.m_146909_());
            player.m_213846_(
                Component.m_237113_(ModLanguage.get("abduct.return")));
        }

        preAbductionPos.remove(uid);
        abductedSince.remove(uid);
    }
}
