/*
 * Holds a fixed copy of what a player perceives and flattens it into one pipe-separated text line
 * for the AI, plus two quick danger checks.
 */
package com.dordarex.ai;

import java.util.Collections;
import java.util.List;

public class VisionSnapshot {

    public final double x, y, z;
    public final float  hp, maxHp;
    public final boolean isNight;
    public final boolean isUnderground;
    public final boolean isCave;
    public final int     lightLevel;
    public final String  lookingAt;
    public final String  biome;
    public final List<String> nearbyMobs;
    public final long    dayTime;

    public VisionSnapshot(double x, double y, double z,
                          float hp, float maxHp,
                          boolean isNight, boolean isUnderground, boolean isCave,
                          int lightLevel, String lookingAt, String biome,
                          List<String> nearbyMobs, long dayTime) {
        this.x = x; this.y = y; this.z = z;
        this.hp = hp; this.maxHp = maxHp;
        this.isNight = isNight; this.isUnderground = isUnderground; this.isCave = isCave;
        this.lightLevel = lightLevel;
        this.lookingAt = lookingAt; this.biome = biome;
        // Stored as a read-only wrapper over the passed list, so no mobs can be added through this
        // snapshot.
        this.nearbyMobs = Collections.unmodifiableList(nearbyMobs);
        this.dayTime = dayTime;
    }

    public String toAIContext() {
        StringBuilder sb = new StringBuilder();
        // Casts to int truncate toward zero, so x=-3.7 prints as -3; a result looks like
        // "x=10,y=40,z=-3|hp=6/20|night|cave|light=0|looking=...|biome=...".
        sb.append("x=").append((int)x).append(",y=").append((int)y).append(",z=").append((int)z);
        sb.append("|hp=").append((int)hp).append("/").append((int)maxHp);
        sb.append("|").append(isNight ? "night" : "day");
        // Cave takes precedence over underground; with neither set no location tag is written.
        if (isCave)        sb.append("|cave");
        else if (isUnderground) sb.append("|underground");
        sb.append("|light=").append(lightLevel);
        sb.append("|looking=").append(lookingAt);
        sb.append("|biome=").append(biome);
        // The mobs field is left out entirely when the list is empty.
        if (!nearbyMobs.isEmpty()) {
            sb.append("|mobs=").append(String.join(",", nearbyMobs));
        }
        return sb.toString();
    }

    /**
     * True below 35% of max health; with maxHp 20 that means hp under 7.
     */
    public boolean isLowHealth()    { return hp < maxHp * 0.35f; }

    public boolean hasDangerousMob() {
        // Only entries carrying the "HOSTILE:" prefix count as dangerous.
        return nearbyMobs.stream().anyMatch(m -> m.startsWith("HOSTILE:"));
    }
}
