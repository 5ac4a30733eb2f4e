/*
 * Runs a one-off chase event for each player. trigger starts a per-player cooldown, then uses
 * DelayedTasks to schedule a chat warning and a hostile spawn, and the spawn task schedules a
 * timed removal of that entity. The caller must call tickCooldowns repeatedly for the cooldown to
 * run out, and remove drops a player's entry.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;

public class RunEventSystem {
    private static final Random RNG = new Random();

    /**
     * Ticks left before a player can trigger again. It drops by one per tickCooldowns call and
     * stays in the map at zero until remove is called.
     */
    private static final Map<UUID, Integer> activeCooldown = new HashMap<>();

    public static void remove(UUID uid) {
        activeCooldown.remove(uid);
    }

    public static void trigger(ServerPlayer player, ServerLevel level, AIStateManager ai) {
        if (CreatorModeManager.isActive()) return;
        UUID uid = player.m_20148_();

        int cooldown = activeCooldown.getOrDefault(uid, 0);
        if (cooldown > 0) return;

        // This is stored before anything is scheduled, so a second trigger for the same player is
        // refused even before the delayed tasks run. It takes 48000 tickCooldowns calls to clear.
        activeCooldown.put(uid, 48000); // 40 minute cooldown
        DordaRex.LOGGER.info("[RunEventSystem] RUN triggered for {}", player.m_7755_().getString());
        MultiplayerSyncHandler.queueEvent(uid, MultiplayerSyncHandler.SyncEventType.STALKER_SPRINT, "");

        // Step 1: append RUN. to chat after 1 second
        final int warnTick = level.m_7654_().m_129921_() + 20;
        // Both delays are offsets from the same counter read at trigger time, so the spawn task
        // fires 40 ticks after this warning.
        DelayedTasks.schedule(new TickTask(warnTick, () -> {
            AIChatSender.sendImportant(player, "RUN.", AIStateManager.Phase.HUNT);
        }));

        // Step 2: spawn hostile entity 3 seconds after the trigger with a 40-second effect
        final int spawnTick = level.m_7654_().m_129921_() + 60;
        DelayedTasks.schedule(new TickTask(spawnTick, () -> {
            // If this check fails, the effect and the spawn are both skipped, but the cooldown set
            // above still applies.
            if (!player.m_6084_()) return;

            // Apply a status effect for 40 seconds
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 800, 0, false, false));

            // Spawn custom hostile entity nearby, targeting the player
            DordaRexEntity entity = ModEntities.DORDAREX.get().m_20615_(level);
            if (entity != null) {
                // The angle is uniform and the radius is 10 to 15 blocks. For example, angle 0
                // with dist 12 puts the entity 12 blocks along +x, at the player's own height,
                // since Y is left unchanged.
                double angle = RNG.nextDouble() * Math.PI * 2;
                double dist = 10 + RNG.nextDouble() * 5;
                entity.m_6027_(
                    player.m_20185_() + Math.cos(angle) * dist,
                    player.m_20186_(),
                    player.m_20189_() + Math.sin(angle) * dist
                );
                entity.setBossMode(false);
                entity.setImmortal(false);
                entity.m_6710_(player);
                level.m_7967_(entity);

                // Play a low-pitched hostile sound at the entity
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0f, 0.5f);

                // Schedule removal after random time 30-60s
                int duration = 600 + RNG.nextInt(600);
                // 600 + nextInt(600) gives 600 to 1199 ticks, counted from the tick this spawn
                // task runs rather than from the trigger.
                int removeTick = level.m_7654_().m_129921_() + duration;
                DelayedTasks.schedule(new TickTask(removeTick, () -> {
                    // The entity may already be gone by then; this check skips both the particles
                    // and the discard in that case.
                    if (entity.m_6084_()) {
                        level.m_8767_(ParticleTypes.f_123755_,
                            entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_(), 20, 0.5, 0.5, 0.5, 0.05);
                        entity.m_142687_(Entity.RemovalReason.DISCARDED);
                    }
                }));
            }
        }));
    }

    public static void tickCooldowns(ServerLevel level) {
        // Each call lowers every stored cooldown by one, clamped at zero, so how often the caller
        // runs this decides how long 48000 lasts.
        activeCooldown.replaceAll((k, v) -> Math.max(0, v - 1));
    }
}
