/*
 * Gives each player at most one decoy entity at a time, placed 20 to 35 blocks away under open
 * sky, and removes it once the player comes within 8 blocks or it has lived 300 handled ticks.
 * onTick runs at the end of each player tick. While a decoy is tracked, onTick hands off to
 * handleActive and returns, so the spawn gates are skipped. Otherwise the gates are checked in
 * order: AI phase at least AWARE, six in-game days since the last decoy, game time on a 100-tick
 * boundary, a 1-in-200 roll, and open sky above the player. Three maps keyed by player UUID hold
 * the state.
 */
package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Doppelgänger.
 *
 * Spawns a "decoy" entity that looks at the player from a distance and vanishes on approach.
 * Creator mode override: nothing fires.
 */
public class DoppelgangerSystem {

    private static final Random RNG = new Random();

    // ─── State ────────────────────────────────────────────────────────────────
    private static final Map<UUID, Integer>         lastSeenDay  = new HashMap<>();
    /**
     * An entry here is what marks a player as having a decoy; handleActive and remove clear it.
     */
    private static final Map<UUID, DordaRexEntity> activeDoppel = new HashMap<>();
    /**
     * Counts the ticks handleActive has run for the current decoy; it starts at 0 on spawn.
     */
    private static final Map<UUID, Integer>         lifetimeTicks = new HashMap<>();

    /**
     * handleActive adds one per player tick, so the decoy is discarded on its 300th handled tick.
     */
    private static final int    MAX_LIFETIME    = 300;   // 15s at 20 TPS
    /**
     * The comparison is strict, so at exactly 8.0 blocks the decoy stays.
     */
    private static final double VANISH_DISTANCE = 8.0;  // blocks
    private static final double SPAWN_MIN_DIST  = 20.0;
    private static final double SPAWN_MAX_DIST  = 35.0;

    /**
     * Clears all three entries, and also discards a decoy that passes the m_6084_ check, so no
     * spawned entity is left untracked.
     */
    public static void remove(UUID uid) {
        lastSeenDay.remove(uid);
        DordaRexEntity d = activeDoppel.remove(uid);
        if (d != null && d.m_6084_()) d.m_142687_(Entity.RemovalReason.DISCARDED);
        lifetimeTicks.remove(uid);
    }

    // ─── Tick ─────────────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Creator mode: zero AI events
        if (com.dordarex.creator.CreatorModeManager.isActive()) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        UUID uid = player.m_20148_();
        AIStateManager ai = AIStateManager.get(uid);

        // If a doppelgänger is active, handle vanish + timeout
        DordaRexEntity active = activeDoppel.get(uid);
        if (active != null) {
            handleActive(player, active, uid, ai);
            return;
        }

        // Only spawn once AI is AWARE+
        if (ai.getPhase().ordinal() < AIStateManager.Phase.AWARE.ordinal()) return;

        int worldDay = ai.getWorldDay();
        // With no record, the default -999 passes the day gap at once: day 0 minus -999 is 999,
        // which is at least 6.
        int lastDay  = lastSeenDay.getOrDefault(uid, -999);
        // Example: a decoy last seen on day 10 blocks day 15 (gap 5) and allows day 16.
        if (worldDay - lastDay < 6) return; // max once every 6 in-game days

        // Check every 5 seconds (100 ticks)
        if (level.m_46467_() % 100 != 0) return;

        // 1-in-200 chance per check
        if (RNG.nextInt(200) != 0) return;

        // Player must be under open sky
        if (!level.m_45527_(player.m_20183_())) return;

        // The spawn can still fail quietly; lastSeenDay changes only on success, so a failed
        // attempt is retried at a later check.
        trySpawnDoppelganger(player, level, uid);
    }

    // ─── Spawn ────────────────────────────────────────────────────────────────
    private static void trySpawnDoppelganger(ServerPlayer player, ServerLevel level, UUID uid) {
        // Pick a spawn position 20–35 blocks away at a random angle
        double angle = RNG.nextDouble() * Math.PI * 2;
        // dist falls in [20, 35) because nextDouble is below 1.
        double dist  = SPAWN_MIN_DIST + RNG.nextDouble() * (SPAWN_MAX_DIST - SPAWN_MIN_DIST);
        // The int cast truncates toward zero, so the chosen column can sit slightly off the exact
        // radius.
        int    x     = (int) (player.m_20185_() + Math.cos(angle) * dist);
        int    z     = (int) (player.m_20189_() + Math.sin(angle) * dist);
        // Y = 0 is only a placeholder; the heightmap lookup supplies the surface height for that
        // column.
        BlockPos surface = level.m_5452_(
                net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                new BlockPos(x, 0, z));

        // Spawn spot must be under open sky as well
        if (!level.m_45527_(surface)) return;

        DordaRexEntity doppel = ModEntities.DORDAREX.get().m_20615_(level);
        if (doppel == null) return;

        // Yaw and pitch start at 0; handleActive turns the decoy toward the player from its first
        // handled tick.
        doppel.m_7678_(surface.m_123341_() + 0.5, surface.m_123342_(), surface.m_123343_() + 0.5, 0f, 0f);
        doppel.m_21557_(true);
        doppel.setImmortal(true);
        doppel.m_20225_(true);
        level.m_7967_(doppel);

        activeDoppel.put(uid, doppel);
        lifetimeTicks.put(uid, 0);
        lastSeenDay.put(uid, AIStateManager.get(uid).getWorldDay());
    }

    // ─── Active handler ───────────────────────────────────────────────────────
    private static void handleActive(
            ServerPlayer player, DordaRexEntity doppel, UUID uid, AIStateManager ai) {
        // If the decoy failed the m_6084_ check, tracking is cleared so the spawn gates can run
        // again on later ticks.
        if (!doppel.m_6084_()) {
            activeDoppel.remove(uid);
            lifetimeTicks.remove(uid);
            return;
        }

        // Face the player
        doppel.snapLookAt(player);

        int ticks = lifetimeTicks.getOrDefault(uid, 0) + 1;
        lifetimeTicks.put(uid, ticks);

        // Example: at 7.9 blocks the decoy vanishes with a message; a timeout removes it silently.
        double dist = doppel.m_20270_(player);
        boolean playerApproaching = dist < VANISH_DISTANCE;
        boolean timedOut          = ticks >= MAX_LIFETIME;

        if (playerApproaching || timedOut) {
            doppel.m_142687_(Entity.RemovalReason.DISCARDED);
            activeDoppel.remove(uid);
            lifetimeTicks.remove(uid);

            if (playerApproaching) {
                // A subtle message as it vanishes
                AIChatSender.send(player, ModLanguage.get("ai.doppel.vanish"), ai.getPhase());
            }
        }
    }
}
