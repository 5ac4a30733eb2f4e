/*
 * Tracks one player's scripted antagonist. Each call to tick works out a day count from the
 * world's time value and maps it to a Phase. It also counts down the message cooldown, raises
 * hostility and hands out recipes and one-off hints. generateMessage picks a random line from the
 * current phase's pool and then arms a cooldown that depends on the phase. Instances live in a
 * static map keyed by player UUID; get creates them and remove drops them. The day schedule never
 * enters the boss phases or DEFEATED: those arrive only through setPhase or setDefeated, and after
 * that updatePhase leaves them alone.
 */
package com.dordarex.ai;

import com.dordarex.lang.ModLanguage;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Manages the AI's emotional/behavioral state for a single player.
 * All phase transitions, message cooldowns, and day-based progression live here.
 */
public class AIStateManager {

    // ── Phases ──────────────────────────────────────────────────────────────
    public enum Phase {
        /**
         * DORMANT is the only phase that canSendMessage rejects outright; the day ranges in these
         * notes match the thresholds in updatePhase.
         */
        DORMANT,        // day 0: very quiet
        AWAKENING,      // days 1–3: aware of player
        AWARE,          // days 4–6: starts watching
        HOSTILE,        // days 7–10: hunts
        HUNT,           // day 11+: aggressive
        BOSS_1,         // first boss fight
        BOSS_2,         // second boss fight
        BOSS_FINAL,     // final boss
        DEFEATED        // player won
    }

    // ── Per-player instance ─────────────────────────────────────────────────
    private static final Map<UUID, AIStateManager> instances = new HashMap<>();

    /**
     * Creates a fresh DORMANT instance the first time a UUID is seen, so callers never get null;
     * later calls for the same UUID return the same object.
     */
    public static AIStateManager get(UUID playerId) {
        return instances.computeIfAbsent(playerId, k -> new AIStateManager());
    }

    /**
     * Discards all state for the player, so a later get starts over from DORMANT with zero
     * hostility and every one-shot flag cleared.
     */
    public static void remove(UUID playerId) {
        instances.remove(playerId);
    }

    // ── State fields ────────────────────────────────────────────────────────
    private Phase phase = Phase.DORMANT;
    private int worldDay = 0;
    /**
     * Counts calls to tick rather than wall time, and is set only when generateMessage actually
     * picks a line.
     */
    private int messagesCooldown = 0;         // ticks until next message allowed
    private boolean playerInCave = false;

    private int playerKills = 0;
    private int playerDeaths = 0;
    private boolean firstSummon = false;
    private boolean secondSummon = false;
    private boolean thirdSummon = false;
    private final Random rng = new Random();
    /**
     * Both tick and setHostility keep this within 0 to 100.
     */
    private int hostility = 0; // 0-100, grows over time

    // Persistent presence
    private boolean knowsRevealed = false;

    // Recipe grants
    private boolean recipesGrantedStart = false;
    /**
     * Each grant flag limits its recipe award to once per instance, so a fresh instance created
     * after remove awards it again.
     */
    private boolean recipesGrantedDay5 = false;

    // ── Tick ─────────────────────────────────────────────────────────────────

    public void tick(ServerPlayer player) {
        // update day counter (24000 ticks = 1 day)
        this.worldDay = (int)(player.m_9236_().m_46468_() / 24000L);
        // worldDay is the truncated quotient, so a time value of 180000 gives day 7. updatePhase
        // must run right after it so the phase matches the new day before the checks below read
        // it.
        updatePhase();

        // Any Y below 50 counts as a cave, whatever surrounds the player; the client scan uses the
        // same threshold for its underground flag.
        this.playerInCave = player.m_20186_() < 50;

        // Stops at zero, so canSendMessage's test of zero or less passes once the count runs out.
        if (messagesCooldown > 0) messagesCooldown--;

        // hostility escalates over time after day 3
        if (worldDay > 3 && hostility < 100) {
            // Adds one point per tick call, so from day 4 onward hostility climbs from zero to the
            // cap of 100 in 100 calls.
            hostility = Math.min(100, hostility + 1);
        }

        // recipes granted on the first tick and from day 5
        if (!recipesGrantedStart) {
            recipesGrantedStart = true;
            // Runs on the first tick of each instance, so a player whose state was removed and
            // recreated receives this grant again.
            player.m_7902_(new ResourceLocation[]{new ResourceLocation("dordarex","craft_me_block")});
        }
        // Checked after worldDay is refreshed, so it fires on the first tick whose day count is 5
        // or more.
        if (!recipesGrantedDay5 && worldDay >= 5) {
            recipesGrantedDay5 = true;
            player.m_7902_(new ResourceLocation[]{new ResourceLocation("dordarex","dark_torch")});
        }


        // one silent period allowed 1-2 days
        if (!silentPeriodUsed && phase.ordinal() >= Phase.HUNT.ordinal()) {
            // Every phase ordered after HUNT, meaning the boss phases and DEFEATED, also passes
            // the ordinal test. The silence is therefore armed on the first tick in any of them
            // and never again.
            silentPeriodUsed = true;
            // nextInt(2) yields 0 or 1, so entering HUNT on day 11 gives silentUntilDay 12 or 13.
            // That makes isSilent true for the rest of day 11 and possibly for day 12.
            silentUntilDay = worldDay + 1 + rng.nextInt(2); // silent for 1-2 days
        }
        // hint about reviving totems once
        if (!toldTotemHint && phase.ordinal() >= Phase.HUNT.ordinal() && worldDay >= 13
                && lastTotemUseTick == NEVER_USED_TOTEM) {
            // Needs HUNT or later, day 13 or more, and a totem tick still equal to the sentinel.
            // Setting the flag before sending keeps the hint to a single message per instance.
            toldTotemHint = true;
            AIChatSender.sendImportant(player, ModLanguage.get("ai.hint.totem_exists"), phase);
        }
    }

