package com.dordarex.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * PlayerTracker — Tracks per-player stats used to feed the AI
 * with situational context. Stats are keyed by player UUID.
 */
public class PlayerTracker {

    /**
     * One tracker per UUID. Entries stay until remove(); a later get() starts a fresh tracker with
     * zero counts.
     */
    private static final Map<UUID, PlayerTracker> instances = new HashMap<>();

    public static PlayerTracker get(UUID playerId) {
        return instances.computeIfAbsent(playerId, k -> new PlayerTracker());
    }

    /** Removes the tracker for a player */
    public static void remove(UUID playerId) {
        instances.remove(playerId);
    }

    private int  mobsKilled      = 0;
    private int  deaths          = 0;
    private boolean justDied     = false;
    /**
     * This class never updates it itself; it changes only through setInCaveLastTick.
     */
    private boolean inCaveLastTick = false;
    private long totalPlayTicks  = 0;

    // ── Event hooks ──────────────────────────────────────────────────────────

    public void onMobKill()  { mobsKilled++; }
    /**
     * justDied stays true until clearJustDied() is called, however much time passes.
     */
    public void onDeath()    { deaths++; justDied = true; }

    /** Clears the one-shot death flag */
    public void clearJustDied() { justDied = false; }

    public void tick() {
        totalPlayTicks++;
    }

    // ── Getters ──────────────────────────────────────────────────────────────

    public int     getMobsKilled()       { return mobsKilled; }
    public int     getDeaths()           { return deaths; }
    public boolean isJustDied()          { return justDied; }
    public boolean isInCaveLastTick()    { return inCaveLastTick; }
    public void setInCaveLastTick(boolean v) { inCaveLastTick = v; }
}
