package com.dordarex.ai;

import net.minecraft.server.level.ServerPlayer;

/**
 * MessageContext — Snapshot of the player's current situation,
 * used as context when the AI builds a message.
 */
public class MessageContext {

    private final boolean night;
    private final boolean inCave;
    private final boolean playerLowHealth;
    private final boolean playerJustDied;
    private final int     mobsKilled;
    private final int     playerX;
    private final int     playerZ;
    private final TriggerType trigger;

    public enum TriggerType {
        TIMER,        // Periodic timer
        NIGHT_START,  // Night just started
        CAVE_ENTER,   // Player went underground
        PLAYER_DEATH, // Player just died
        PLAYER_HIT,   // Player just took damage
        SUMMON,        // Summon trigger
        BOSS_HIT       // Boss was just hit
    }

    public MessageContext(ServerPlayer player, TriggerType trigger,
                          int mobsKilled, boolean justDied) {
        // Reduced to a 24000-tick day, so 37000 gives 13000 and counts as night.
        long tod  = player.m_9236_().m_46468_() % 24000L;
        // Both bounds are inclusive: 13000 through 23000 counts as night.
        this.night            = tod >= 13000 && tod <= 23000;
        // Only height is checked, so anything below 50 counts as a cave, whether enclosed or not.
        this.inCave           = player.m_20186_() < 50;
        // Same 35% cutoff as VisionSnapshot.isLowHealth; with a maximum of 20, anything under 7 is
        // low.
        this.playerLowHealth  = player.m_21223_() < player.m_21233_() * 0.35f;
        this.playerJustDied   = justDied;
        this.mobsKilled       = mobsKilled;
        // The cast truncates toward zero, so -0.7 becomes 0, not -1.
        this.playerX          = (int) player.m_20185_();
        this.playerZ          = (int) player.m_20189_();
        this.trigger          = trigger;
    }

    // ── Getters ──────────────────────────────────────────────────────────────

    public boolean isNight()           { return night; }
    public boolean isInCave()          { return inCave; }
    public boolean isPlayerLowHealth() { return playerLowHealth; }
    public boolean playerJustDied()    { return playerJustDied; }
    public int     getMobsKilled()     { return mobsKilled; }
    public int     getPlayerX()        { return playerX; }
    public int     getPlayerZ()        { return playerZ; }
    public TriggerType getTrigger()    { return trigger; }
}
