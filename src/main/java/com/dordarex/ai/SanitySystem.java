/*
 * Keeps one sanity value per player UUID in a static map, created at 100 on first get and dropped
 * by remove. Each tick call lowers it for night, caves and seeing the entity, scaled by the AI
 * phase, and raises it while dormant, defeated or in daylight above ground. Separate static client
 * fields hold whatever setClientValues last stored.
 */
package com.dordarex.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SanitySystem {

    private static final Map<UUID, SanitySystem> instances = new HashMap<>();

    public static void remove(UUID uid) { instances.remove(uid); }

    private float sanity     = 100f;
    private int   ticksInDark = 0;

    public static SanitySystem get(UUID uid) {
        return instances.computeIfAbsent(uid, k -> new SanitySystem());
    }

    // ─────────────────────────────────────────────────────────────────────────

    public void tick(boolean isNight, boolean inCave, boolean seesEntity, AIStateManager.Phase phase) {
        // Do not drain sanity while dormant or once defeated
        if (phase == AIStateManager.Phase.DORMANT || phase == AIStateManager.Phase.DEFEATED) {
            sanity = Math.min(100f, sanity + 0.05f); // slow regeneration
            return;
        }

        float loss = 0f;

        // Losses add up before scaling, so night, cave and seeing the entity in HUNT give (0.010 +
        // 0.015 + 0.080) × 2.0 = 0.21 per call.
        if (isNight)   loss += 0.010f;
        if (inCave)    loss += 0.015f;
        if (seesEntity) loss += 0.080f;

        // The default arm gives 0, so no loss, for any phase not listed; DORMANT and DEFEATED have
        // already returned above.
        float phaseMultiplier = switch (phase) {
            case AWAKENING       -> 0.5f;
            case AWARE           -> 1.0f;
            case HOSTILE         -> 1.5f;
            case HUNT            -> 2.0f;
            case BOSS_1          -> 2.5f;
            case BOSS_2          -> 3.0f;
            case BOSS_FINAL      -> 4.0f;
            default              -> 0f;
        };

        sanity = Math.max(0f, sanity - (loss * phaseMultiplier));

        // Slow recovery during daylight above ground
        boolean day        = !isNight && !inCave;

        // Recovery comes after the loss, so daytime above ground with the entity seen in AWAKENING
        // nets 0.080 × 0.5 − 0.020 = 0.02 lost per call.
        if (day) {
            sanity = Math.min(100f, sanity + 0.020f);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────

    public float   getSanity()        { return sanity; }
    /**
     * Inverts the 0 to 100 scale: sanity 40 gives 0.6, sanity 0 gives 1.0.
     */
    public float   getInsanityLevel() { return 1.0f - (sanity / 100f); } // 0..1
    public boolean isLow()            { return sanity < 40f; }
    public boolean isCritical()       { return sanity < 15f; }

    // ─────────────────────────────────────────────────────────────────────────
    // Client-side values

    private static float clientSanity      = 100f;
    private static int   clientPhaseOrdinal = 0;
    private static int   clientHostility   = 0;

    public static float   getClientSanity()       { return clientSanity; }
    public static int     getClientPhaseOrdinal() { return clientPhaseOrdinal; }
    public static int     getClientHostility()    { return clientHostility; }

    /**
     * These statics are shared across the whole process and tied to no UUID; the last call wins.
     */
    public static void setClientValues(float sanity, int phase, int hostility) {
        clientSanity       = sanity;
        clientPhaseOrdinal = phase;
        clientHostility    = hostility;
    }
}