    // ── Silent mode support ───────────────────────────────────────────────
    private boolean silentPeriodUsed = false;
    /**
     * -1 keeps isSilent false for any day count of zero or more until the silent period is armed.
     */
    private int silentUntilDay = -1;

    public boolean isSilent() {
        // The bound is exclusive: with silentUntilDay at 13 the player is silent through day 12
        // and hears messages again on day 13.
        return worldDay < silentUntilDay;
    }

    private void updatePhase() {
        // This method never moves a player out of DEFEATED; only setPhase can.
        if (phase == Phase.DEFEATED) return;

        // boss phases are only left through setPhase/setDefeated
        if (phase == Phase.BOSS_1 || phase == Phase.BOSS_2 || phase == Phase.BOSS_FINAL) {
            // Without this early return, the day mapping below would overwrite a boss phase set
            // through setPhase on the very next tick.
            return;
        }

        // Ordinary phases are recomputed from scratch on every tick, so a non-boss phase passed to
        // setPhase lasts only until the next tick. Day 8, for example, always yields HOSTILE.
        if (worldDay == 0) phase = Phase.DORMANT;
        else if (worldDay <= 3) phase = Phase.AWAKENING;
        else if (worldDay <= 6) phase = Phase.AWARE;
        else if (worldDay <= 10) phase = Phase.HOSTILE;
        else phase = Phase.HUNT; // after day 10
    }

    // ── Message generation ───────────────────────────────────────────────────

    /** Returns true if a message can be sent now. */
    public boolean canSendMessage() {
        // DEFEATED passes this check, but generateMessage still returns null for it through its
        // switch default.
        return phase != Phase.DORMANT && messagesCooldown <= 0;
    }

    /**
     * Generates the next AI message based on current phase and context.
     * Returns null if no message should be sent this tick.
     */
    public String generateMessage(MessageContext ctx) {
        // Returning before the pool is built also leaves the cooldown and the one-time knowledge
        // reveal untouched.
        if (!canSendMessage()) return null;

        List<String> pool = new ArrayList<>();

        switch (phase) {
            case AWAKENING -> pool.addAll(getAwakeningMessages(ctx));
            case AWARE     -> pool.addAll(getAwareMessages(ctx));
            case HOSTILE   -> pool.addAll(getHostileMessages(ctx));
            case HUNT      -> pool.addAll(getHuntMessages(ctx));
            case BOSS_1    -> pool.addAll(getBoss1Messages(ctx));
            case BOSS_2    -> pool.addAll(getBoss2Messages(ctx));
            case BOSS_FINAL-> pool.addAll(getBossFinalMessages(ctx));
            // DORMANT and DEFEATED land here and return without touching the cooldown.
            default        -> { return null; }
        }

        // Every pool shown has fixed entries, but this guard means an empty pool would neither
        // send a line nor reset the cooldown.
        if (pool.isEmpty()) return null;
        // The pick is uniform, so each situational line added to a pool lowers the chance of the
        // base lines. An AWARE pool at night, in a cave and at low health has 17 entries: 8 base,
        // 3 night, 4 cave and 2 low-health.
        String msg = pool.get(rng.nextInt(pool.size()));
        // The cooldown is armed only after a line is chosen, so blocked or empty calls never delay
        // the next attempt.
        messagesCooldown = getCooldownForPhase();
        return msg;
    }

