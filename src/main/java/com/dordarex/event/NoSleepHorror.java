package com.dordarex.event;

import com.dordarex.ai.AIStateManager;
import com.dordarex.client.NoSleepClientState;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModSounds;
import com.dordarex.world.ModDimensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class NoSleepHorror {

    /**
     * Entries are dropped on sleep, in daytime, in DORMANT or AWAKENING, on nightmare exit, or via
     * remove().
     */
    private static final Map<UUID, NoSleepState> states = new HashMap<>();
    public static void remove(UUID uid) { states.remove(uid); }

    // Odległości co ile bloków powinien się pokazać komunikat
    private static final int[] DISTANCES = {100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 5, 4, 3, 2, 1};

    // Kolory kodów Minecraft do mruganie (§4 = ciemnoczerwony, §c = jasnoczerwony)
    private static final String[] MC_COLORS = {"§4", "§c", "§4", "§c", "§4", "§c", "§4"};

    /**
     * One count per level: the logic runs on every second tick of each level. Returns made before
     * this gate (wrong phase, client level, creator mode) do not advance the counter.
     */
    private final Map<ResourceKey<Level>, Integer> noSleepTickSkip = new HashMap<>();
    // Track the world day on which each player's last NoSleep cycle started.
    private static final Map<UUID, Integer> lastNoSleepDay = new HashMap<>();

    @SubscribeEvent
    public void onServerTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;

        if (CreatorModeManager.isActive()) return;

        // Gate: only run on every second tick of this level
        if (noSleepTickSkip.merge(level.m_46472_(), 1, Integer::sum) < 2) return;
        noSleepTickSkip.put(level.m_46472_(), 0);

        // This is time within the day. Night is 13000..23000 inclusive, so 37500 maps to 13500,
        // which is night.
        long dayTime = level.m_46468_() % 24000L;
        boolean isNight = dayTime >= 13000 && dayTime <= 23000;

        // A copy, since the nightmare moves players between levels inside this loop.
        for (ServerPlayer player : new ArrayList<>(level.m_6907_())) {
            UUID uid = player.m_20148_();
            AIStateManager ai = AIStateManager.get(uid);
            AIStateManager.Phase phase = ai.getPhase();

            // NoSleep niedostępny w fazach DORMANT i AWAKENING
            if (phase == AIStateManager.Phase.DORMANT
                || phase == AIStateManager.Phase.AWAKENING) {
                // Only the live state is dropped. The cooldown day in lastNoSleepDay stays.
                states.remove(uid);
                continue;
            }

            // Jeśli gracz śpi — wyczyść stan, wróć do bazy
            if (player.m_5803_()) {
                states.remove(uid);
                // This is static and takes no player. It clears the one shared client state, and
                // only when running in the client distribution.
                resetClientState(); // przywróć fogge/efekty po wybudzeniu
                continue;
            }

            if (!isNight) {
                // Keep the state and client visuals while the player is in the nightmare.
                NoSleepState st = states.get(uid);
                // While in the nightmare, daytime skips tick() entirely. The nightmare countdown
                // is therefore frozen until the player's level reports night.
                if (st != null && st.inNightmare) {
                    continue;
                }
                // Cancel night horror
                states.remove(uid);
                resetClientState();
                continue;
            }

            // Anti-spam: 10 world days between NoSleep rounds.
            int currentDay = ai.getWorldDay();
            // The default of -999 makes the first cycle always eligible. After a cycle that
            // started on day 5, the next can start on day 15. A running cycle is not held back.
            int lastDay = lastNoSleepDay.getOrDefault(uid, -999);
            if (!states.containsKey(uid) && currentDay - lastDay < 10) {
                continue;
            }

            // Inicjalizuj stan i uruchom logikę
            NoSleepState state = states.computeIfAbsent(uid, k -> {
                // The day is recorded only when a state is created, so the cooldown counts from
                // the start of a cycle, not its end.
                lastNoSleepDay.put(uid, currentDay);
                return new NoSleepState();
            });
            state.tick(player, level);
        }
    }

    /** Helper: set client-only glitch level from server thread. */
    private static void setClientGlitch(int level) {
        // Outside the client distribution these helpers do nothing. They write static fields that
        // the client side reads.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NoSleepClientState.glitchLevel = level;
        }
    }

    /** Helper: set client-only overlay active state from server thread. */
    private static void setClientActive(boolean active, float darkness) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NoSleepClientState.active = active;
            NoSleepClientState.darkness = darkness;
        }
    }

    /** Helper: reset all client state from server thread. */
    private static void resetClientState() {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NoSleepClientState.active = false;
            NoSleepClientState.glitchLevel = 0;
            NoSleepClientState.darkness = 0f;
        }
    }

    // ─── Wewnętrzna klasa stanu gracza ──────────────────────────────────────

    static class NoSleepState {
        int tickCounter = 0;
        int distanceIndex = 0;
        int colorIndex = 0;

        boolean inNightmare = false;
        int nightmareTicks = 0;

        // Lokacja przed wejściem do koszmaru
        double savedX, savedY, savedZ;
        float savedYaw, savedPitch;

        boolean returnedFromNightmare = false;
        int soundTimer = 0; // rate-limit for horror sounds

        /**
         * Each step takes about 72 / 14 ≈ 5.14 ticks off. Index 0 gives 80, index 7 gives 80 - 36
         * = 44, and index 14 gives 8.
         */
        int getInterval() {
            // Interwał między komunikatami zmniejsza się wraz z odległością
            int idx = Math.min(distanceIndex, DISTANCES.length - 1);
            // Od 80 ticków (4s) do 8 ticków (0.4s)
            return Math.max(8, 80 - (int)(idx * (72.0 / (DISTANCES.length - 1))));
        }

        void tick(ServerPlayer player, ServerLevel level) {
            tickCounter++;
            // soundTimer counts tick() calls and throttles the ambient sounds below: every 60, 50,
            // 40 or 20 calls depending on distance.
            soundTimer++;

            if (inNightmare) {
                // The stay counts only in dordarex:void, so it starts once the island stands and
                // the player has been brought there.
                if (!ModDimensions.isVoid(level)) return;
                // The effects last 60 ticks and are reapplied on every call, so they hold for the
                // whole stay. The exit comes after 200 calls.
                nightmareTicks++;
                // Apply nightmare effects
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false));
                // Random creepy actionbar messages
                if (nightmareTicks % 60 == 0) {
                    String[] breathMsgs = {"...", "h a a h", "..hah..", "...", "*inhale*", "........"};
                    String msg = breathMsgs[(int)(Math.random() * breathMsgs.length)];
                    player.m_5661_(Component.m_237113_("§8" + msg), true);
                }
                // After 200 nightmare ticks → wake up back in overworld
                if (nightmareTicks >= 200) {
                    exitNightmare(player, level);
                }
                return;
            }

            // This guards the DISTANCES lookup once all fifteen messages have been sent.
            if (distanceIndex >= DISTANCES.length) return;

            int distance = DISTANCES[distanceIndex];

            // Darkness effect — zwiększa się przy im bliżej
            if (distance <= 100) {
                // The darkness amplifier rises to 1 only for the last five steps (distance 5 to
                // 1).
                int darkAmp = distance <= 5 ? 1 : 0;
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, darkAmp, false, false));
                // Client overlay darkness, stronger at distance ≤ 5
                setClientActive(true, distance <= 5 ? 0.8f : 0.1f);
            }

            // Continuous static — > 50 is subtle, ≤ 50 gets heavier
            if (distance > 50) {
                setClientGlitch(1); // subtle static, very light
                if (soundTimer >= 60) { soundTimer = 0; player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.NOSLEEP_STATIC_LIGHT.get(), net.minecraft.sounds.SoundSource.AMBIENT,
                    0.15f, 1.0f); }
            } else if (distance > 20) {
                setClientGlitch(2); // heavier static
                if (soundTimer >= 50) { soundTimer = 0; player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.NOSLEEP_STATIC_HEAVY.get(), net.minecraft.sounds.SoundSource.AMBIENT,
                    0.5f, 1.0f); }
            } else if (distance > 5) {
                setClientGlitch(3); // heavy static + glitch
                if (soundTimer >= 40) { soundTimer = 0;
                    player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.NOSLEEP_STATIC_HEAVY.get(), net.minecraft.sounds.SoundSource.AMBIENT, 0.8f, 1.0f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.NOSLEEP_BREATH_CLOSE.get(), net.minecraft.sounds.SoundSource.AMBIENT, 0.6f, 1.0f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.NOSLEEP_GLITCH_BURST.get(), net.minecraft.sounds.SoundSource.AMBIENT, 0.6f, 1.0f);
                }
            } else {
                setClientGlitch(3); // glitch phase — full constant assault
                if (soundTimer >= 20) { soundTimer = 0;
                    player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.NOSLEEP_GLITCH_BURST.get(), net.minecraft.sounds.SoundSource.AMBIENT, 1.0f, 1.0f);
                    player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.NOSLEEP_BREATH_CLOSE.get(), net.minecraft.sounds.SoundSource.AMBIENT, 1.0f, 0.9f);
                }
            }

            // Wyślij komunikat w odpowiednim momencie
            if (tickCounter < getInterval()) return;
            tickCounter = 0;

            // Migocze — zmień kolor
            colorIndex = (colorIndex + 1) % MC_COLORS.length;
            // colorIndex is advanced before use, so the first message uses index 1 and the colours
            // alternate.
            String colorCode = MC_COLORS[colorIndex];

            // Wyślij actionbar z kodem koloru + tekst z i18n
            String langKey = "nosleep." + distance;
            // The key is built from the distance, from nosleep.100 down to nosleep.1, so each
            // DISTANCES entry needs its own key.
            String msg = colorCode + ModLanguage.get(langKey);
            player.m_5661_(Component.m_237113_(msg), true);

            // The index moves only after a message is sent, so each distance is announced exactly
            // once.
            distanceIndex++;

            // Po ostatnim (1 blok) — wyślij ostrzeżenie i wejdź w Nightmare
            if (distanceIndex >= DISTANCES.length) {
                player.m_5661_(Component.m_237113_("§4" + ModLanguage.get("nosleep.warn")), true);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 1, false, false));

                // Zapisz aktualną pozycję
                savedX = player.m_20185_();
                savedY = player.m_20186_();
                savedZ = player.m_20189_();
                savedYaw = player.m_146908_();
                savedPitch = player.m_146909_();

                enterNightmare(player, level);
            }
        }

        void enterNightmare(ServerPlayer player, ServerLevel level) {
            // The flag is set before teleporting, so isInNightmare and the daytime check already
            // see the player as inside.
            inNightmare = true;
            nightmareTicks = 0;

            player.m_5661_(Component.m_237113_("§8" + ModLanguage.get("nightmare.wake")), true);
            NightmareDimension.teleportToNightmare(player, level);
        }

        void exitNightmare(ServerPlayer player, ServerLevel level) {
            inNightmare = false;
            player.m_5661_(Component.m_237113_("§7" + ModLanguage.get("nightmare.return")), true);
            player.m_21195_(MobEffects.f_216964_);
            player.m_21195_(MobEffects.f_19591_);

            ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
            if (overworld != null) {
                // Set overworld time to the next morning so NoSleep doesn't immediately restart
                overworld.m_8615_((overworld.m_46468_() / 24000L + 1L) * 24000L + 1000L);
                player.m_8999_(overworld, savedX, savedY, savedZ, savedYaw, savedPitch);
            } else {
                // With no overworld, the player is moved to the saved coordinates within the
                // current level.
                player.m_6021_(savedX, savedY, savedZ);
                player.m_146922_(savedYaw);
                player.m_146926_(savedPitch);
            }
            returnedFromNightmare = true;

            // Reset the client-only visual flags (glitch, darkness)
            resetClientState();

            // Remove state so a new NoSleep cycle can start later.
            states.remove(player.m_20148_());
        }
    }

    // ─── Public API ──────────────────────────────────────────────────────────

    public static boolean isInNightmare(UUID uid) {
        // Unknown players report false.
        NoSleepState s = states.get(uid);
        return s != null && s.inNightmare;
    }
}
