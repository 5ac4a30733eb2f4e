package com.dordarex.event;

import com.dordarex.ai.AIStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Window watcher.
 *
 * AI stands near a window and simply watches.
 * If the player looks at the window for too long, a jumpscare is triggered.
 * Player can walk away (leave the indoor area) to end the watching.
 *
 * Server side: timing, proximity checks, chance roll
 * Client side: sends look-ticks to server, receives start/stop commands
 */
public class WindowWatcherSystem {

    public enum WatchState {
        ABSENT,       // not watching
        APPROACHING,  // walking to window
        WATCHING,     // standing at window
        POST_JUMPSCARE // brief cooldown after jumpscare
    }

    public static class WatcherState {
        public WatchState state = WatchState.ABSENT;
        public long watchStartTick = 0;
        public long lastEventTick = 0;
        public BlockPos windowPos = null;
        public boolean jumpscareTriggered = false;
    }

    public static final Map<UUID, WatcherState> states = new HashMap<>();

    private static final long MIN_PLAYTIME_FOR_WATCHING = 48000L; // 40 min minimum
    private static final long WATCH_INTERVAL_TICKS = 72000L;      // check every 60 min
    private static final float WATCH_CHANCE = 0.70f;

    // How long watcher stays before giving up (90 s max)
    private static final long WATCHER_DURATION_TICKS = 1800L;

    private static final Random RNG = new Random();

    // Look-time tick counting is done CLIENT-SIDE (clients know accurately if they look)
    // Server reads the latest reported tick count from WindowWatcherPacket
    private static final long JUMPSCARE_LOOK_TICKS = 100L; // ~5 seconds

    private int skip = 0;

    @SubscribeEvent
    public void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // Only the level equal to Level.f_46428_ is processed, so players in any other level are
        // never watched.
        if (level.m_46472_() != net.minecraft.world.level.Level.f_46428_) return;
        // The counter runs per handler instance, so the body runs on every 20th tick that gets
        // this far. Every duration below is checked at that step. For example, a watch started at
        // 1000 ends at the first check after 2800.
        if (++skip % 20 != 0) return;
        // Game time of the level, compared against MIN_PLAYTIME and against the ticks stored in
        // WatcherState.
        long now = level.m_46467_();

