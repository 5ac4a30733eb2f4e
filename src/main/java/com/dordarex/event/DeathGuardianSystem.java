/*
 * Schedules a short-lived batch of guardian mobs at a player's death spot and discards the batch
 * after a fixed lifetime. onDeath queues a PendingGrave holding the level, the block position and
 * the tick at which to spawn. onTick runs at the end of each server tick, spawns every grave whose
 * tick has come, and then checks each batch's despawn tick. spawnGuardians files every non-empty
 * batch under a fresh random key in two maps that share that key: one holds the mob list, the
 * other the despawn tick. All state is static, so every instance and level shares it.
 */
package com.dordarex.event;

import com.dordarex.ai.AIStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Spawns guardians (zombies/skeletons) at the player's death location
 * and removes them again after a fixed lifetime.
 */
public class DeathGuardianSystem {

    /**
     * One shared generator picks the guardian count, types, offsets and facing.
     */
    private static final Random RNG = new java.util.Random();

    /**
     * spawnAtTick is measured on the stored level's clock, and onTick compares it against that
     * same level's time.
     */
    private record PendingGrave(ServerLevel level, BlockPos pos, long spawnAtTick) {}

    /**
     * Graves are kept in death order, and several can wait at once, even for the same player.
     */
    private static final List<PendingGrave> pending = new ArrayList<>();
    // Mapping batch key -> despawn tick / list of guardians spawned
    private static final Map<UUID, Long> guardianDespawnTick = new HashMap<>();
    /**
     * Keyed by batch, not by player, so a player who dies twice gets two independent batches.
     */
    private static final Map<UUID, List<Mob>> activeGuardians = new HashMap<>();

    // Guardians spawn after 5 seconds (100 ticks)
    private static final long SPAWN_DELAY_TICKS = 100;
    // Despawn after 10 minutes (12000 ticks)
    private static final long GUARDIAN_LIFETIME_TICKS = 12000;

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        AIStateManager ai = AIStateManager.get(player.m_20148_());

        // Only spawn guardians once the AI is past DORMANT and AWAKENING
        if (ai.getPhase() == AIStateManager.Phase.DORMANT
                || ai.getPhase() == AIStateManager.Phase.AWAKENING) return;

        // The position is taken at the moment of death, not where the player later respawns.
        BlockPos deathPos = player.m_20183_();

        // Schedule guardians to appear after delay
        pending.add(new PendingGrave(level, deathPos, level.m_46467_() + SPAWN_DELAY_TICKS));
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Returns early when both collections are empty, so idle ticks create no iterators.
        if (pending.isEmpty() && guardianDespawnTick.isEmpty()) return;

        // Spawn pending guardians
        Iterator<PendingGrave> it = pending.iterator();
        while (it.hasNext()) {
            PendingGrave grave = it.next();
            long now = grave.level().m_46467_();

            // Example: a death at tick 5000 gives spawnAtTick 5100; the grave is skipped at 5099
            // and spawned at 5100.
            if (now < grave.spawnAtTick()) continue;

            // The grave is dropped before spawning, so it is used once even when spawnGuardians
            // returns early for an unloaded position.
            it.remove();
            spawnGuardians(grave.level(), grave.pos());
        }

        // Check despawn
        Iterator<Map.Entry<UUID, Long>> despawnIt = guardianDespawnTick.entrySet().iterator();
        while (despawnIt.hasNext()) {
            Map.Entry<UUID, Long> entry = despawnIt.next();
            List<Mob> mobs = activeGuardians.get(entry.getKey());
            // A batch with no list or an empty list has nothing to remove, so only its tick entry
            // is dropped.
            if (mobs == null || mobs.isEmpty()) {
                despawnIt.remove();
                continue;
            }

            // Every mob in a batch was spawned in the same level, so the first mob's level
            // supplies the batch's clock.
            long anyTick = mobs.get(0).m_9236_().m_46467_();
            if (anyTick >= entry.getValue()) {
                // Remove all guardians
                for (Mob guardian : mobs) {
                    if (guardian.m_6084_()) {
                        guardian.m_142687_(Entity.RemovalReason.DISCARDED);
                    }
                }
                // Both maps lose the key together, which keeps them in step.
                activeGuardians.remove(entry.getKey());
                despawnIt.remove();
            }
        }
    }

    private static void spawnGuardians(ServerLevel level, BlockPos pos) {
        // Only spawn if the position is loaded
        if (!level.m_46805_(pos)) return;

        // nextInt(2) yields 0 or 1, so the batch holds 2 or 3 mobs.
        int count = 2 + RNG.nextInt(2); // 2-3 guardians
        List<Mob> spawned = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            EntityType<? extends net.minecraft.world.entity.monster.Monster> type =
                    RNG.nextBoolean() ? EntityType.f_20501_ : EntityType.f_20524_;

            net.minecraft.world.entity.monster.Monster mob =
                    type.m_20615_(level);
            // A failed creation skips that slot, so a batch can end up smaller than count or
            // empty.
            if (mob == null) continue;

            // nextDouble is in [0, 1); times 4 minus 2 gives [-2, 2). For example, 0.75 gives
            // +1.0.
            double dx = (RNG.nextDouble() * 4.0) - 2.0; // ±2 blocks offset
            double dz = (RNG.nextDouble() * 4.0) - 2.0;

            // The 0.5 centres the mob on the block. With block x 10 and dx 1.0, the mob stands at
            // x 11.5, and Y is the block's own Y.
            mob.m_7678_(pos.m_123341_() + 0.5 + dx,
                            pos.m_123342_(),
                            pos.m_123343_() + 0.5 + dz,
                       RNG.nextFloat() * 360f, 0f);
            mob.m_6518_(level, level.m_6436_(pos),
                    net.minecraft.world.entity.MobSpawnType.EVENT,
                    null, null);

            // Keep them from despawning naturally
            if (mob instanceof Zombie z) z.m_21530_();
            if (mob instanceof Skeleton s) s.m_21530_();

            level.m_7967_(mob);
            spawned.add(mob);
        }

        if (!spawned.isEmpty()) {
            // Use a unique UUID for this batch
            UUID batchKey = UUID.randomUUID();
            activeGuardians.put(batchKey, spawned);
            // Example: a batch spawned at tick 5100 is due for removal at 17100.
            guardianDespawnTick.put(batchKey, level.m_46467_() + GUARDIAN_LIFETIME_TICKS);
        }
    }
}
