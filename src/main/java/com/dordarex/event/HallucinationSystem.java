/*
 * Runs per-player horror effects whose frequency rises with the player's AI phase: chat bursts,
 * potion effects, sounds, particles, small damage and briefly placed blocks. onTick handles the
 * end-of-tick event of every level. On the overworld pass it first clears due scheduled blocks and
 * counts down Nether anomalies. Then, for each eligible player in that level, it dispatches to the
 * Nether, overworld-night, anomaly and cave routines. Per-player counters live in the states map,
 * while scheduledBlockRemovals and netherAnomalyInOverworld carry effects across ticks and levels;
 * an anomaly scheduled in the Nether only shows effects once the player is back in the overworld.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Systemy halucynacji AI.
 * Im wyższa faza, tym silniejsze i bardziej złośliwe halucynacje.
 */
public class HallucinationSystem {

    /**
     * Shared across all levels and players; every random choice in the class draws from it.
     */
    private static final Random RNG = new Random();
    /**
     * An entry is created lazily the first time a player passes the eligibility checks in onTick.
     */
    private static final Map<UUID, PlayerHallucinationState> states = new HashMap<>();

    /**
     * Clears the player's counters and any pending anomaly. Blocks queued for removal are keyed by
     * position, not player, so they stay queued.
     */
    public static void remove(UUID uid) {
        states.remove(uid);
        netherAnomalyInOverworld.remove(uid);
    }

    /** Stan halucynacji per gracz */
    private static class PlayerHallucinationState {
        /**
         * Decremented once per tick at the end of the player loop, but not while in the Nether,
         * because that branch continues first. It is set to 2400 when an attack ends and blocks a
         * new attack until it reaches 0.
         */
        int    cooldownTicks    = 0;      // ticki między atakami halucynacji
        int    attackPhase      = 0;      // 0 = brak ataku, 1 = trwa atak
        /**
         * Ticks since the current attack began; reset to 0 at both its start and its end.
         */
        int    attackTick       = 0;
        /**
         * Ticks left until the next night chat burst. It starts at 0, so the first eligible night
         * tick sends a burst at once.
         */
        int    nextChatSpam     = 0;
        boolean netherVisited   = false;  // czy gracz kiedykolwiek był w Netherze
    }

    @SubscribeEvent
    public static void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;

        // Cleanup over-time block removals
        long now = level.m_7654_().m_129921_();
        // Removals run only on the overworld pass, which is the level where cave hallucinations
        // place blocks. A due entry leaves the map whether or not its block is still there; the
        // world is changed only if the position still holds the placed block type.
        if (level.m_46472_() == Level.f_46428_ && !scheduledBlockRemovals.isEmpty()) {
            scheduledBlockRemovals.entrySet().removeIf(entry -> {
                if (now >= entry.getValue()) {
                    BlockPos bp = entry.getKey();
                    if (level.m_8055_(bp).m_60713_(Blocks.f_50135_)) {
                        level.m_7731_(bp, Blocks.f_50016_.m_49966_(), 3);
                    }
                    return true;
                }
                return false;
            });
        }

        // Day time modulo 24000 gives the time within the current day, so night here means 12600
        // through 23999 plus 0 through 800.
        long time    = level.m_46468_() % 24000;
        boolean isNight = time >= 12600 || time <= 800;

        // Dekrementuj nether anomaly cooldowns; every level fires this event, so only the
        // overworld's pass counts them down, once a tick.
        if (level.m_46472_() == Level.f_46428_) {
            // Every entry loses one tick per overworld tick, even while its player is elsewhere.
            // Entries reaching 0 are dropped, so a duration of 6000 lasts 6000 overworld ticks.
            netherAnomalyInOverworld.replaceAll((id, v) -> v - 1);
            netherAnomalyInOverworld.entrySet().removeIf(e -> e.getValue() <= 0);
        }

