package com.dordarex.world;

import com.dordarex.DordaRex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Stawia bloki z kolejki, rozkładając budowę na wiele ticków
 * (najwyżej BLOCKS_PER_TICK bloków na tick w każdym świecie).
 */
@Mod.EventBusSubscriber(modid = "dordarex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AsyncWorldBuilder {

    /**
     * The tick handler places blocks with the level it is ticking, not with this field.
     */
    private record BuildTask(ServerLevel level, BlockPos pos, BlockState state) {
    }

    // kolejka per świat — klucz to ResourceLocation świata
    private static final Map<String, Deque<BuildTask>>      queues    = new HashMap<>();
    // referencja do ServerLevel per klucz
    private static final Map<String, ServerLevel>            levelRefs = new HashMap<>();
    // opcjonalne callbacki po zakończeniu per klucz
    private static final Map<String, List<Runnable>>         drainCallbacks = new HashMap<>();

    /**
     * Only placed blocks count toward this budget. Dropped tasks do not, so a tick with
     * unreachable chunks can poll more than 20 tasks.
     */
    private static final int BLOCKS_PER_TICK = 20;

    // ----------------------------------------------------------------
    // Publiczne API
    // ----------------------------------------------------------------

    private static String key(ServerLevel level) {
        // Queues are keyed by the level's resource location string, so two ServerLevel objects
        // with the same key share one queue.
        return level.m_46472_().m_135782_().toString();
    }

    /** Dodaje pojedynczy blok do kolejki danego świata. */
    public static void enqueue(ServerLevel level, BlockPos pos, BlockState state) {
        String k = key(level);
        // Tasks run in FIFO order, so a later enqueue at the same position overwrites an earlier
        // one. AuthorStructure relies on this for doorways and overrides.
        queues.computeIfAbsent(k, x -> new ArrayDeque<>()).add(new BuildTask(level, pos, state));
        levelRefs.put(k, level);
    }

    /** Wypełnia prostopadłościenny obszar. */
    public static void enqueueFill(ServerLevel level,
                                   int x1, int y1, int z1, int x2, int y2, int z2,
                                   BlockState state) {
        // Bounds are inclusive on every axis, e.g. 0..2 on each axis queues 27 blocks. If any min
        // is greater than its max, nothing is queued.
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++)
                    enqueue(level, new BlockPos(x, y, z), state);
    }

    /**
     * Rejestruje akcję do wykonania, gdy kolejka danego świata się opróżni.
     * Jeśli kolejka już pusta, uruchamia od razu.
     */
    public static void runWhenDrained(ServerLevel level, Runnable action) {
        String k = key(level);
        Deque<BuildTask> queue = queues.get(k);
        // With nothing queued, the action runs synchronously inside this call. Otherwise it runs
        // at the end of the tick that empties the queue.
        if (queue == null || queue.isEmpty()) {
            action.run();
        } else {
            drainCallbacks.computeIfAbsent(k, x -> new ArrayList<>()).add(action);
        }
    }

    /** A new server starts with empty queues: blocks and callbacks of a world left earlier are dropped. */
    static void reset() { queues.clear(); levelRefs.clear(); drainCallbacks.clear(); }

    // ----------------------------------------------------------------
    // Game loop — obsługuje każdy świat osobno
    // ----------------------------------------------------------------

    @SubscribeEvent
    public static void onTick(TickEvent.LevelTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;

        String k = key(level);
        Deque<BuildTask> queue = queues.get(k);
        // A queue that is already empty never fires callbacks here.
        if (queue == null || queue.isEmpty()) return;

        int count = 0;
        while (!queue.isEmpty() && count < BLOCKS_PER_TICK) {
            BuildTask task = queue.poll();
            // Upewnij się że chunk istnieje
            int cx = task.pos.m_123341_() >> 4;
            // Shifting by 4 turns a block coordinate into a chunk coordinate and rounds toward
            // negative infinity, e.g. -1 >> 4 = -1.
            int cz = task.pos.m_123343_() >> 4;
            // A task whose chunk fails this check even after the load call is dropped, not
            // re-queued, and does not count toward the budget.
            if (!level.m_7232_(cx, cz)) {
                level.m_6325_(cx, cz);
                if (!level.m_7232_(cx, cz)) continue; // chunk nadal niedostępny — pomiń
            }
            level.m_7731_(task.pos, task.state, 3);
            count++;
        }

        // Jeśli kolejka właśnie się opróżniła — wykonaj callbacki
        if (count > 0 && queue.isEmpty()) {
            // Callbacks fire only when this tick placed at least one block. A queue emptied purely
            // by dropping tasks leaves its callbacks registered.
            DordaRex.LOGGER.info("[AsyncWorldBuilder] Budowa zakończona w {}", level.m_46472_().m_135782_());
            // The list is removed before the callbacks run, so each runs once. A callback that
            // calls runWhenDrained on the now-empty queue runs at once.
            List<Runnable> callbacks = drainCallbacks.remove(k);
            if (callbacks != null) callbacks.forEach(Runnable::run);
        }
    }

    /** Czy wszystkie kolejki są puste? */
    public static boolean isDone() {
        // This is also true when no queue has been created yet.
        return queues.values().stream().allMatch(Deque::isEmpty);
    }

    /** Liczba bloków w kolejkach (suma wszystkich światów). */
    public static int queueSize() {
        return queues.values().stream().mapToInt(Deque::size).sum();
    }

    /** Liczba bloków w kolejce konkretnego świata. */
    public static int queueSize(ServerLevel level) {
        Deque<BuildTask> q = queues.get(key(level));
        return q == null ? 0 : q.size();
    }
}
