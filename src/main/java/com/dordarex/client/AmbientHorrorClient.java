/*
 * Plays positional horror sounds around the local player based on sanity and phase. On the END
 * phase of each client tick, it copies those values into SanitySystem's client fields, runs any
 * delayed sounds that are due, and then checks three independent timers: footsteps, radio static
 * and distant crying. Each timer is compared with tickCounter, which only advances on ticks that
 * pass the early returns. A fired timer reschedules itself before its location check, so a failed
 * check still waits a full interval. Delayed sounds go through scheduleSound and are played by
 * runScheduled on a later tick.
 */
package com.dordarex.client;

import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.SanitySystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class AmbientHorrorClient {

    /**
     * One shared Random picks intervals, positions, sound choices and the float arguments for
     * every sound.
     */
    private static final Random RNG = new Random();

    // Timers in ticks
    private static int tickCounter = 0;

    // Interval bounds in ticks
    private static final int FOOTSTEP_MIN = 1200;
    /**
     * Each MIN/MAX pair gives a window of MIN to MAX−1 ticks, because nextInt(MAX − MIN) excludes
     * its bound.
     */
    private static final int FOOTSTEP_MAX = 4800;
    private static final int STATIC_MIN   = 600;
    private static final int STATIC_MAX   = 2400;
    private static final int CRY_MIN      = 2400;
    private static final int CRY_MAX      = 9600;

    // Next trigger times
    private static long nextFootstepAt = 0;
    /**
     * All three start at 0, so each sound fires on the first tick its phase and sanity conditions
     * hold.
     */
    private static long nextStaticAt   = 0;
    private static long nextCryAt      = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases, so without this check tickCounter
        // would advance twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Returning before the increment freezes tickCounter, which also holds every interval and
        // pending scheduled sound until ticks resume.
        if (player == null || mc.m_91104_()) return;

        // tickCounter is an int, while the next*At fields and scheduled run times are longs
        // computed from it.
        tickCounter++;

        // Process pending delayed sounds
        runScheduled();

        // The server's state for this player, read from its shared statics as the other client
        // readers do in a single-player game; the debug HUD reads the same values.
        SanitySystem.setClientValues(SanitySystem.get(player.m_20148_()).getSanity(),
                AIStateManager.get(player.m_20148_()).getPhase().ordinal(), AIStateManager.get(player.m_20148_()).getHostility());

        // The values are read back through the client getters, so the checks below see what
        // setClientValues just stored.
        float sanity   = SanitySystem.getClientSanity();
        int   phaseOrd = SanitySystem.getClientPhaseOrdinal();

        // ── FOOTSTEPS ─────────────────────────────────────────────────────
        if (phaseOrd >= 1 && sanity < 60 && tickCounter >= nextFootstepAt) {
            // Example: at tickCounter 5000, if nextInt returns 600, the next footstep check
            // becomes possible at 5000 + 1200 + 600 = 6800.
            nextFootstepAt = tickCounter + FOOTSTEP_MIN + RNG.nextInt(FOOTSTEP_MAX - FOOTSTEP_MIN);
            // Only at night or without sky access
            boolean isNight = mc.f_91073_ != null && mc.f_91073_.m_46468_() % 24000L > 13000
                    && mc.f_91073_.m_46468_() % 24000L < 23000;
            boolean isIndoor = !player.m_9236_().m_45527_(player.m_20183_().m_7494_());
            // Either condition is enough. When neither holds, the timer has still been pushed
            // forward, so nothing plays until the next window.
            if (isNight || isIndoor) {
                playFootsteps(player);
            }
        }

        // ── RADIO STATIC ──────────────────────────────────────────────────
        if (phaseOrd >= 2 && sanity < 30 && tickCounter >= nextStaticAt) {
            // The static window is 600 to 2399 ticks, and it needs phase ordinal 2 or higher with
            // sanity below 30.
            nextStaticAt = tickCounter + STATIC_MIN + RNG.nextInt(STATIC_MAX - STATIC_MIN);
            playRadioStatic(player);
        }

        // ── DISTANT CRYING ────────────────────────────────────────────────
        if (phaseOrd >= 1 && sanity < 50 && tickCounter >= nextCryAt) {
            // The cry timer is rescheduled even when isInCaveOrLow returns false.
            nextCryAt = tickCounter + CRY_MIN + RNG.nextInt(CRY_MAX - CRY_MIN);
            boolean deepUnderground = isInCaveOrLow(player);
            if (deepUnderground) {
                playDistantCry(player);
            }
        }
    }

    // ── FOOTSTEPS ─────────────────────────────────────────────────────────

    private static void playFootsteps(LocalPlayer player) {
        if (player.m_9236_() == null) return;
        // Generate a fake position somewhere around the player
        double angle  = RNG.nextDouble() * Math.PI * 2;
        // The offset's length is 15 to 25 blocks in a random horizontal direction, while the
        // height stays at the player's current level.
        double dist   = 15 + RNG.nextDouble() * 10; // 15-25 blocks away
        double ox     = Math.cos(angle) * dist;
        double oz     = Math.sin(angle) * dist;
        double px     = player.m_20185_() + ox;
        double py     = player.m_20186_();
        double pz     = player.m_20189_() + oz;

        // Schedule 3-5 footstep sounds
        int steps = 3 + RNG.nextInt(3);
        // steps is 3 to 5, because nextInt(3) returns 0, 1 or 2.
        for (int i = 0; i < steps; i++) {
            // Slightly vary position for each step
            final double sx = px + (RNG.nextDouble() - 0.5) * 2;
            final double sz = pz + (RNG.nextDouble() - 0.5) * 2;
            // Delays are 0, 10, 20, … ticks. runScheduled has already run this tick, so even the
            // 0-delay step plays on the next tick. The two float arguments are drawn from RNG when
            // each step plays, not when it is scheduled.
            scheduleSound(i * 10, () ->
                player.m_9236_().m_7785_(sx, py, sz,
                    SoundEvents.f_11992_,
                    SoundSource.AMBIENT,
                    0.6f + RNG.nextFloat() * 0.3f,
                    0.8f + RNG.nextFloat() * 0.4f,
                    false
                )
            );
        }
    }

    // ── RADIO STATIC ──────────────────────────────────────────────────────

    private static void playRadioStatic(LocalPlayer player) {
        if (player.m_9236_() == null) return;
        // Use different sounds as variety
        SoundEvent[] staticSounds = {
            SoundEvents.f_11837_,
            SoundEvents.f_11705_,
            SoundEvents.f_11851_,
            SoundEvents.f_12554_
        };
        // Picks one of the four sounds with equal chance.
        SoundEvent sound = staticSounds[RNG.nextInt(staticSounds.length)];
        // Played at the player's own position rather than at an offset like the footsteps.
        player.m_9236_().m_7785_(
            player.m_20185_(), player.m_20186_(), player.m_20189_(),
            sound,
            SoundSource.AMBIENT,
            0.15f + RNG.nextFloat() * 0.2f,
            0.3f + RNG.nextFloat() * 0.5f,
            false
        );
        // Occasionally add a second static burst
        if (RNG.nextFloat() < 0.2f) {
            // With a 20% chance, a second burst plays 30 ticks later. The player's position is
            // read again at that time.
            scheduleSound(30, () ->
                player.m_9236_().m_7785_(
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12209_.get(),
                    SoundSource.AMBIENT,
                    0.1f, 0.2f,
                    false
                )
            );
        }
    }

    // ── DISTANT CRYING ────────────────────────────────────────────────────

    private static void playDistantCry(LocalPlayer player) {
        if (player.m_9236_() == null) return;
        // 60% of cries use the first sound, with a varied second float; the rest use fixed values.
        boolean isWhisper = RNG.nextFloat() < 0.6f;
        // Place it far away
        double angle = RNG.nextDouble() * Math.PI * 2;
        // Placed 50 to 80 blocks away horizontally and up to 10 blocks lower than the player.
        double dist  = 50 + RNG.nextDouble() * 30;
        double px    = player.m_20185_() + Math.cos(angle) * dist;
        double py    = player.m_20186_() - RNG.nextDouble() * 10; // often below
        double pz    = player.m_20189_() + Math.sin(angle) * dist;

        SoundEvent sound = isWhisper
                ? SoundEvents.f_11689_.get()
                : SoundEvents.f_12506_;

        player.m_9236_().m_7785_(
            px, py, pz,
            sound,
            SoundSource.AMBIENT,
            isWhisper ? 0.4f : 0.3f,
            isWhisper ? 0.5f + RNG.nextFloat() * 0.3f : 0.7f,
            false
        );
    }

    // ── HELPERS ───────────────────────────────────────────────────────────

    private static boolean isInCaveOrLow(LocalPlayer player) {
        if (player.m_9236_() == null) return false;
        BlockPos pos = player.m_20183_();
        // Either test alone makes this true. The second test checks a position five blocks up from
        // the player's block.
        return pos.m_123342_() < 50 || !player.m_9236_().m_45527_(pos.m_6630_(5));
    }

    // Simple scheduled sound
    private static final java.util.Deque<long[]> scheduledTimes = new java.util.ArrayDeque<>();
    /**
     * The two deques are parallel: entry n of scheduledTimes holds the run tick for entry n of
     * scheduledActions, so they must always be appended together.
     */
    private static final java.util.Deque<Runnable> scheduledActions = new java.util.ArrayDeque<>();

    /**
     * The run tick is absolute, so a call at tickCounter 300 with delay 20 becomes due once
     * tickCounter reaches 320.
     */
    private static void scheduleSound(int delayTicks, Runnable action) {
        long runAt = tickCounter + delayTicks;
        scheduledTimes.addLast(new long[]{runAt});
        // Both deques are appended in the same call, which keeps their entries paired by position.
        scheduledActions.addLast(action);
    }

    private static void runScheduled() {
        // The two iterators advance in step, so each time array is matched with the action at the
        // same position.
        var timeIter = scheduledTimes.iterator();
        var actionIter = scheduledActions.iterator();
        java.util.List<Runnable> toRun = new java.util.ArrayList<>();
        // Due entries are collected first and removed afterwards, because removing from the deques
        // while iterating them would break the iterators.
        java.util.List<long[]> toRemoveT = new java.util.ArrayList<>();
        java.util.List<Runnable> toRemoveA = new java.util.ArrayList<>();

        while (timeIter.hasNext() && actionIter.hasNext()) {
            long[] t = timeIter.next();
            Runnable a = actionIter.next();
            if (tickCounter >= t[0]) {
                toRun.add(a);
                toRemoveT.add(t);
                toRemoveA.add(a);
            }
        }
        // long[] arrays and lambdas compare by identity, so removeAll drops exactly the collected
        // entries and no others.
        scheduledTimes.removeAll(toRemoveT);
        scheduledActions.removeAll(toRemoveA);
        // Actions run only after both deques are trimmed, so a due action never stays queued to
        // run again.
        for (Runnable r : toRun) r.run();
    }
}