    private int getCooldownForPhase() {
        return switch (phase) {
            // The nextInt bound is exclusive, so AWAKENING waits 2400 to 7199 tick calls and HUNT
            // waits 600 to 1599. Boss phases use the fixed default of 1200.
            case AWAKENING -> 2400 + rng.nextInt(4800);   // 2-6 min
            case AWARE     -> 1600 + rng.nextInt(2400);   // ~80-200 sec
            case HOSTILE   -> 900 + rng.nextInt(1500);    // ~45-120 sec
            case HUNT      -> 600 + rng.nextInt(1000);    // ~30-80 sec
            default        -> 1200;
        };
    }

    // ── Message pools per phase ──────────────────────────────────────────────

    private List<String> getAwakeningMessages(MessageContext ctx) {
        List<String> msgs = new ArrayList<>(Arrays.asList(
                ModLanguage.get("ai.awk.0"),
                ModLanguage.get("ai.awk.1"),
                ModLanguage.get("ai.awk.2"),
                ModLanguage.get("ai.awk.3"),
                ModLanguage.get("ai.awk.4"),
                ModLanguage.get("ai.awk.5"),
                ModLanguage.get("ai.awk.6"),
                ModLanguage.get("ai.awk.7")
        ));
        // Each true condition adds its lines on top of the base eight. At night in a cave the pool
        // has 12 entries, 4 of them situational.
        if (ctx.isNight()) msgs.add(ModLanguage.get("ai.awk.night0"));
        if (ctx.isNight()) msgs.add(ModLanguage.get("ai.awk.night1"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.awk.cave0"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.awk.cave1"));
        return msgs;
    }

    /**
     * One base entry is formatted through getf with the context's mob-kill count, so its text
     * changes with that count.
     */
    private List<String> getAwareMessages(MessageContext ctx) {
        List<String> msgs = new ArrayList<>(Arrays.asList(
                ModLanguage.get("ai.awr.0"),
                ModLanguage.get("ai.awr.1"),
                ModLanguage.getf("ai.awr.mobs", ctx.getMobsKilled()),
                ModLanguage.get("ai.awr.3"),
                ModLanguage.get("ai.awr.4"),
                ModLanguage.get("ai.awr.5"),
                ModLanguage.get("ai.awr.6"),
                ModLanguage.get("ai.awr.7")
        ));
        if (ctx.isNight()) msgs.add(ModLanguage.get("ai.awr.night0"));
        if (ctx.isNight()) msgs.add(ModLanguage.get("ai.awr.night1"));
        if (ctx.isNight()) msgs.add(ModLanguage.get("ai.awr.night2"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.awr.cave0"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.awr.cave1"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.awr.cave2"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.awr.cave3"));
        if (ctx.isPlayerLowHealth()) msgs.add(ModLanguage.get("ai.awr.low0"));
        if (ctx.isPlayerLowHealth()) msgs.add(ModLanguage.get("ai.awr.low1"));
        return msgs;
    }

