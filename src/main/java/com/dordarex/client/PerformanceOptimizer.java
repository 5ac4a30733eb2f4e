/*
 * Chooses one of four quality levels from a smoothed frame rate and exposes per-level limits
 * through static getters for other client code. update can be called every frame; it does real
 * work at most once per 2000 ms, blending the new reading into smoothedFps and recomputing the
 * limits only when the level changes. The static initializer fills the limits for HIGH, so getters
 * return HIGH values before any update.
 */
package com.dordarex.client;

import com.dordarex.DordaRex;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

/**
 * PerformanceOptimizer — FPS-adaptacyjny system wydajności.
 *
 * Dobiera poziom jakości wg wygładzonego FPS:
 *  - HIGH   (FPS ≥ 55)
 *  - MEDIUM (FPS 28-54)
 *  - LOW    (FPS 14-27)
 *  - POTATO (FPS  < 14)
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class PerformanceOptimizer {

    // --- Poziomy wydajności ---
    public enum Quality { HIGH, MEDIUM, LOW, POTATO }

    private static Quality currentQuality = Quality.HIGH;
    private static long    lastFpsCheck   = 0L;
    /**
     * Starting at 60 makes early readings blend toward the HIGH range.
     */
    private static int     smoothedFps    = 60;

    // --- Progi wydajności widoczne dla reszty modu ---
    private static int   anomalyScanInterval;
    private static int   maxGlitchStripes;
    private static float particleMultiplier;
    private static int   entityScanRadius;
    private static float overlayAlphaMultiplier;

    static {
        recalculate();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Aktualizuj FPS co 2 sekundy
    // ─────────────────────────────────────────────────────────────────────────

    public static void update() {
        long now = System.currentTimeMillis();
        // With lastFpsCheck at 0 the first call always passes this check.
        if (now - lastFpsCheck < 2000) return;
        lastFpsCheck = now;

        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;

        // The new reading counts for a quarter; with smoothedFps 60 and a reading of 20, (180 +
        // 20) / 4 = 50, which is MEDIUM, and integer division drops any fraction.
        int rawFps = mc.m_260875_();
        // Wygładź FPS żeby uniknąć skoków
        smoothedFps = (smoothedFps * 3 + rawFps) / 4;

        Quality prev = currentQuality;

        // Thresholds are tested from the top down, so 55 is HIGH, 54 and 28 are MEDIUM, 27 is LOW
        // and 13 is POTATO.
        if      (smoothedFps >= 55) currentQuality = Quality.HIGH;
        else if (smoothedFps >= 28) currentQuality = Quality.MEDIUM;
        else if (smoothedFps >= 14) currentQuality = Quality.LOW;
        else                        currentQuality = Quality.POTATO;

        // Limits change and the debug line is logged only on a level change, not on every
        // two-second check.
        if (prev != currentQuality) {
            recalculate();
            DordaRex.LOGGER.debug("[PerformanceOptimizer] Quality: {} ({}fps)", currentQuality, smoothedFps);
        }
    }

    /** Przelicza progi dla aktualnego poziomu jakości */
    private static void recalculate() {
        // Each level sets all five limits; lower levels scan for anomalies less often (20 up to 80
        // calls of the caller's counter), allow fewer stripes, scan a smaller radius and use
        // smaller multipliers.
        switch (currentQuality) {
            case HIGH:
                anomalyScanInterval    = 20;
                maxGlitchStripes       = 6;
                particleMultiplier     = 1.0f;
                entityScanRadius       = 16;
                overlayAlphaMultiplier = 1.0f;
                break;
            case MEDIUM:
                anomalyScanInterval    = 30;
                maxGlitchStripes       = 4;
                particleMultiplier     = 0.7f;
                entityScanRadius       = 12;
                overlayAlphaMultiplier = 0.85f;
                break;
            case LOW:
                anomalyScanInterval    = 50;
                maxGlitchStripes       = 2;
                particleMultiplier     = 0.4f;
                entityScanRadius       = 8;
                overlayAlphaMultiplier = 0.7f;
                break;
            case POTATO:
                anomalyScanInterval    = 80;
                maxGlitchStripes       = 1;
                particleMultiplier     = 0.2f;
                entityScanRadius       = 6;
                overlayAlphaMultiplier = 0.5f;
                break;
            default:
                break;
        }
    }

    public static Quality getQuality() { return currentQuality; }

    /** Interwał sprawdzania anomalii w klatkach */
    public static int getAnomalyScanInterval() { return anomalyScanInterval; }

    /** Ile max pasków glitcha rysować */
    public static int getMaxGlitchStripes() { return maxGlitchStripes; }

    /** Mnożnik ilości cząsteczek (1.0 = pełna) */
    public static float getParticleMultiplier() { return particleMultiplier; }

    /** Zasięg skanowania mobów/entity */
    public static int getEntityScanRadius() { return entityScanRadius; }

    /** Globalny mnożnik alpha overlayów */
    public static float getOverlayAlphaMultiplier() { return overlayAlphaMultiplier; }

    public static int getSmoothedFps() { return smoothedFps; }

    /** Czy pasek glitcha o tym indeksie mieści się w limicie */
    public static boolean shouldRenderStripe(int stripeIndex) {
        // Indices start at 0, so at HIGH indices 0 to 5 pass and at POTATO only 0.
        return stripeIndex < maxGlitchStripes;
    }

    /** Czy warto renderować cząsteczkę (odpowiednio do quality) */
    public static boolean shouldSpawnParticle() {
        // At a multiplier of 1.0 no random number is drawn; below it the chance equals the
        // multiplier, about 40 percent at LOW.
        if (particleMultiplier >= 1.0f) return true;
        return Math.random() < particleMultiplier;
    }
}
