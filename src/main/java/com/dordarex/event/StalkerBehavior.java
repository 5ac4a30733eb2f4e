/*
 * Keeps at most one stationary watcher per player at night, in stalkerInstances, with a spawn
 * cooldown in stalkerTimers, both keyed by UUID. tick, called each tick per player, either serves
 * a stalker that is still present, turning it to the player and removing it once they come within
 * VANISH_DISTANCE, or counts down the cooldown and then rolls a phase-based chance to spawn one.
 * spawnStalker fills both maps, and a vanish is followed by a fresh cooldown.
 */
package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModEntities;
import com.dordarex.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Stalker Behavior
 *
 * At night, DordaRex occasionally appears 40–70 blocks from the player,
 * roughly in the direction the player is facing, and stands motionless
 * staring at them. Once the player comes within 30 blocks it vanishes with
 * particles and a static sound.
 * Inactive in the DORMANT, AWAKENING and DEFEATED phases; spawn chance is
 * only non-zero in AWARE, HOSTILE and HUNT.
 *
 * The entity in STALKER mode:
 *   - noAi = true (no pathfinding)
 *   - Snaps its yaw/pitch to always face the player every tick
 */
public class StalkerBehavior {

    // Active stalker per player (null if none)
    private static final Map<UUID, DordaRexEntity> stalkerInstances = new HashMap<>();
    /**
     * Counts down only on ticks with no stalker present, so the post-spawn wait starts once the
     * stalker is gone.
     */
    private static final Map<UUID, Integer>             stalkerTimers    = new HashMap<>();
    private static final Random RNG = new Random();

    private static final double VANISH_DISTANCE  = 30.0;
    private static final double SPAWN_DISTANCE_MIN = 40.0;
    private static final double SPAWN_DISTANCE_MAX = 70.0;

    public static void tick(ServerPlayer player, ServerLevel level) {
        // Creator mode returns before anything else, leaving any stalker and timer untouched.
        if (CreatorModeManager.isActive()) return;

        UUID uid = player.m_20148_();
        AIStateManager ai = AIStateManager.get(uid);

        // Disabled phases remove the entity but keep the cooldown.
        if (ai.getPhase() == AIStateManager.Phase.DORMANT
         || ai.getPhase() == AIStateManager.Phase.AWAKENING
         || ai.getPhase() == AIStateManager.Phase.DEFEATED) {
            removeStalker(uid);
            return;
        }

        DordaRexEntity existing = stalkerInstances.get(uid);
        // A stalker that is no longer present falls through to the spawn logic, and its stale map
        // entry is overwritten by the next spawn.
        if (existing != null && existing.m_6084_()) {
            // Check if player got too close
            double dist = existing.m_20270_(player);
            if (dist < VANISH_DISTANCE) {
                vanishWithEffect(existing, level, player, ai);
                stalkerInstances.remove(uid);
                // nextInt(400) gives 0–399, so 200–599 ticks.
                stalkerTimers.put(uid, 200 + RNG.nextInt(400)); // 10–30s cooldown
            }
            // Keep looking at player
            existing.snapLookAt(player);
            existing.m_21557_(true);
            return;
        }

        // Cooldown check
        int timer = stalkerTimers.getOrDefault(uid, 0);
        // A tick spent counting down never rolls.
        if (timer > 0) { stalkerTimers.put(uid, timer - 1); return; }

        // Night check
        long dayTime = level.m_46468_() % 24000;
        // Time of day taken modulo 24000; 13000 to 23000 inclusive counts as night.
        boolean isNight = dayTime >= 13000 && dayTime <= 23000;
        if (!isNight) return;

        // Spawn probability (increases with phase)
        float spawnChance = switch (ai.getPhase()) {
            case AWARE   -> 0.003f;
            case HOSTILE -> 0.008f;
            case HUNT    -> 0.015f;
            default      -> 0f;
        };
        if (RNG.nextFloat() > spawnChance) return;

        spawnStalker(player, level, uid, ai);
    }

