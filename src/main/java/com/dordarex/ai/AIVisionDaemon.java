/*
 * Runs a low-priority client thread that schedules a scan on the game's main thread about every
 * four seconds. The scan reads the local player's position, health, time of day, light, the target
 * being looked at, nearby living entities and the biome into a VisionSnapshot. It stores the
 * snapshot in latestSnapshot and sends it with VisionSnapshotPacket. start and stop share the
 * running and shouldStop flags, and the thread clears running only as it exits.
 */
package com.dordarex.ai;

import com.dordarex.DordaRex;
import com.dordarex.client.VisionSnapshotPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

/**
 * Background daemon that ONLY runs on the CLIENT side.
 * Captures a VisionSnapshot of the current game state every SCAN_INTERVAL_MS
 * and sends it to the server via VisionSnapshotPacket.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class AIVisionDaemon {

    /**
     * running stops a second thread from starting. It flips back to false only when the loop ends,
     * so calling start right after stop may return early while the old thread is still finishing.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);
    private static final AtomicBoolean shouldStop = new AtomicBoolean(false);
    private static Thread daemonThread = null;

    // Latest scan result
    public static final AtomicReference<VisionSnapshot> latestSnapshot = new AtomicReference<>(null);

    // Scan interval: 4 sec
    private static final long SCAN_INTERVAL_MS = 4000L;
    /**
     * Because it starts at 0, the first loop pass always scans. start does not reset it, so a
     * restart waits out whatever is left of the interval.
     */
    private static long lastScanTime = 0;

    // ── Public API ──────────────────────────────────────────────────────────

    public static void start() {
        if (running.get()) return;
        shouldStop.set(false);
        running.set(true);

        daemonThread = new Thread(() -> {
            DordaRex.LOGGER.info("[AIVisionDaemon] Started — running in background");
            while (!shouldStop.get()) {
                try {
                    long now = System.currentTimeMillis();
                    // With 500 ms sleeps, scans actually come 4.0 to about 4.5 seconds apart, plus
                    // the wait for the main thread.
                    if (now - lastScanTime >= SCAN_INTERVAL_MS) {
                        lastScanTime = now;
                        // Must run on main thread
                        Minecraft mc = Minecraft.m_91087_();
                        // scan reads game objects, so it is queued on the client's main executor.
                        // The daemon thread only decides the timing and never waits for the
                        // result.
                        mc.execute(() -> {
                            VisionSnapshot snap = scan();
                            if (snap != null) {
                                latestSnapshot.set(snap);
                                // Send to server
                                VisionSnapshotPacket.sendToServer(snap);
                            }
                        });
                    }
                    // An interrupt from stop lands here or in sleep. Restoring the flag and
                    // breaking ends the loop at once instead of waiting for the next shouldStop
                    // check.
                    Thread.sleep(500); // check every 500ms
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    // Any other failure is logged at debug level and the loop carries on.
                    DordaRex.LOGGER.debug("[AIVisionDaemon] Scan error: {}", e.getMessage());
                }
            }
            running.set(false);
            DordaRex.LOGGER.info("[AIVisionDaemon] Stopped");
        }, "dordarex-vision-daemon");

        // The daemon flag means this thread never keeps the JVM alive by itself.
        daemonThread.setDaemon(true);
        daemonThread.setPriority(Thread.MIN_PRIORITY);
        daemonThread.start();
    }

    public static void stop() {
        shouldStop.set(true);
        // The interrupt cuts the 500 ms sleep short so the loop exits promptly.
        if (daemonThread != null) daemonThread.interrupt();
    }

    // ── Scanner ──────────────────────────────────────────────────────────────

    private static VisionSnapshot scan() {
        Minecraft mc = Minecraft.m_91087_();
        // Returns null until both a player and a level exist; the caller then stores and sends
        // nothing.
        if (mc == null || mc.f_91074_ == null || mc.f_91073_ == null) return null;

        LocalPlayer player = mc.f_91074_;

        // Position
        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();

        // Health
        float hp = player.m_21223_();
        float maxHp = player.m_21233_();

        // Time of day
        long dayTime = mc.f_91073_.m_46468_() % 24000;
        // Uses the time modulo 24000, so a value of 37000 reduces to 13000 and counts as night,
        // while 23001 already counts as day.
        boolean isNight = dayTime >= 13000 && dayTime <= 23000;

        // Underground / cave
        boolean isUnderground = py < 50;
        // Uses the same Y below 50 rule as the server's cave flag, narrowed further by the world's
        // m_45527_ check at the player's block position returning false.
        boolean isCave = isUnderground && !player.m_9236_().m_45527_(player.m_20183_());

        // Light level at feet
        int lightLevel = mc.f_91073_.m_7146_(player.m_20183_());

        // What block/entity is the player looking at
        String lookingAt = "void";
        try {
            // A 20-block reach; a miss, a non-BLOCK block result or any exception leaves lookingAt
            // as "void".
            HitResult hit = player.m_19907_(20.0, 1.0f, false);
            if (hit instanceof BlockHitResult bhr && bhr.m_6662_() == HitResult.Type.BLOCK) {
                BlockPos bp = bhr.m_82425_();
                lookingAt = mc.f_91073_.m_8055_(bp).m_60734_().m_7705_();
            } else if (hit instanceof EntityHitResult ehr) {
                lookingAt = "entity:" + ehr.m_82443_().m_6095_().m_20675_();
            }
        } catch (Exception ignored) {}

        // Nearby mobs (within 16 blocks)
        List<String> nearbyMobs = new ArrayList<>();
        try {
            // The box grows 16 blocks horizontally and 8 vertically, and the filter below leaves
            // out the player itself.
            AABB box = player.m_20191_().m_82377_(16, 8, 16);
            List<LivingEntity> entities = mc.f_91073_.m_6443_(LivingEntity.class, box,
                    e -> e != player && e.m_6084_());
            for (LivingEntity e : entities) {
                double dist = e.m_20270_(player);
                String name = e.m_6095_().m_20675_();
                boolean hostile = e instanceof Monster;
                // Distance is truncated, so a monster 7.9 blocks away gets the HOSTILE: prefix and
                // the suffix @7m.
                nearbyMobs.add((hostile ? "HOSTILE:" : "") + name + "@" + (int)dist + "m");
                // Stops after five entries, taken in the order the level returned them rather than
                // nearest first.
                if (nearbyMobs.size() >= 5) break; // cap at 5
            }
        } catch (Exception ignored) {}

        // Biome
        String biome = "unknown";
        try {
            // Falls back to "unknown" when the biome key is absent or the lookup throws.
            biome = mc.f_91073_.m_204166_(player.m_20183_())
                    .m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("unknown");
        } catch (Exception ignored) {}

        return new VisionSnapshot(
                px, py, pz,
                hp, maxHp,
                isNight, isUnderground, isCave,
                lightLevel,
                lookingAt,
                biome,
                nearbyMobs,
                dayTime
        );
    }
}
