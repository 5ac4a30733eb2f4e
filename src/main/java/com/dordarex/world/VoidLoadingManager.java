package com.dordarex.world;

import com.dordarex.DordaRex;
import com.dordarex.client.WorldLoadingPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Trzyma graczy "w kolejce" przed teleportem do void podczas async generacji.
 *
 * Co 5 ticków:
 *   - sprawdza queue size void level
 *   - wysyła progress % do oczekujących graczy
 *   - jeśli kolejka pusta → teleportuje + dismiss loading screen
 */
@Mod.EventBusSubscriber(modid = "dordarex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VoidLoadingManager {

    // UUID → Overworld level (z którego teleportujemy do void po zakończeniu gen)
    private static final Map<UUID, ServerLevel> waiting = new LinkedHashMap<>();
    // UUID → rozmiar kolejki w momencie startu (do obliczenia %)
    private static final Map<UUID, Integer>     initialQueue = new HashMap<>();

    /**
     * Shared by all waiting players. It only advances while someone is waiting and resets on every
     * fifth END tick, so updates run 4 times a second at 20 ticks per second.
     */
    private static int skipTick = 0; // co 5 ticków

    /**
     * Drops the player from both maps, so they get no further progress and no teleport.
     */
    public static void remove(UUID uid) { waiting.remove(uid); initialQueue.remove(uid); }

    /** Zarejestruj gracza do oczekiwania. overworldLevel = level, przez który szukamy serwera i gracza. */
    public static void enqueue(ServerPlayer player, ServerLevel overworldLevel) {
        UUID uid = player.m_20148_();
        // A repeat enqueue is ignored, so the starting queue size recorded by the first call is
        // kept.
        if (waiting.containsKey(uid)) return;
        waiting.put(uid, overworldLevel);

        // Zapamiętaj początkowy rozmiar kolejki (do % obliczeń)
        ServerLevel voidLevel = overworldLevel.m_7654_().m_129880_(ModDimensions.VOID);
        // If the void level is missing, the size here is 0 and is stored as 1.
        int startSize = voidLevel != null ? AsyncWorldBuilder.queueSize(voidLevel) : 0;
        initialQueue.put(uid, Math.max(1, startSize)); // min 1 żeby uniknąć div/0

        WorldLoadingPacket.sendProgress(player, 0f, "Preparing world...");
        DordaRex.LOGGER.info("[VoidLoadingManager] {} czeka na generację.", player.m_7755_().getString());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (waiting.isEmpty()) return;
        if (++skipTick < 5) return;
        skipTick = 0;

        // Wyciągnij level z pierwszego wpisu w kolejce
        ServerLevel anyOverworld = waiting.values().iterator().next();
        ServerLevel voidLevelForSize = anyOverworld.m_7654_().m_129880_(ModDimensions.VOID);
        int qSize = voidLevelForSize != null ? AsyncWorldBuilder.queueSize(voidLevelForSize) : 0;

        List<UUID> toTeleport = new ArrayList<>();

        // Finished and disconnected players are gathered in a list and removed after the loop.
        // Removing them during iteration would throw ConcurrentModificationException.
        for (Map.Entry<UUID, ServerLevel> entry : waiting.entrySet()) {
            UUID uid = entry.getKey();
            ServerLevel overworld = entry.getValue();

            ServerPlayer player = overworld.m_7654_().m_6846_().m_11259_(uid);
            if (player == null) { toTeleport.add(uid); continue; } // gracz zdisconnected

            // qSize is also 0 when the void level is missing. In that case players are dismissed
            // and dropped without being teleported.
            if (qSize == 0) {
                // Generacja skończona → teleport + dismiss
                toTeleport.add(uid);
                WorldLoadingPacket.sendDismiss(player);

                ServerLevel voidLevel = overworld.m_7654_().m_129880_(ModDimensions.VOID);
                if (voidLevel != null) {
                    double tx = 1000.5, ty = 66.0, tz = 0.5;
                    player.m_8999_(voidLevel, tx, ty, tz, 180f, 0f);
                    DordaRex.LOGGER.info("[VoidLoadingManager] {} teleportowany do void.", player.m_7755_().getString());
                }
            } else {
                // Dalej generujemy — wyślij progress
                int init = initialQueue.getOrDefault(uid, Math.max(1, qSize));
                // For example, init 200 and qSize 50 give 1 - 0.25 = 0.75.
                float progress = 1f - (float) qSize / init;
                WorldLoadingPacket.sendProgress(player, progress, "Preparing world...");
            }
        }

        // Usuń ukończonych
        for (UUID uid : toTeleport) {
            waiting.remove(uid);
            initialQueue.remove(uid);
        }
    }
}
