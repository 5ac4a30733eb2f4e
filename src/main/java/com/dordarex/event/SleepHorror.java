/*
 * Runs a per-player sleep scare that needs tick called every tick for each player; tick compares
 * the sleeping flag with the one kept in wasAsleep to catch falling asleep and waking. On falling
 * asleep a phase-weighted roll stores an event in plannedEvent and, unless it is NONE, spawns a
 * watcher kept in bedWatcher. While the player sleeps the watcher is turned to face them. On
 * waking the watcher is removed and the planned event becomes chat, a paralysis countdown in
 * paralysisTimer, or a teleport. All state sits in static maps keyed by player UUID, cleared by
 * remove, or by cleanup when the phase or creator mode switches the system off.
 */
package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Sleep Horror
 *
 * Mechanics:
 *   - When a player starts sleeping (detected by polling isSleeping() each
 *     tick) we roll a chance based on phase. If it triggers, a DordaRex
 *     entity spawns next to the player and stands there motionless.
 *   - On waking: the entity either chats, or we apply a paralysis effect
 *     (heavy slowness, movement cancelled for 5-9 s), or a drag event teleports
 *     the player to a random location 10-25 blocks away.
 *   - Cleanup: entity discarded when the player wakes, or when the phase or
 *     creator mode disables the system.
 */
public class SleepHorror {

    /**
     * NONE spawns no watcher; the other three all spawn one and differ in what happens on waking,
     * and DRAG also makes the watcher creep while the player sleeps.
     */
    public enum SleepEvent { NONE, WATCHING, PARALYSIS, DRAG }

    /**
     * Set at sleep start and reset to NONE after waking, so a wake-up without a new roll resolves
     * nothing.
     */
    private static final Map<UUID, SleepEvent>         plannedEvent  = new HashMap<>();
    /**
     * Removed from the map on waking whether or not the entity is still present.
     */
    private static final Map<UUID, DordaRexEntity> bedWatcher    = new HashMap<>();
    /**
     * Counted down in tick regardless of sleep state, so paralysis goes on after the player is up.
     */
    private static final Map<UUID, Integer>             paralysisTimer = new HashMap<>();
    /**
     * A missing entry counts as awake, so a player first seen while already asleep takes the
     * fall-asleep path once.
     */
    private static final Map<UUID, Boolean>             wasAsleep      = new HashMap<>();
    private static final Map<UUID, Vec3>                dragTarget     = new HashMap<>();

    /**
     * Clears all five maps for the UUID, the same as cleanup, for callers outside this class.
     */
    public static void remove(UUID uid) {
        plannedEvent  .remove(uid);
        // A watcher still standing goes with its sleeper.
        DordaRexEntity w = bedWatcher.remove(uid);
        if (w != null && w.m_6084_()) w.m_142687_(Entity.RemovalReason.DISCARDED);
        paralysisTimer.remove(uid);
        wasAsleep     .remove(uid);
        dragTarget    .remove(uid);
    }

    private static final Random RNG = new Random();

    /**
     * The checks run in this order so that on the tick of falling asleep both the roll and
     * tickWhileSleeping run, posing the watcher on the tick it appears; falling asleep and waking
     * can't both fire in one tick, since they need opposite sleeping values.
     */
    public static void tick(ServerPlayer player, ServerLevel level) {
        UUID uid = player.m_20148_();
        AIStateManager ai = AIStateManager.get(uid);

        // A disabled phase tears everything down on every tick, so a phase change mid-sleep
        // removes the watcher without any wake-up event.
        if (ai.getPhase() == AIStateManager.Phase.DORMANT
         || ai.getPhase() == AIStateManager.Phase.DEFEATED) {
            cleanup(uid); return;
        }
        if (CreatorModeManager.isActive()) {
            cleanup(uid); return;
        }

        boolean sleeping = player.m_5803_();
        boolean wasSleeping = wasAsleep.getOrDefault(uid, false);

        // Detect transitions: fell asleep, still sleeping, woke up
        if (sleeping && !wasSleeping) {
            wasAsleep.put(uid, true);
            onPlayerFellAsleep(player, level, uid, ai);
        }
        if (sleeping) {
            tickWhileSleeping(player, level, uid, ai);
        }
        if (!sleeping && wasSleeping) {
            wasAsleep.put(uid, false);
            onPlayerWokeUp(player, level, uid, ai);
        }

        // Tick paralysis
        int paraTimer = paralysisTimer.getOrDefault(uid, 0);
        // The value read before the decrement is passed on, so tickParalysis sees duration,
        // duration−1, …, 1; with duration 100 it sees 1 on the hundredth tick, then the entry is 0
        // and paralysis stops.
        if (paraTimer > 0) {
            tickParalysis(player, level, uid, ai, paraTimer);
            paralysisTimer.put(uid, paraTimer - 1);
        }
    }

    // ── Roll at sleep start ───────────────────────────────────────────────────

