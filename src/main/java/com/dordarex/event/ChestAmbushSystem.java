package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIStateManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Chest Ambush
 *
 * When the player opens a storage container and the AI is AWARE+,
 * there is a chance for a visual ambush spawn behind them.
 *
 * Mechanics:
 *  - Tracks open-container duration per player.
 *  - Min open time: 10 seconds (200 ticks) before ambush can trigger.
 *  - Trigger chance: 50%.
 *  - Ambush: the AI spawns behind the player, lingers for about 1.5–2 seconds, then despawns.
 *  - Cooldown per player: minimum 24000 ticks (20 min) between ambushes.
 *  - Max 1 ambush per container-open session.
 */
public class ChestAmbushSystem {

    private static final Random RNG = new Random();

    // Per-player tracking
    private static final Map<UUID, Long>    containerOpenTick  = new HashMap<>();
    /**
     * Kept across sessions and cleared only by remove(), so the cooldown outlasts closing the
     * container.
     */
    private static final Map<UUID, Long>    lastAmbushTick     = new HashMap<>();
    /**
     * Set to 1 on the first roll of a session whatever its result, so later ticks skip the roll
     * until the container closes.
     */
    private static final Map<UUID, Integer> ambushCountThisVisit = new HashMap<>();

    private static final long MIN_OPEN_TICKS     = 200;     // 10 seconds
    private static final long COOLDOWN_TICKS     = 24000;   // 20 minutes
    private static final float TRIGGER_CHANCE    = 0.50f;

    public static void remove(UUID uid) {
        containerOpenTick.remove(uid);
        lastAmbushTick.remove(uid);
        ambushCountThisVisit.remove(uid);
    }

    // ─── Container open event ─────────────────────────────────────────────────
    @SubscribeEvent
    public void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Only track storage-like containers
        AbstractContainerMenu menu = event.getContainer();
        MenuType<?> type = menu.m_6772_();
        boolean isChestLike = type == MenuType.f_39957_
                || type == MenuType.f_39958_
                || type == MenuType.f_39959_
                || type == MenuType.f_39960_
                || type == MenuType.f_39961_
                || type == MenuType.f_39962_
                || type == MenuType.f_39976_;
        if (!isChestLike) return;

