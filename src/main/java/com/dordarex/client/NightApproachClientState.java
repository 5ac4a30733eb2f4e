/*
 * Holds the tracked id and freeze flag read by the client handlers; apply sets both together, and
 * an inactive message resets them to -1 and false, ignoring its other values.
 */
package com.dordarex.client;

public class NightApproachClientState {
    public static volatile int trackedEntityId = -1;
    public static volatile boolean frozen = false;

    public static void apply(int entityId, boolean active, boolean frozen) {
        if (!active) {
            trackedEntityId = -1;
            NightApproachClientState.frozen = false;
            return;
        }
        trackedEntityId = entityId;
        NightApproachClientState.frozen = frozen;
    }
}
