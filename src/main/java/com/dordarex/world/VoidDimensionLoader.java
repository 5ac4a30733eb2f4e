/*
 * On server start, clears the static state of the void-world classes and, if the void level
 * exists, calls m_8602_ for a 7x7 chunk grid around the spawn and arms a 40-tick countdown.
 * onServerTick counts that down in the END phase and, at zero, passes the stored level to
 * VoidWorldBuilder.generateIfNeeded unless generation is already done. The two static fields carry
 * the level and the countdown from the start handler to the tick handler.
 */
package com.dordarex.world;

import com.dordarex.DordaRex;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Wykrywa załadowanie świata void i uruchamia jego generację.
 * Używa TickEvent.ServerTickEvent (END) do opóźnionego startu
 * po ServerStartedEvent.
 */
public class VoidDimensionLoader {

    /**
     * -1 means no countdown is pending, and onServerTick ignores every tick while the value is
     * negative.
     */
    private static int delayTicks       = -1;
    private static ServerLevel pendingVoidLevel = null;

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server  = event.getServer();
        ServerLevel     voidLevel = server.m_129880_(ModDimensions.VOID);

        // Another world opened in this game: nothing of the one left earlier carries over
        AsyncWorldBuilder.reset();
        ChunkLoadScheduler.reset();
        OriginStructure.reset();
        VoidPortalHandler.reset();
        VoidWorldBuilder.reset();
        VoidWorldFeatures.reset();
        AuthorStructure.reset();
        MovingAnomalySystem.clear();

        // The resets above run before this check, so a missing void level still leaves no stale
        // state behind.
        if (voidLevel == null) {
            DordaRex.LOGGER.warn("[DordaRex] dordarex:void == null. Zrestartuj świat raz.");
            return;
        }

        DordaRex.LOGGER.info("[DordaRex] dordarex:void załadowany OK.");

        // Wymuś załadowanie chunków spawn void (7x7 wokół spawnu)
        int spawnCX = 62; // BlockPos(1000,66,0) >> 4
        // 62 is 1000 >> 4 (1000 / 16 = 62.5, floored), so the loops cover chunk x 59..65 and z
        // -3..3, which is 7 * 7 = 49 chunks.
        int spawnCZ = 0;
        for (int cx = spawnCX - 3; cx <= spawnCX + 3; cx++)
            for (int cz = spawnCZ - 3; cz <= spawnCZ + 3; cz++)
                voidLevel.m_8602_(cx, cz, true);
        DordaRex.LOGGER.info("[DordaRex] Void: forced 49 spawn chunks — level będzie tickować.");

        pendingVoidLevel = voidLevel;
        delayTicks = 40; // 2 sekundy
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (delayTicks < 0) return;
        // The pre-decrement makes the 40th END tick after arming reach zero: 40 becomes 39 on the
        // first and 1 becomes 0 on the fortieth.
        if (--delayTicks == 0) {
            ServerLevel level = pendingVoidLevel;
            // Both fields are cleared before generation starts, so no later tick can trigger it
            // again, even if generateIfNeeded throws.
            pendingVoidLevel = null;
            delayTicks = -1;
            if (level != null && !VoidWorldBuilder.isGenerated()) {
                DordaRex.LOGGER.info("[DordaRex] Generuję świat void...");
                VoidWorldBuilder.generateIfNeeded(level);
            }
        }
    }
}
