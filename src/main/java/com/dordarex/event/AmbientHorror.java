/*
 * Plays quiet night sounds to players whose AI phase is neither DORMANT nor DEFEATED, on any
 * server level, with one pass per 5 END events of each level. Each pass does two independent
 * things per player. First, infraTimer counts down and, at zero, may play a faint static sound.
 * Second, StillState tracks horizontal movement and plays breath or static sounds that grow louder
 * once the player has stayed still long enough. By day, both kinds of state are reset, and all
 * counters are measured in passes, not ticks.
 */
package com.dordarex.event;

import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Obsługuje grozę środowiskową:
 * 1. Ciche szumy podczas nocy
 * 2. Oddech lub szumy gdy gracz długo nie rusza się w nocy
 */
public class AmbientHorror {

    private static final Random RNG = new Random();

    // Tracking: ostatnia pozycja gracza (dla wykrywania bezruchu)
    private static final Map<UUID, StillState> stillStates = new HashMap<>();
    /**
     * Passes left until the next static-sound roll; 0 or a missing entry means a roll on the next
     * night pass.
     */
    private static final Map<UUID, Integer>    infraTimer  = new HashMap<>();

    public static void remove(UUID uid) {
        stillStates.remove(uid);
        infraTimer.remove(uid);
    }

    /** One count per level, so each level gets a pass every 5 of its ticks. */
    private final Map<ResourceKey<Level>, Integer> ambientTickSkip = new HashMap<>();

    @SubscribeEvent
    public void onServerTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // zamroź Ambient Horror podczas Trybu Twórcy
        if (CreatorModeManager.isActive()) return;
        // One pass runs per 5 END events of this level.
        if (ambientTickSkip.merge(level.m_46472_(), 1, Integer::sum) < 5) return;
        // merge starts a new level key at 1, so a level's first pass fires on its fifth event; the
        // reset restarts the count.
        ambientTickSkip.put(level.m_46472_(), 0);

        // Time of day in [0, 24000); night runs from 13000 to 23000 inclusive. For example, 37000
        // gives 13000, which counts as night.
        long dayTime = level.m_46468_() % 24000L;
        boolean isNight = dayTime >= 13000 && dayTime <= 23000;

        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            AIStateManager ai = AIStateManager.get(uid);
            if (ai.getPhase() == AIStateManager.Phase.DORMANT) continue;
            if (ai.getPhase() == AIStateManager.Phase.DEFEATED) continue;

            // ── ODGŁOSY (tylko noc) ─────────────────────────────────────────
            if (isNight) {
                // One unit of this timer is one pass, which is 5 END events of this level.
                int timer = infraTimer.getOrDefault(uid, 0) - 1;
                if (timer <= 0) {
                    // Later phases roll more often: AWARE 30%, HOSTILE 50%, and any other phase
                    // that reaches here 70%.
                    float chance = switch (ai.getPhase()) {
                        case AWARE   -> 0.30f;
                        case HOSTILE -> 0.50f;
                        default      -> 0.70f;
                    };
                    if (RNG.nextFloat() < chance) {
                        float pitch = 0.6f + RNG.nextFloat() * 0.25f;
                        player.m_9236_().m_5594_(null, player.m_20183_(),
                            ModSounds.NOSLEEP_STATIC_LIGHT.get(), SoundSource.AMBIENT, 0.08f, pitch);
                    }
                    // The next roll comes 120 to 279 passes later, about 600 to 1395 level ticks
                    // given the 5-event throttle.
                    timer = 120 + RNG.nextInt(160);
                }
                infraTimer.put(uid, timer);
            } else {
                // Zeroing the timer by day makes the first night pass compute -1 and roll at once.
                infraTimer.put(uid, 0);
            }

            // ── WYKRYWANIE BEZRUCHU ────────────────────────────────────────
            if (!isNight) { stillStates.remove(uid); continue; }

            double curX = player.m_20185_(), curZ = player.m_20189_();
            // A new entry starts at the current position, so its first pass measures zero movement
            // and counts as still.
            StillState ss = stillStates.computeIfAbsent(uid,
                k -> new StillState(curX, curZ));

            double dx = curX - ss.lastX, dz = curZ - ss.lastZ;
            // This is the squared horizontal distance since the last pass, so below 0.01 means the
            // player moved less than 0.1 blocks.
            double moved = dx * dx + dz * dz;

            if (moved < 0.01) {
                // Gracz prawie się nie rusza
                ss.stillTicks++;
                // The anchor moves even while the player counts as still, so steady drift under
                // 0.1 blocks per pass never resets the count.
                ss.lastX = curX; ss.lastZ = curZ;

                // Po dłuższym bezruchu zacznij ciche sygnały
                if (ss.stillTicks >= 100) {
                    // Nothing plays before 100 still passes. The timer then counts down from 60,
                    // so the first sound comes around pass 160, then one every 60 passes.
                    ss.soundTimer--;
                    if (ss.soundTimer <= 0) {
                        // Głośność rośnie im dłużej się nie rusza
                        float extraTime = Math.min((ss.stillTicks - 100) / 60.0f, 3.0f);
                        // Example: at 160 still passes extraTime is 1.0 and vol is 0.40. extraTime
                        // caps at 3.0 from pass 280 on, giving 0.60, and the static variant plays
                        // at 70% of vol.
                        float vol = 0.30f + extraTime * 0.10f;
                        float pitch = 0.9f;
                        // Uses Math.random instead of RNG for an even choice between the two
                        // sounds.
                        if (Math.random() < 0.5) {
                            player.m_9236_().m_5594_(null, player.m_20183_(),
                                ModSounds.NOSLEEP_BREATH_CLOSE.get(), SoundSource.AMBIENT, vol, pitch);
                        } else {
                            player.m_9236_().m_5594_(null, player.m_20183_(),
                                ModSounds.NOSLEEP_STATIC_LIGHT.get(), SoundSource.AMBIENT, vol * 0.7f, pitch);
                        }
                        ss.soundTimer = 60;
                    }
                }
            } else {
                // Gracz się rusza – reset
                ss.stillTicks = 0;
                // Moving restarts both the 100-pass threshold and the 60-pass delay.
                ss.soundTimer = 60;
                ss.lastX = curX; ss.lastZ = curZ;
            }
        }
    }

    /**
     * Stillness record for one player, kept in stillStates and changed in place on every night
     * pass.
     */
    private static class StillState {
        double lastX, lastZ;
        int stillTicks = 0;
        int soundTimer = 60;
        StillState(double x, double z) { lastX = x; lastZ = z; }
    }
}