        // Reopening overwrites the stored tick, so the 200-tick wait restarts with each open.
        containerOpenTick.put(player.m_20148_(), player.m_9236_().m_46467_());
    }

    /**
     * These handlers are instance methods, so Forge only calls them if an instance of this class
     * is registered, not the class itself.
     */
    @SubscribeEvent
    public void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        containerOpenTick.remove(player.m_20148_());
        // Clearing the session count lets the next open roll again, while the cooldown in
        // lastAmbushTick stays.
        ambushCountThisVisit.remove(player.m_20148_());
    }

    // ─── Server tick check ────────────────────────────────────────────────────
    @SubscribeEvent
    public void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
        // Returning here also skips DespawnQueue.tick, so scheduled despawns wait until creator
        // mode ends.
        if (com.dordarex.creator.CreatorModeManager.isActive()) return;
        // Tick the despawn queue
        DespawnQueue.tick(level);


        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            Long openTick = containerOpenTick.get(uid);
            if (openTick == null) continue;

            AIStateManager ai = AIStateManager.get(uid);
            // Relies on the Phase declaration order: AWARE and every phase declared after it pass.
            if (ai.getPhase().ordinal() < AIStateManager.Phase.AWARE.ordinal()) continue;

            long now = level.m_46467_();
            long openDuration = now - openTick;

            // Must have had chest open for at least 10 seconds
            if (openDuration < MIN_OPEN_TICKS) continue;

            // Cooldown per player
            long last = lastAmbushTick.getOrDefault(uid, 0L);
            // With no recorded ambush the default 0 is used, so nothing fires while now is below
            // 24000.
            if (now - last < COOLDOWN_TICKS) continue;

            // Max 1 per open session
            if (ambushCountThisVisit.getOrDefault(uid, 0) > 0) continue;

            // nextFloat() is in [0, 1), so values up to 0.5 go on to the ambush and the rest use
            // up the session's roll.
            if (RNG.nextFloat() > TRIGGER_CHANCE) {
                ambushCountThisVisit.put(uid, 1); // counts as "considered"
                continue;
            }

            // Cooldown and session count are recorded even when no entity could be created inside
            // the call.
            triggerChestAmbush(level, player, ai);
            lastAmbushTick.put(uid, now);
            ambushCountThisVisit.put(uid, 1);
        }
    }

    // ─── Ambush execution ─────────────────────────────────────────────────────
    private void triggerChestAmbush(ServerLevel level, ServerPlayer player, AIStateManager ai) {
        // Close the chest
        player.m_6915_();

        // Spawn behind the player (relative to facing direction)
        float yawRad = (float) Math.toRadians(player.m_146908_());
        double behindX = player.m_20185_() + Math.sin(yawRad) * 1.5;
        // The offset always has length 1.5 because sin² + cos² = 1; at 0 degrees x is unchanged
        // and z shrinks by 1.5, opposite to the look vector.
        double behindZ = player.m_20189_() - Math.cos(yawRad) * 1.5;
        double spawnY  = player.m_20186_();

        DordaRexEntity ambusher = ModEntities.DORDAREX.get().m_20615_(level);
        // If creation yields null nothing spawns, but the slam packet and log line still go out.
        if (ambusher != null) {
            ambusher.setPhaseId(ai.getVisualPhase());
            // Behind the player, it faces the way the player faces: at the player's back.
            ambusher.m_7678_(behindX, spawnY, behindZ, player.m_146908_(), 0);
            ambusher.m_21557_(true);
            ambusher.setImmortal(true);
            ambusher.setBossMode(false);
            ambusher.m_20225_(true); // always glowing during ambush
            level.m_7967_(ambusher);

            // Despawn after 30–44 ticks
            int despawnDelay = 30 + RNG.nextInt(15);
            scheduleRemoval(level, ambusher, despawnDelay);
        }

        // Client-side slam effect
        com.dordarex.client.ChestSlamPacket.sendTrigger(player);

        DordaRex.LOGGER.info("[DordaRex] Chest ambush triggered on {}", player.m_7755_().getString());
    }

    private void scheduleRemoval(ServerLevel level, DordaRexEntity entity, int delayTicks) {
        com.dordarex.event.ChestAmbushSystem.DespawnQueue.schedule(entity, level.m_46467_() + delayTicks);
    }

    // ─── Inner class for scheduled despawn ───────────────────────────────────
    public static class DespawnQueue {
        // entity → afterGameTick
        private static final java.util.Map<net.minecraft.world.entity.Entity, Long> queue = new java.util.HashMap<>();

        /**
         * Keyed by entity, so scheduling the same one again replaces its earlier tick.
         */
        public static void schedule(net.minecraft.world.entity.Entity e, long atTick) {
            queue.put(e, atTick);
        }

        /**
         * Called by every server level each tick; each level handles only its own entities, so the
         * fade particles show where the entity stands.
         */
        public static void tick(ServerLevel level) {
            if (queue.isEmpty()) return;
            long now = level.m_46467_();
            var it = queue.entrySet().iterator();
            while (it.hasNext()) {
                var entry = it.next();
                if (entry.getKey().m_9236_() != level) continue;
                if (now >= entry.getValue()) {
                    var entity = entry.getKey();
                    // Entities already gone are dropped from the queue without particles.
                    if (entity.m_6084_()) {
                        // Fade particles before removal
                        level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123755_,
                                entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_(),
                                15, 0.3, 0.5, 0.3, 0.02);
                        entity.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
                    }
                    it.remove();
                }
            }
        }
    }
}
