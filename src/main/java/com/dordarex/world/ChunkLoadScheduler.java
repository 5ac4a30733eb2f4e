package com.dordarex.world;

import com.dordarex.DordaRex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Kolejka chunków ładowanych stopniowo, po kilka na tick, osobno dla każdego zadania.
 * Po załadowaniu wszystkich chunków zadania wywoływany jest jego callback.
 */
@Mod.EventBusSubscriber(modid = "dordarex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ChunkLoadScheduler {

    /**
     * Chunks are stored as {cx, cz} pairs, loaded in queue order.
     */
    private record Job(String id, ServerLevel level, Deque<int[]> chunks, Runnable onComplete) {
    }

    private static final List<Job> activeJobs = new ArrayList<>();

    // Ile chunków ładować na tick
    private static final int CHUNKS_PER_TICK = 4;

    // ----------------------------------------------------------------
    // API publiczne
    // ----------------------------------------------------------------

    /**
     * Zleca załadowanie prostokątnego obszaru chunków (we współrzędnych chunków).
     * onComplete jest wywoływany w tym samym ticku co ostatni chunk.
     */
    public static void start(String id, ServerLevel level,
                             int cx0, int cz0, int cx1, int cz1, Runnable onComplete) {
        // A duplicate id is ignored entirely, and its onComplete never runs.
        for (Job j : activeJobs) {
            if (j.id().equals(id)) {
                DordaRex.LOGGER.warn("[ChunkLoadScheduler] Job '{}' już aktywne, ignoruję.", id);
                return;
            }
        }
        Deque<int[]> queue = new ArrayDeque<>();
        // Bounds are inclusive. If cx0 > cx1 or cz0 > cz1, the queue is empty and the job
        // completes on its level's next tick.
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                queue.add(new int[]{cx, cz});
            }
        }
        activeJobs.add(new Job(id, level, queue, onComplete));
        DordaRex.LOGGER.info("[ChunkLoadScheduler] '{}': kolejka {} chunków, {}/tick.", id, queue.size(), CHUNKS_PER_TICK);
    }

    /** Alias z promieniem w blokach */
    public static void startAroundBlock(String id, ServerLevel level,
                                        int centerX, int centerZ, int radiusBlocks, Runnable onComplete) {
        // The shift rounds toward negative infinity, e.g. centre 0 with radius 16 gives chunks
        // -1..1, i.e. 3x3 = 9 chunks.
        int cx0 = (centerX - radiusBlocks) >> 4;
        int cz0 = (centerZ - radiusBlocks) >> 4;
        int cx1 = (centerX + radiusBlocks) >> 4;
        int cz1 = (centerZ + radiusBlocks) >> 4;
        start(id, level, cx0, cz0, cx1, cz1, onComplete);
    }

    /** A new server starts with no jobs: those of a world left earlier are dropped. */
    static void reset() { activeJobs.clear(); }

    // ----------------------------------------------------------------
    // Game loop
    // ----------------------------------------------------------------

    @SubscribeEvent
    public static void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (activeJobs.isEmpty()) return;
        if (!(event.level instanceof ServerLevel level)) return;

        List<Job> finished = new ArrayList<>();
        for (Job job : activeJobs) {
            // Jobs are matched to the ticking level by identity, not by key.
            if (job.level() != level) continue;
            int count = 0;
            // Each job gets its own budget of CHUNKS_PER_TICK chunks.
            while (!job.chunks().isEmpty() && count < CHUNKS_PER_TICK) {
                int[] c = job.chunks().poll();
                level.m_6325_(c[0], c[1]); // wymusza załadowanie chunka
                count++;
            }
            if (job.chunks().isEmpty()) finished.add(job);
        }
        // Jobs are removed after the loop so activeJobs is not changed while it is being iterated.
        // A callback may start the same id again.
        for (Job job : finished) {
            activeJobs.remove(job);
            DordaRex.LOGGER.info("[ChunkLoadScheduler] '{}': wszystkie chunki załadowane.", job.id());
            if (job.onComplete() != null) job.onComplete().run();
        }
    }
}