        // Iterates over a copy of the level's player list. Eligibility needs world day 2 or later
        // and a phase other than DORMANT or DEFEATED.
        for (ServerPlayer player : new ArrayList<>(level.m_6907_())) {
            UUID uid        = player.m_20148_();
            AIStateManager ai = AIStateManager.get(uid);

            if (ai.getWorldDay() < 2) continue;
            if (ai.getPhase() == AIStateManager.Phase.DORMANT) continue;
            if (ai.getPhase() == AIStateManager.Phase.DEFEATED) continue;

            PlayerHallucinationState s = states.computeIfAbsent(uid, k -> new PlayerHallucinationState());

            boolean inNether   = level.m_46472_() == Level.f_46429_;
            boolean inOverworld = level.m_46472_() == Level.f_46428_;
            // Cave means the overworld, below y 40, with the m_45527_ check false at the player's
            // block position.
            boolean inCave     = inOverworld && player.m_20186_() < 40 && !level.m_45527_(player.m_20183_());

            // Oznacz że gracz był w Netherze
            if (inNether) {
                s.netherVisited = true;
                tickNetherHallucinations(player, level, ai, s);
                // Nether players get only the Nether routine; continue also skips the cooldown
                // decrement.
                continue;
            }

            // An underground player at night can get both the night routine and the cave routine
            // in one tick; the night routine also halves its intervals underground.
            if (inOverworld && isNight) {
                tickOverworldNightHallucinations(player, level, ai, s, inCave);
            }

            // Ticki dla gracza który ma aktywną anomalię z Nethera
            if (inOverworld && netherAnomalyInOverworld.containsKey(uid)) {
                tickNetherAnomalyEffect(player, level, s);
            }

            if (inCave) {
                tickCaveHallucinations(player, level, ai, s);
            }

            if (s.cooldownTicks > 0) s.cooldownTicks--;
        }
    }

    // ─── OVERWORLD NOCNE ─────────────────────────────────────────────────────

    private static void tickOverworldNightHallucinations(ServerPlayer player, ServerLevel level,
                                                          AIStateManager ai, PlayerHallucinationState s,
                                                          boolean inCave) {
        // Intensity divides the base interval. At 1.0 it is 600 ticks, at 0.3 it is 2000, and at
        // 1.5 it is 400. Being in a cave halves it, so 1.5 underground gives 200.
        float intensity = switch (ai.getPhase()) {
            case AWAKENING        -> 0.3f;
            case AWARE            -> 0.6f;
            case HOSTILE          -> 1.0f;
            case HUNT, BOSS_1, BOSS_2, BOSS_FINAL -> 1.5f;
            default               -> 0.0f;
        };

        if (intensity == 0.0f) return;

        int baseInterval = (int)(600 / intensity); // 30s przy intensywności 1.0
        if (inCave) baseInterval /= 2;

        // Chat spam
        if (--s.nextChatSpam <= 0) {
            // The next burst comes after between half and just under the full base interval; a
            // base of 600 gives 300 to 599 ticks. The line count is 1 + (int)(intensity*2) + 0..2,
            // so 1.5 sends 4 to 6 lines and 0.3 sends 1 to 3.
            s.nextChatSpam = baseInterval / 2 + RNG.nextInt(baseInterval / 2);
            int count = 1 + (int)(intensity * 2) + RNG.nextInt(3);
            for (int i = 0; i < count; i++) {
                String msg = CHAT_FRAGMENTS[RNG.nextInt(CHAT_FRAGMENTS.length)];
                player.m_213846_(Component.m_237113_(msg));
            }
        }

        // Atak halucynacyjny — szansa zależna od intensywności
        if (s.attackPhase == 0 && s.cooldownTicks <= 0) {
            // Per-tick odds are 1 in 1200/intensity: 1 in 4000 at 0.3 and 1 in 800 at 1.5. An
            // attack already running advances only through this routine, so it moves forward only
            // on overworld night ticks.
            int attackChance = (int)(1200 / intensity);
            if (RNG.nextInt(attackChance) == 0) {
                startHallucinationAttack(player, level, s, intensity);
            }
        } else if (s.attackPhase == 1) {
            continueHallucinationAttack(player, level, s);
        }
    }

    /**
     * Marks the attack as running and applies two effects: 400 ticks at amplifier 3, and 300
     * ticks. It then queues a screen effect with an empty payload through MultiplayerSyncHandler,
     * whispers one of four styled lines, and plays a sound with pitch 0.5 to 0.8.
     */
    private static void startHallucinationAttack(ServerPlayer player, ServerLevel level,
                                                   PlayerHallucinationState s, float intensity) {
        s.attackPhase = 1;
        s.attackTick  = 0;

        // Efekty wizualne i dźwiękowe
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 400, 3, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 300, 0, false, false));
        MultiplayerSyncHandler.queueEvent(player.m_20148_(), MultiplayerSyncHandler.SyncEventType.SCREEN_EFFECT, "");

        // Szeptanie
        int kind = RNG.nextInt(4);
        String msg = switch (kind) {
            case 0 -> "\u00a74\u00a7k... ... ...";
            case 1 -> "\u00a75\u00a7kthey're here";
            case 2 -> "\u00a70\u00a7l" + CHAT_FRAGMENTS[RNG.nextInt(CHAT_FRAGMENTS.length)];
            default -> "\u00a7c\u00a7l!!!!";
        };
        player.m_213846_(Component.m_237113_(msg));

        // Dźwięk grozy
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 0.8f, 0.5f + RNG.nextFloat() * 0.3f);

        DordaRex.LOGGER.debug("[Hallucination] Attack started for {}", player.m_7755_().getString());
    }

    private static void continueHallucinationAttack(ServerPlayer player, ServerLevel level,
                                                      PlayerHallucinationState s) {
        s.attackTick++;

        // Atak trwa maksymalnie 10 sekund (200 ticków) lub do spadku zdrowia do połowy
        float healthPct = player.m_21223_() / player.m_21233_();
        // The attack ends by tick 201 at the latest, or earlier once current health is at or below
        // half of maximum. The damage dealt every 8th tick pushes toward that second exit. Both
        // exits go through endHallucinationAttack, so the cooldown is always set.
        if (healthPct <= 0.5f || s.attackTick > 200) {
            endHallucinationAttack(player, level, s);
            return;
        }

        // Co 8 ticków coś się dzieje
        if (s.attackTick % 8 == 0) {
            // Runs on ticks 8, 16, 24 and so on of the attack.
            spawnHallucinationEntity(player, level);
        }

        // Szeptanie w trakcie
        if (s.attackTick % 20 == 0) {
            // One random fragment on every 20th tick.
            player.m_213846_(Component.m_237113_(CHAT_FRAGMENTS[RNG.nextInt(CHAT_FRAGMENTS.length)]));
        }
    }

    /**
     * Picks a point at a random angle, 5 to 15 blocks from the player and one block above their
     * feet height. It bursts particles and plays a sound there, deals 1.0 damage to the player,
     * then draws a five-particle trail.
     */
    private static void spawnHallucinationEntity(ServerPlayer player, ServerLevel level) {
        // Nie spawnuj prawdziwej encji — używaj particle effects + dźwięk
        double angle = RNG.nextDouble() * Math.PI * 2;
        double dist  = 5 + RNG.nextDouble() * 10;
        double ox = Math.cos(angle) * dist, oz = Math.sin(angle) * dist;
        double ex = player.m_20185_() + ox, ey = player.m_20186_() + 1, ez = player.m_20189_() + oz;

        // Particle burst wygląda jak coś się pojawiło
        level.m_8767_(ParticleTypes.f_123745_, ex, ey, ez, 5, 0.2, 0.2, 0.2, 0.05);

        // Fake attack — dźwięk + krótkie damage jako "ostrzeżenie" że coś ci go dotknęło
        level.m_6263_(null, ex, ey, ez, SoundEvents.f_12548_,
                SoundSource.HOSTILE, 0.5f, 0.3f + RNG.nextFloat() * 0.4f);

        // Obrażenie = AI "dotknął" gracza przez ścianę
        player.m_6469_(level.m_269111_().m_269425_(), 1.0f);

        // Krótkie przejście wizualne
        int steps = 5;
        // t runs from 0.2 to 1.0, so the points step from the burst toward the player, and the
        // last one lands on the player's x and z. With ox = 10 and oz = 0, they fall at offsets 8,
        // 6, 4, 2 and 0.
        for (int i = 1; i <= steps; i++) {
            double t = i / (double) steps;
            level.m_8767_(ParticleTypes.f_123771_,
                    ex + ox * -t, ey, ez + oz * -t, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Resets the attack and starts a 2400-tick cooldown. It removes only the first effect applied
     * at the start, leaving the second to run out, then closes with a muted message and a
     * low-pitched sound.
     */
    private static void endHallucinationAttack(ServerPlayer player, ServerLevel level,
                                                 PlayerHallucinationState s) {
        s.attackPhase   = 0;
        s.attackTick    = 0;
        s.cooldownTicks = 2400; // 2 minuty przerwy

        player.m_21195_(MobEffects.f_19597_);
        player.m_213846_(Component.m_237113_("\u00a78..."));

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11871_, SoundSource.AMBIENT, 0.5f, 0.3f);
    }

    // ─── JASKINIE ────────────────────────────────────────────────────────────

    private static void tickCaveHallucinations(ServerPlayer player, ServerLevel level,
                                                AIStateManager ai, PlayerHallucinationState s) {
        // AWAKENING gets no cave effects here, unlike the night routine. Per-tick odds are 1 in
        // 2400/intensity: 1 in 4800 at AWARE and 1 in 1200 in HUNT or the boss phases.
        float intensity = switch (ai.getPhase()) {
            case AWARE          -> 0.5f;
            case HOSTILE        -> 1.0f;
            case HUNT, BOSS_1, BOSS_2, BOSS_FINAL -> 2.0f;
            default             -> 0.0f;
        };
        if (intensity == 0.0f) return;

        int roll = (int)(2400 / intensity);
        if (RNG.nextInt(roll) != 0) return;

        // Wybierz typ halucynacji
        int type = RNG.nextInt(4);
        switch (type) {
            case 0 -> {
                // Dźwięk spod gracza
                level.m_6263_(null, player.m_20185_(), player.m_20186_() - 10, player.m_20189_(),
                        SoundEvents.f_12598_, SoundSource.HOSTILE, 0.8f, 0.3f);
                player.m_213846_(Component.m_237113_("\u00a78" + CHAT_FRAGMENTS[RNG.nextInt(CHAT_FRAGMENTS.length)]));
            }
            case 1 -> {
                // Krótki efekt + dźwięk
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 1.0f, 0.4f);
            }
            case 2 -> {
                // Offsets of -2 to 2 in x and z at the player's own height give 25 candidate
                // cells, including the player's own block.
                BlockPos bp = player.m_20183_().m_7918_(
                        RNG.nextInt(5) - 2, 0, RNG.nextInt(5) - 2);
                // The block is placed only when the check on bp passes. Its removal time is the
                // server tick counter plus 20, the same counter onTick reads as now, so it goes on
                // the first overworld pass at least 20 ticks later. Queuing a position already in
                // the map overwrites its due time.
                if (level.m_46859_(bp)) {
                    // Postaw blok który zniknie po chwili
                    level.m_7731_(bp, Blocks.f_50135_.m_49966_(), 3);
                    // Schedule removal after 1 second
                    scheduledBlockRemovals.put(bp, (long) (level.m_7654_().m_129921_() + 20));
                }
            }
            case 3 -> {
                // Opóźnione szeptanie
                for (int i = 0, n = 4 + RNG.nextInt(4); i < n; i++) {
                    String msg = CHAT_FRAGMENTS[RNG.nextInt(CHAT_FRAGMENTS.length)];
                    int delay = i * 4; // co 0.2 sekundy
                    DelayedTasks.schedule(new TickTask(
                            level.m_7654_().m_129921_() + delay,
                            () -> player.m_213846_(Component.m_237113_(msg))
                    ));
                }
            }
        }
    }

    // Map to track blocks that need to be removed (pos -> tick to remove)
    private static final Map<BlockPos, Long> scheduledBlockRemovals = new HashMap<>();

    // ─── NETHER HALUCYNACJE (GRACZ W NETHERZE) ───────────────────────────────

    private static void tickNetherHallucinations(ServerPlayer player, ServerLevel level,
                                                   AIStateManager ai, PlayerHallucinationState s) {
        // The default of 0.3 covers AWAKENING and any other phase that reaches here. The per-tick
        // roll is 1 in (int)(800/intensity): 1 in 2666 at 0.3, 1000 at AWARE, 533 at HOSTILE and
        // 320 in HUNT or boss phases.
        float intensity = switch (ai.getPhase()) {
            case AWARE          -> 0.8f;
            case HOSTILE        -> 1.5f;
            case HUNT, BOSS_1, BOSS_2, BOSS_FINAL -> 2.5f;
            default             -> 0.3f;
        };

        if (RNG.nextInt((int)(800 / intensity)) != 0) return;

        int type = RNG.nextInt(5);
        switch (type) {
            case 0 -> {
                // Chat spam intensywny
                int count = 3 + RNG.nextInt(6);
                for (int i = 0; i < count; i++) {
                    String msg = CHAT_FRAGMENTS[RNG.nextInt(CHAT_FRAGMENTS.length)];
                    player.m_213846_(Component.m_237113_(msg));
                }
            }
            case 1 -> {
                // Fala efektów
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 0, false, false));
            }
            case 2 -> {
                // Dźwięk
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12554_, SoundSource.HOSTILE, 0.6f, 0.4f);
            }
            case 3 -> {
                // Krótki efekt + dźwięk
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, false));
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 1.0f, 0.5f);
            }
            case 4 -> {
                // Anomalia Nether — efekty pojawią się później w Overworldzie
                if (intensity >= 1.5f && RNG.nextInt(3) == 0) {
                    scheduleNetherAnomaly(player.m_20148_());
                    player.m_213846_(Component.m_237113_("\u00a74\u00a7k..."));
                    DordaRex.LOGGER.debug("[Hallucination] Nether anomaly scheduled for {}", player.m_7755_().getString());
                }
            }
        }
    }

    /** UUID gracza → pozostałe ticki Nether anomalii w Overworldzie */
    private static final Map<UUID, Integer> netherAnomalyInOverworld = new HashMap<>();

    private static void scheduleNetherAnomaly(UUID uid) {
        // Anomalia trwa 5-10 minut (6000-12000 ticków)
        int duration = 6000 + RNG.nextInt(6000);
        // A new schedule replaces any remaining duration instead of adding to it; nextInt gives
        // 6000 to 11999 ticks.
        netherAnomalyInOverworld.put(uid, duration);
    }

    /**
     * Wywoływane co tick dla graczy w Overworldzie,
     * którzy mają aktywną anomalię.
     * Tworzy fałszywe efekty jakby coś z Nethera się przedostało.
     */
    private static void tickNetherAnomalyEffect(ServerPlayer player, ServerLevel level,
                                                   PlayerHallucinationState s) {
        // Co ~300 ticków (15s) — sprawdź czy coś się dzieje
        if (RNG.nextInt(300) != 0) return;

        // After the 1 in 300 gate, each of the three effects has equal odds. Case 2 reuses the
        // attack's fake-entity spawn, so it also deals 1.0 damage.
        int type = RNG.nextInt(3);
        switch (type) {
            case 0 -> {
                player.m_213846_(Component.m_237113_(CHAT_FRAGMENTS[RNG.nextInt(CHAT_FRAGMENTS.length)]));
                level.m_8767_(ParticleTypes.f_123745_,
                        player.m_20185_() + (RNG.nextDouble() - 0.5) * 10,
                        player.m_20186_() + 1,
                        player.m_20189_() + (RNG.nextDouble() - 0.5) * 10,
                        8, 0.3, 0.5, 0.3, 0.02);
            }
            case 1 -> {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12598_, SoundSource.HOSTILE, 0.4f, 0.3f);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
            }
            case 2 -> {
                // Fake nether mob near player
                spawnHallucinationEntity(player, level);
            }
        }
    }

    // ─── TEKSTY HALUCYNACYJNE ────────────────────────────────────────────────

    private static final String[] CHAT_FRAGMENTS = {
        "\u00a7c\u00a7kXXX", "\u00a74\u00a7l!!!!", "\u00a75\u00a7kwhy",
        "\u00a71\u00a7ksee", "\u00a72\u00a7krun", "\u00a7d\u00a7k????",
        "\u00a70\u00a7kyes", "\u00a76\u00a7kno", "\u00a73\u00a7kit",
        "\u00a7e\u00a7k...",  "\u00a74stop", "\u00a75look",
        "\u00a7cHERE", "\u00a79behind", "\u00a72above",
        "\u00a74\u00a7ldon't", "\u00a75\u00a7lwatch", "\u00a7c\u00a7lNOT REAL",
        "\u00a70it's real", "\u00a72\u00a7kme", "\u00a71\u00a7kus",
        "\u00a7d\u00a7kNO", "\u00a79real?", "\u00a74\u00a7k..",
    };
}