    private static void spawnStalker(ServerPlayer player, ServerLevel level,
                                     UUID uid, AIStateManager ai) {
        // The player's yaw plus a random −30 to +30 degrees; with −sin for x and +cos for z, yaw 0
        // puts the stalker dist blocks along +z, ahead of the player.
        double yaw  = Math.toRadians(player.m_146908_() + RNG.nextFloat() * 60 - 30);
        // Uniform between 40 and just under 70 blocks.
        double dist = SPAWN_DISTANCE_MIN + RNG.nextDouble() * (SPAWN_DISTANCE_MAX - SPAWN_DISTANCE_MIN);
        double x = player.m_20185_() - Math.sin(yaw) * dist;
        double z = player.m_20189_() + Math.cos(yaw) * dist;
        int surfaceY = level.m_6924_(
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));

        DordaRexEntity stalker = ModEntities.DORDAREX.get().m_20615_(level);
        if (stalker == null) return;
        stalker.setPhaseId(ai.getVisualPhase());
        // Adding π to the spawn angle turns the stalker back toward the player.
        stalker.m_7678_(x, surfaceY, z, (float) Math.toDegrees(yaw + Math.PI), 0f);
        stalker.m_21557_(true);
        stalker.setBossMode(false);
        stalker.setImmortal(true);
        stalker.m_20225_(true);
        level.m_7967_(stalker);
        level.m_5594_(null, stalker.m_20183_(),
                ModSounds.NOSLEEP_GLITCH_BURST.get(), SoundSource.AMBIENT, 0.18f, 0.75f + RNG.nextFloat() * 0.2f);
        stalkerInstances.put(uid, stalker);
        // nextInt(600) gives 400–999 ticks.
        stalkerTimers.put(uid, 400 + RNG.nextInt(600)); // 20–50s before next attempt

        // Occasionally chat
        if (RNG.nextInt(3) == 0) {
            AIChatSender.send(player, ModLanguage.get("stalker.see"), ai.getPhase());
        }
        // Queued with an empty payload after the stalker is stored.
        MultiplayerSyncHandler.queueEvent(uid, MultiplayerSyncHandler.SyncEventType.MOB_FOCUS_SWITCH, "");
    }

    /**
     * Both particle bursts sit one block above the stalker's feet; the entity is discarded before
     * the optional chat, and the caller drops the map entry and sets the cooldown.
     */
    private static void vanishWithEffect(DordaRexEntity stalker, ServerLevel level,
                                         ServerPlayer player, AIStateManager ai) {
        // Particle burst and static sound cue
        level.m_8767_(ParticleTypes.f_123755_,
                stalker.m_20185_(), stalker.m_20186_() + 1, stalker.m_20189_(),
                15, 0.3, 0.5, 0.3, 0.02);
        level.m_8767_(ParticleTypes.f_123762_,
                stalker.m_20185_(), stalker.m_20186_() + 1, stalker.m_20189_(),
                25, 0.2, 0.3, 0.2, 0.01);
        level.m_5594_(null, stalker.m_20183_(),
                ModSounds.NOSLEEP_STATIC_LIGHT.get(), SoundSource.AMBIENT, 0.15f, 1.3f);
        stalker.m_142687_(Entity.RemovalReason.DISCARDED);

        // Random creepy chat
        if (RNG.nextInt(2) == 0) {
            String[] msgs = {
                ModLanguage.get("stalker.van.0"),
                ModLanguage.get("stalker.van.1"),
                ModLanguage.get("stalker.van.2"),
                ModLanguage.get("stalker.van.3"),
                ModLanguage.get("stalker.van.4")
            };
            AIChatSender.send(player, msgs[RNG.nextInt(msgs.length)], ai.getPhase());
        }
    }

    /**
     * Unlike removeStalker, this also clears the cooldown.
     */
    public static void remove(UUID uid) {
        removeStalker(uid);
        stalkerTimers.remove(uid);
    }

    private static void removeStalker(UUID uid) {
        DordaRexEntity s = stalkerInstances.get(uid);
        if (s != null && s.m_6084_()) s.m_142687_(Entity.RemovalReason.DISCARDED);
        stalkerInstances.remove(uid);
    }
}