    private static void onPlayerFellAsleep(ServerPlayer player, ServerLevel level,
                                           UUID uid, AIStateManager ai) {
        int roll = RNG.nextInt(100);
        // Phases not listed get 0, which makes all three thresholds 0 and the event always NONE.
        int watchChance = switch (ai.getPhase()) {
            case AWARE   -> 20;
            case HOSTILE -> 40;
            case HUNT    -> 60;
            case BOSS_1, BOSS_2, BOSS_FINAL -> 80;
            default -> 0;
        };
        int paraChance  = watchChance / 2;
        int dragChance  = watchChance / 4;

        SleepEvent event;
        // The thresholds nest on a roll of 0–99; in HOSTILE, 40 gives 20 and 10, so rolls 0–9 are
        // DRAG, 10–19 PARALYSIS, 20–39 WATCHING and 40–99 NONE.
        if      (roll < dragChance)  event = SleepEvent.DRAG;
        else if (roll < paraChance)  event = SleepEvent.PARALYSIS;
        else if (roll < watchChance) event = SleepEvent.WATCHING;
        else                         event = SleepEvent.NONE;

        // Stored even for NONE so the wake-up switch finds an entry.
        plannedEvent.put(uid, event);
        if (event == SleepEvent.NONE) return;

        // If the entity can't be created, the planned event still resolves on waking, just with no
        // watcher to remove.
        spawnBedWatcher(player, level, uid);
    }

    // ── Sleep tick — entity stands and waits ──────────────────────────────────

    private static void tickWhileSleeping(ServerPlayer player, ServerLevel level,
                                          UUID uid, AIStateManager ai) {
        DordaRexEntity watcher = bedWatcher.get(uid);
        // Sleepers with no watcher, including all NONE rolls, stop at this lookup.
        if (watcher == null || !watcher.m_6084_()) return;

        // Keep watcher frozen facing the player
        watcher.snapLookAt(player);
        watcher.m_21557_(true);

        // Drag: watcher creeps toward the sleeping player
        SleepEvent ev = plannedEvent.getOrDefault(uid, SleepEvent.NONE);
        if (ev == SleepEvent.DRAG) {
            // The direction is normalized in three dimensions but only its x and z parts are
            // applied, at 0.01 blocks per tick, so the watcher keeps its height and advances at
            // most about 0.2 blocks per second.
            double dist = watcher.m_20270_(player);
            if (dist > 1.5) {
                // Drift slowly toward player on the horizontal plane
                Vec3 dir = player.m_20182_().m_82546_(watcher.m_20182_()).m_82541_();
                watcher.m_6027_(watcher.m_20185_() + dir.f_82479_ * 0.01,
                               watcher.m_20186_(),
                               watcher.m_20189_() + dir.f_82481_ * 0.01);
            }
        }
    }

    // ── Wake-up resolution ────────────────────────────────────────────────────