    private List<String> getHostileMessages(MessageContext ctx) {
        List<String> msgs = new ArrayList<>(Arrays.asList(
                ModLanguage.get("ai.hos.0"),
                ModLanguage.get("ai.hos.1"),
                ModLanguage.get("ai.hos.2"),
                ModLanguage.get("ai.hos.3"),
                ModLanguage.get("ai.hos.4"),
                ModLanguage.get("ai.hos.5"),
                ModLanguage.get("ai.hos.6"),
                ModLanguage.get("ai.hos.7"),
                ModLanguage.get("ai.hos.8")
        ));
        if (ctx.isNight()) msgs.add(ModLanguage.get("ai.hos.night0"));
        if (ctx.isNight()) msgs.add(ModLanguage.get("ai.hos.night1"));
        if (ctx.isNight()) msgs.add(ModLanguage.get("ai.hos.night2"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.hos.cave0"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.hos.cave1"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.hos.cave2"));
        // Only the HOSTILE pool reacts to playerJustDied; no other pool reads it.
        if (ctx.playerJustDied()) msgs.add(ModLanguage.get("ai.hos.die0"));
        if (ctx.playerJustDied()) msgs.add(ModLanguage.get("ai.hos.die1"));
        if (ctx.playerJustDied()) msgs.add(ModLanguage.get("ai.hos.die2"));
        return msgs;
    }

    private List<String> getHuntMessages(MessageContext ctx) {
        // The coordinate line is formatted with the context's X and Z every time the pool is
        // built, even when a different line ends up chosen.
        List<String> msgs = new ArrayList<>(Arrays.asList(
                ModLanguage.get("ai.hun.0"),
                ModLanguage.get("ai.hun.1"),
                ModLanguage.getf("ai.hun.coords", ctx.getPlayerX(), ctx.getPlayerZ()),
                ModLanguage.get("ai.hun.3"),
                ModLanguage.get("ai.hun.4"),
                ModLanguage.get("ai.hun.5"),
                ModLanguage.get("ai.hun.6"),
                ModLanguage.get("ai.hun.7")
        ));
        if (ctx.isNight()) msgs.add(ModLanguage.get("ai.hun.night0"));
        if (ctx.isNight()) msgs.add(ModLanguage.get("ai.hun.night1"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.hun.cave0"));
        if (ctx.isInCave()) msgs.add(ModLanguage.get("ai.hun.cave1"));
        // One-time system knowledge reveal
        if (!knowsRevealed && rng.nextFloat() < 0.10f) {
            knowsRevealed = true;
            // The name falls back to "unknown" when the JVM property is absent; the hour is 0 to
            // 23 from the JVM's local clock.
            String osUser = System.getProperty("user.name", "unknown");
            String hour = String.valueOf(LocalTime.now().getHour());
            msgs.add(String.format(ModLanguage.get("ai.hun.knows"), osUser, hour));
        }
        return msgs;
    }

    /**
     * The boss pools ignore the context entirely and each has a fixed seven entries.
     */
    private List<String> getBoss1Messages(MessageContext ctx) {
        return new ArrayList<>(Arrays.asList(
                ModLanguage.get("ai.b1.0"),
                ModLanguage.get("ai.b1.1"),
                ModLanguage.get("ai.b1.2"),
                ModLanguage.get("ai.b1.3"),
                ModLanguage.get("ai.b1.4"),
                ModLanguage.get("ai.b1.5"),
                ModLanguage.get("ai.b1.6")
        ));
    }

    private List<String> getBoss2Messages(MessageContext ctx) {
        return new ArrayList<>(Arrays.asList(
                ModLanguage.get("ai.b2.0"),
                ModLanguage.get("ai.b2.1"),
                ModLanguage.get("ai.b2.2"),
                ModLanguage.get("ai.b2.3"),
                ModLanguage.get("ai.b2.4"),
                ModLanguage.get("ai.b2.5"),
                ModLanguage.get("ai.b2.6")
        ));
    }

    private List<String> getBossFinalMessages(MessageContext ctx) {
        return new ArrayList<>(Arrays.asList(
                ModLanguage.get("ai.bf.0"),
                ModLanguage.get("ai.bf.1"),
                ModLanguage.get("ai.bf.2"),
                ModLanguage.get("ai.bf.3"),
                ModLanguage.get("ai.bf.4"),
                ModLanguage.get("ai.bf.5"),
                ModLanguage.get("ai.bf.6")
        ));
    }

    // ── Getters / Setters ────────────────────────────────────────────────────

    public Phase getPhase() { return phase; }
    /**
     * Nothing is validated here: a non-boss phase set this way is overwritten by updatePhase on
     * the next tick, while a boss phase stays.
     */
    public void setPhase(Phase p) { this.phase = p; }
    public int getWorldDay() { return worldDay; }
    public boolean isPlayerInCave() { return playerInCave; }
    public int getHostility() { return hostility; }
    /**
     * Clamps to 0 to 100, so setHostility(150) stores 100 and addHostilityPoints(-30) at 10 stores
     * 0.
     */
    public void setHostility(int h) { this.hostility = Math.max(0, Math.min(100, h)); }
    public void addHostilityPoints(int pts) { setHostility(hostility + pts); }

    // Visual escalation phase, clamped to 0-2
    private int visualPhase = 0;
    public int getVisualPhase() { return visualPhase; }
    /**
     * setVisualPhase(5) stores 2 and setVisualPhase(-1) stores 0.
     */
    public void setVisualPhase(int p) { this.visualPhase = Math.max(0, Math.min(2, p)); }

    public void setFirstSummon(boolean b) { this.firstSummon = b; }
    public boolean isFirstSummon() { return firstSummon; }
    public void setSecondSummon(boolean b) { this.secondSummon = b; }
    public boolean isSecondSummon() { return secondSummon; }
    public void setThirdSummon(boolean b) { this.thirdSummon = b; }
    public boolean isThirdSummon() { return thirdSummon; }

    /**
     * Once set, updatePhase never changes it again; setPhase is the only way out.
     */
    public void setDefeated() { this.phase = Phase.DEFEATED; }

    // Totem revive tracking; NEVER_USED_TOTEM marks that no totem was used yet.
    private static final long NEVER_USED_TOTEM = -999_999L;
    /**
     * tick compares this against the exact sentinel. Recording any other value suppresses the
     * totem hint for as long as that value stays.
     */
    private long lastTotemUseTick = NEVER_USED_TOTEM;
    private boolean toldTotemHint = false;
    public long getLastTotemUseTick() { return lastTotemUseTick; }
    public void setLastTotemUseTick(long t) { this.lastTotemUseTick = t; }
}