        for (ServerPlayer p : level.m_6907_()) {
            UUID id = p.m_20148_();
            AIStateManager ai = AIStateManager.get(id);

            // Watcher needs AWARE phase at minimum and enough playtime
            if (ai.getPhase().ordinal() < AIStateManager.Phase.AWARE.ordinal()) continue;
            if (now < MIN_PLAYTIME_FOR_WATCHING) continue;

            // State is created on first eligible check and never removed here.
            WatcherState state = states.computeIfAbsent(id, k -> new WatcherState());

            switch (state.state) {
                case ABSENT -> tryStartWatching(level, p, state, now, ai);
                case WATCHING -> updateWatching(level, p, state, now);
                case POST_JUMPSCARE -> {
                    // Cooldown 5 minutes after jumpscare
                    if (now - state.lastEventTick > 6000) {
                        state.state = WatchState.ABSENT;
                    }
                }
            }
        }
    }

    private void tryStartWatching(ServerLevel level, ServerPlayer p,
                                   WatcherState state, long now, AIStateManager ai) {
        // Check cooldown
        if (now - state.lastEventTick < WATCH_INTERVAL_TICKS) return;

        // Must be indoors
        if (!isIndoor(level, p)) return;

        // Find a suitable window nearby
        BlockPos win = findNearbyWindow(level, p);
        if (win == null) return;

        // Stamped before the chance roll, so a failed roll still uses up a full interval.
        // nextFloat is in [0, 1), so about 3 in 10 eligible checks wait another 72000 ticks.
        state.lastEventTick = now;

        // Roll chance
        if (RNG.nextFloat() > WATCH_CHANCE) return;

        // Start watching
        state.state = WatchState.WATCHING;
        state.watchStartTick = now;
        state.windowPos = win;
        state.jumpscareTriggered = false;
        WindowWatcherPacket.resetLookTicks(p.m_20148_());

        WindowWatcherPacket.sendStartWatching(p, win);
        com.dordarex.DordaRex.LOGGER.info(
            "[DordaRex] AI watching {} through window at {}", p.m_7755_().getString(), win);
    }

    private void updateWatching(ServerLevel level, ServerPlayer p,
                                 WatcherState state, long now) {
        // Stop if player left indoor area
        if (!isIndoor(level, p)) {
            endWatching(p, state, now, false);
            return;
        }

        // Stop after max duration
        if (now - state.watchStartTick > WATCHER_DURATION_TICKS) {
            endWatching(p, state, now, false);
            return;
        }

        // Accumulated look-ticks come from the client via WindowWatcherPacket
        // Retrieve the latest reported value
        long lookTicks = WindowWatcherPacket.getLookTicks(p.m_20148_());

        // The flag keeps the jumpscare to one per watch even if further reports stay above the
        // threshold.
        if (lookTicks >= JUMPSCARE_LOOK_TICKS && !state.jumpscareTriggered) {
            state.jumpscareTriggered = true;
            endWatching(p, state, now, true);
        }
    }

    private void endWatching(ServerPlayer p, WatcherState state, long now, boolean jumpscare) {
        state.state = jumpscare ? WatchState.POST_JUMPSCARE : WatchState.ABSENT;
        state.lastEventTick = now;
        WindowWatcherPacket.sendStopWatching(p, jumpscare);
        com.dordarex.DordaRex.LOGGER.info(
            "[DordaRex] AI stopped watching {} (jumpscare={})", p.m_7755_().getString(), jumpscare);
    }

    // ── Indoor / Window Detection ───
    public static boolean isIndoor(ServerLevel level, ServerPlayer p) {
        // Indoor means two things: one of the listed block states within 1 to 6 blocks above the
        // player, and at least 2 of the 4 horizontal directions having a match 3 blocks out, at
        // heights 0 to 2.
        BlockPos pos = p.m_20183_();
        boolean ceil = false;
        for (int dy = 1; dy <= 6; dy++) {
            BlockState above = level.m_8055_(pos.m_6630_(dy));
            if (above.m_280296_() || above.m_60713_(net.minecraft.world.level.block.Blocks.f_50058_)
                    || above.m_60713_(net.minecraft.world.level.block.Blocks.f_50185_)) {
                ceil = true; break;
            }
        }
        if (!ceil) return false;
        int walls = 0;
        for (Direction d : new Direction[]{Direction.NORTH, Direction.SOUTH,
                                           Direction.EAST,  Direction.WEST}) {
            BlockPos wp = pos.m_5484_(d, 3);
            for (int dy = 0; dy <= 2; dy++) {
                // The break counts each direction at most once, so walls ranges from 0 to 4.
                if (level.m_8055_(wp.m_6630_(dy)).m_280296_()) { walls++; break; }
            }
        }
        return walls >= 2;
    }

    private BlockPos findNearbyWindow(ServerLevel level, ServerPlayer p) {
        // Scans a 13 x 4 x 13 box around the player, which is 676 positions per call.
        BlockPos pos = p.m_20183_();
        List<BlockPos> wins = new ArrayList<>();
        for (int dx = -6; dx <= 6; dx++)
            for (int dy = -1; dy <= 2; dy++)
                for (int dz = -6; dz <= 6; dz++) {
                    double dist = Math.sqrt(dx*dx + dz*dz);
                    // Keeps a horizontal ring from 2 to 7 blocks out. At dx=1, dz=1 the distance
                    // is 1.41, which is too close. At dx=6, dz=4 it is 7.21, a box corner outside
                    // the ring.
                    if (dist < 2 || dist > 7) continue;
                    BlockPos t = pos.m_7918_(dx, dy, dz);
                    // Shifting block coordinates right by 4 gives chunk coordinates. Positions
                    // failing this check are skipped before their block state is read.
                    if (!level.m_7232_(t.m_123341_()>>4, t.m_123343_()>>4)) continue;
                    BlockState s = level.m_8055_(t);
                    if (isGlass(s)) wins.add(t);
                }
        if (wins.isEmpty()) return null;
        // Picks uniformly among candidates. Returns null when there are none, and the caller then
        // aborts without stamping lastEventTick.
        return wins.get(RNG.nextInt(wins.size()));
    }

    private boolean isGlass(BlockState s) {
        var b = s.m_60734_();
        return b == net.minecraft.world.level.block.Blocks.f_50058_
            || b == net.minecraft.world.level.block.Blocks.f_50185_
            || b == net.minecraft.world.level.block.Blocks.f_152498_
            || b instanceof net.minecraft.world.level.block.StainedGlassBlock
            || b instanceof net.minecraft.world.level.block.StainedGlassPaneBlock;
    }
}