    private static void onPlayerWokeUp(ServerPlayer player, ServerLevel level,
                                       UUID uid, AIStateManager ai) {
        // Read before the watcher is removed; a missing entry counts as NONE.
        SleepEvent ev = plannedEvent.getOrDefault(uid, SleepEvent.NONE);

        // Despawn watcher
        DordaRexEntity watcher = bedWatcher.get(uid);
        // Particles appear only for a watcher still present, but the map entry is dropped either
        // way so no old reference stays.
        if (watcher != null && watcher.m_6084_()) {
            level.m_8767_(ParticleTypes.f_123755_,
                watcher.m_20185_(), watcher.m_20186_()+1, watcher.m_20189_(), 20, 0.3,0.5,0.3, 0.02);
            watcher.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        bedWatcher.remove(uid);

        // WATCHING picks one of two chat lines with equal odds, PARALYSIS and DRAG hand off to
        // their helpers, and NONE does nothing.
        switch (ev) {
            case WATCHING -> {
                if (RNG.nextInt(2) == 0) {
                    AIChatSender.send(player, ModLanguage.get("sleep.watch0"), ai.getPhase());
                } else {
                    AIChatSender.send(player, ModLanguage.get("sleep.watch1"), ai.getPhase());
                }
            }
            case PARALYSIS -> startParalysis(player, uid, ai);
            case DRAG      -> dragPlayer(player, level, uid, ai);
            default        -> {}
        }

        plannedEvent.put(uid, SleepEvent.NONE);
    }

    // ── Bed watcher entity ────────────────────────────────────────────────────

    private static void spawnBedWatcher(ServerPlayer player, ServerLevel level, UUID uid) {
        BlockPos bedPos = player.m_8961_();
        if (bedPos == null) {
            bedPos = player.m_20183_();
        }
        // Place entity 1.5 blocks from the player, opposite the player's yaw
        double angle = Math.toRadians(player.m_146908_() + 180);
        // Example: yaw 0 gives angle π, an x/z offset of about (0, −1.5); yaw 90 gives (1.5, 0).
        double wx = player.m_20185_() - Math.sin(angle) * 1.5;
        double wz = player.m_20189_() + Math.cos(angle) * 1.5;
        double wy = player.m_20186_();

        // A null result stores nothing, leaving the wake-up path with no watcher to remove.
        DordaRexEntity watcher = ModEntities.DORDAREX.get().m_20615_(level);
        if (watcher == null) return;
        watcher.setPhaseId(AIStateManager.get(uid).getVisualPhase());
        // Placed with the player's own yaw and zero pitch; tickWhileSleeping turns it toward the
        // player from the next call on.
        watcher.m_7678_(wx, wy, wz, player.m_146908_(), 0f);
        watcher.m_21557_(true);
        watcher.m_20225_(true);
        watcher.setImmortal(true);
        watcher.setBossMode(false);
        watcher.m_6842_(false);
        level.m_7967_(watcher);
        // Stored after being added to the level so tickWhileSleeping and onPlayerWokeUp can find
        // it.
        bedWatcher.put(uid, watcher);
    }

    // ── Paralysis ─────────────────────────────────────────────────────────────

    private static void startParalysis(ServerPlayer player, UUID uid, AIStateManager ai) {
        // nextInt(80) gives 0–79, so duration is 100–179 ticks; the same number drives the
        // countdown and both effects, so they end together.
        int duration = 100 + RNG.nextInt(80); // 5-9 seconds
        paralysisTimer.put(uid, duration);
        AIChatSender.send(player, ModLanguage.get("sleep.para.start"), ai.getPhase());
        // Amplifier 10; the two false flags turn off ambient mode and effect particles.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 10, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, duration, 1, false, false));
    }

    /**
     * Called from tick with the count before its decrement, so timer runs from duration down to 1.
     */
    private static void tickParalysis(ServerPlayer player, ServerLevel level,
                                      UUID uid, AIStateManager ai, int timer) {
        // Prevent player from moving (counteract WASD)
        if (timer % 5 == 0) {
            // On every fifth tick horizontal velocity is zeroed while vertical is kept, so the
            // player still falls; in between, input can build speed again.
            player.m_20334_(0, player.m_20184_().f_82480_, 0);
        }
        // Occasional chat message
        if (timer % 30 == 0) {
            String[] msgs = {
                ModLanguage.get("sleep.para.0"),
                ModLanguage.get("sleep.para.1"),
                ModLanguage.get("sleep.para.2"),
                ModLanguage.get("sleep.para.3"),
                ModLanguage.get("sleep.para.4"),
                ModLanguage.get("sleep.para.5")
            };
            // Messages are built only on every thirtieth tick, and only a one-in-three roll sends
            // one, about one per 90 ticks on average.
            if (RNG.nextInt(3) == 0)
                AIChatSender.sendImportant(player, msgs[RNG.nextInt(msgs.length)], ai.getPhase());
        }
        // timer is 1 only on the last positive tick, so the end message and the removal of the
        // first effect happen once.
        if (timer == 1) {
            AIChatSender.sendImportant(player, ModLanguage.get("sleep.para.end"), ai.getPhase());
            player.m_21195_(MobEffects.f_19597_);
        }
    }

    // ── Drag event ────────────────────────────────────────────────────────────

    private static void dragPlayer(ServerPlayer player, ServerLevel level,
                                   UUID uid, AIStateManager ai) {
        // Teleport player 10–25 blocks away in a random direction
        double angle = Math.random() * Math.PI * 2;
        // dist runs from 10 to just under 25 at a uniform angle; for example angle 0 and dist 10
        // move the player 10 blocks along +x.
        double dist  = 10 + RNG.nextDouble() * 15;
        double tx = player.m_20185_() + Math.cos(angle) * dist;
        double tz = player.m_20189_() + Math.sin(angle) * dist;
        // Y comes from the heightmap of the target's own column, with leaves ignored, so the
        // player lands on top of that column.
        int surfY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                    Mth.m_14107_(tx), Mth.m_14107_(tz));
        // The player lands at the exact x and z with the heightmap Y of that column.
        player.m_6021_(tx, surfY, tz);
        // 60 and 100 ticks, so the two effects last 3 and 5 seconds.
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 1, false, false));
        String[] msgs = {
            ModLanguage.get("sleep.drag.0"),
            ModLanguage.get("sleep.drag.1"),
            ModLanguage.get("sleep.drag.2"),
            ModLanguage.get("sleep.drag.3"),
            ModLanguage.get("sleep.drag.4")
        };
        AIChatSender.send(player, msgs[RNG.nextInt(msgs.length)], ai.getPhase());
        // Position is read after the teleport, so the sound plays where the player lands.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_12554_, SoundSource.HOSTILE, 0.8f, 0.3f);
    }

    // ── Cleanup ───────────────────────────────────────────────────────────────

    private static void cleanup(UUID uid) {
        // Used by tick when the system is off; effects already applied to the player are left to
        // run out on their own.
        DordaRexEntity w = bedWatcher.get(uid);
        if (w != null && w.m_6084_()) w.m_142687_(Entity.RemovalReason.DISCARDED);
        bedWatcher.remove(uid);
        paralysisTimer.remove(uid);
        plannedEvent.remove(uid);
        wasAsleep.remove(uid);
        dragTarget.remove(uid);
    }
}
