package com.dordarex.client;

import com.dordarex.registry.ModSounds;
import com.dordarex.world.ModDimensions;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * NightmareOverlay — hard horror atmosphere for the nightmare dimension.
 *
 * Layers:
 *  1. Dense oppressive black fog
 *  2. Aggressive scanlines / glitch strips
 *  3. RGB-channel split blocks
 *  4. Rare flashing face / jumpscare silhouettes
 *  5. Anomaly blocks near player (pulsing red danger zones)
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class NightmareOverlay {

    private static final Random RNG = new Random();
    /**
     * frame advances once per onRenderOverlay call that passes the HOTBAR filter, once a frame.
     * Every timer in this class counts those calls, not game ticks.
     */
    private static long frame = 0;

    // --- Texture resources ---
    private static final ResourceLocation FACE_TEXTURE =
            new ResourceLocation("dordarex", "textures/ui/face_v2.png");
    private static final ResourceLocation JUMPSCARE_TEXTURE =
            new ResourceLocation("dordarex", "textures/ui/face_v3.png");

    // --- Sound timers ---
    private static int ambientSoundTimer = 0;
    private static int glitchSoundTimer  = 0;
    private static int faceFlashTimer    = 0;  // frames to show face
    /**
     * The first flash waits 200 to 599 calls. Later waits are set in tickFaceAnomaly to 180 to
     * 679.
     */
    private static int nextFaceFlash     = 200 + new Random().nextInt(400);
    private static int anomalySoundTimer = 0;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay, so filtering to HOTBAR makes each call one frame.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (!isInNightmare(mc)) return;

        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        frame++;

        // Layers are drawn in this order, and each one lands on top of the ones before it.
        drawNightmareFog(g, w, h);
        drawContinuousGlitch(g, w, h);
        drawRGBSplit(g, w, h);
        tickFaceAnomaly(g, mc, w, h);
        tickBlockAnomaly(g, mc, w, h);

        // Ambient loop
        ambientSoundTimer--;
        if (ambientSoundTimer <= 0) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    ModSounds.NIGHTMARE_AMBIENT_LOOP.get(), 0.85f, 0.6f));
            // Both sound timers start at 0, so each sound plays on the first call. After that they
            // repeat every 155 and 200 calls.
            ambientSoundTimer = 155;
        }

        // Heavy glitch loop (every 200 frames)
        glitchSoundTimer--;
        if (glitchSoundTimer <= 0) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    ModSounds.NIGHTMARE_GLITCH_HEAVY.get(), 1.0f, 1.0f));
            glitchSoundTimer = 200;
        }

        // Bottom vignette
        int bottomAlpha = (int)(Math.sin(frame * 0.04) * 20 + 35);
        g.m_280509_(0, h - 40, w, h, (bottomAlpha << 24) | 0x330000);
    }

    // =========================================================================

    private static boolean isInNightmare(Minecraft mc) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) return false;
        // Both conditions must hold, the dimension check and the x coordinate below -4000 (the
        // nightmare island stands at x -5000, the void's own island near x 1000).
        return mc.f_91073_.m_46472_() == ModDimensions.VOID
                && mc.f_91074_.m_20185_() < -4000;
    }

    private static void drawNightmareFog(GuiGraphics g, int w, int h) {
        // pulse swings between 0.84 and 1.0.
        float pulse = (float)(Math.sin(frame * 0.03) * 0.08 + 0.92);

        // Dark fog from edges — stronger
        int steps   = 6;
        int vx      = (int)(w * 0.45f);
        int vy      = (int)(h * 0.45f);

        for (int s = 0; s < steps; s++) {
            // t falls from 1 to 1/6 across the six steps. The alpha t*t*180*pulse is therefore at
            // most 180 at the outer edge and at most 5 at step 5.
            float t = 1f - (float) s / steps;
            int a   = (int)(t * t * 180 * pulse);
            int bx  = (int)((float) vx * s / steps);
            int by  = (int)((float) vy * s / steps);

            // vx / steps is the width of each band. Example: w = 480 gives vx = 216 and bands 36
            // wide, and step 2 starts at x = 72.
            g.m_280509_(bx, 0, bx + vx / steps, h, (a << 24));
            g.m_280509_(w - bx - vx / steps, 0, w - bx, h, (a << 24));
            g.m_280509_(0, by, w, by + vy / steps, (a << 24));
            g.m_280509_(0, h - by - vy / steps, w, h - by, (a << 24));
        }

        // Center darken
        g.m_280509_(0, 0, w, h, 0x44000000);
    }

    private static void drawContinuousGlitch(GuiGraphics g, int w, int h) {
        // Always-on dark tint
        g.m_280509_(0, 0, w, h, 0x11000000);

        // Heavy glitch stripes every few frames
        if (frame % 20 == 0) {
            int gy = RNG.nextInt(h);
            int gh = 1 + RNG.nextInt(4);
            int col = RNG.nextBoolean() ? 0xFF2222 : 0x2222FF;
            g.m_280509_(0, gy, w, gy + gh, 0x37000000 | col);
        }

        // Micro noise blocks
        if (frame % 7 == 0 && RNG.nextFloat() < 0.4f) {
            int gy = RNG.nextInt(h);
            g.m_280509_(0, gy, w, gy + 2, 0x19FF2222);
        }

        // Radiation-style block corruption — RAW but rare
        if (frame % 40 == 0) {
            int gx = RNG.nextInt(w);
            int gw = 1 + RNG.nextInt(4);
            g.m_280509_(gx, 0, gx + gw, h, 0x19FF0000);
        }

        // Scanline flash
        if (frame % 6 == 0) {
            g.m_280509_(0, 0, w, h, 0x04FFFFFF);
        }
    }

    private static void drawRGBSplit(GuiGraphics g, int w, int h) {
        // Red channel shift left
        g.m_280509_(0, 0, 5, h, 0x15FF0000);
        g.m_280509_(w - 5, 0, w, h, 0x150000FF);

        // Green tint top strip
        g.m_280509_(0, 0, w, 2, 0x0D00FF00);
    }

    /**
     * Rare flash of face silhouette — jumpscare-style.
     * Appears for 4–9 frames, then waits 180–679 frames before the next flash.
     */
    private static void tickFaceAnomaly(GuiGraphics g, Minecraft mc, int w, int h) {
        // While the timer is above 3 the face is 80 px at alpha 180 with FACE_TEXTURE. For the
        // last three calls it is 60 px with JUMPSCARE_TEXTURE and alpha 150, 100, then 50.
        if (faceFlashTimer > 0) {
            // Show the face for a moment
            int alpha = faceFlashTimer > 3 ? 180 : faceFlashTimer * 50;
            int size = faceFlashTimer > 3 ? 80 : 60;
            // nextInt(40) - 20 jitters the position by -20..19 px on every call.
            int fx = w / 2 - size / 2 + RNG.nextInt(40) - 20;
            int fy = h / 2 - size / 2 + RNG.nextInt(40) - 20;

            // Render texture with the flash alpha
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1, 1, 1, alpha / 255f);
            
            ResourceLocation tex = faceFlashTimer > 3 ? FACE_TEXTURE : JUMPSCARE_TEXTURE;
            g.m_280163_(tex, fx, fy, 0, 0, size, size, size, size);
            
            // The shader colour must be reset here, or later draws would inherit the flash alpha.
            RenderSystem.setShaderColor(1, 1, 1, 1);
            RenderSystem.disableBlend();

            faceFlashTimer--;
        } else {
            nextFaceFlash--;
            if (nextFaceFlash <= 0) {
                // A flash lasts 4 to 9 calls, and the wait only counts down while no face is
                // shown.
                faceFlashTimer = 4 + RNG.nextInt(6);
                nextFaceFlash = 180 + RNG.nextInt(500);
            }
        }
    }

    /**
     * Scan blocks within 8 blocks of the player for anomalous block types.
     * If found, flicker a red warning border.
     */
    private static float cachedAnomalyDist = Float.MAX_VALUE;
    private static int   anomalyScanTimer  = 0;

    private static void tickBlockAnomaly(GuiGraphics g, Minecraft mc, int w, int h) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Scan rzadziej dla wydajności
        anomalyScanTimer++;
        // update() limits itself to one run every 2 seconds, so calling it on every call costs
        // little.
        PerformanceOptimizer.update();
        final int scanRadius = 8;
        
        // Rescans every 20 calls at HIGH and up to every 80 at POTATO. Between scans the cached
        // distance is reused.
        if (anomalyScanTimer >= PerformanceOptimizer.getAnomalyScanInterval()) {
            anomalyScanTimer = 0;
            BlockPos pp = mc.f_91074_.m_20183_();
            float minDist = Float.MAX_VALUE;
            
            // Scans 17 x 9 x 17 = 2601 positions around the player's block position.
            for (int dx = -scanRadius; dx <= scanRadius; dx++)
            for (int dy = -4; dy <= 4; dy++)
            for (int dz = -scanRadius; dz <= scanRadius; dz++) {
                BlockPos check = pp.m_7918_(dx, dy, dz);
                Block block = mc.f_91073_.m_8055_(check).m_60734_();
                
                if (block == Blocks.f_50723_ || block == Blocks.f_50084_) {
                    float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (dist < minDist) minDist = dist;
                }
            }
            // Stays at Float.MAX_VALUE when no match is found, which turns the effect below off.
            cachedAnomalyDist = minDist;
        }

        float minDist = cachedAnomalyDist;
        // Box corners lie up to 12 blocks away, but only matches nearer than 8 trigger the effect.
        if (minDist < scanRadius) {
            // Example: distance 2 gives intensity 0.75, an overlay alpha of 30 and a stripe alpha
            // of 60.
            float intensity = 1f - minDist / scanRadius;
            int anomalyAlpha = (int)(intensity * 40);

            // Red vignette closing in
            g.m_280509_(0, 0, w, h, (anomalyAlpha << 24) | 0xFF0000);

            // Heavy horizontal scan when close
            if (frame % 5 == 0) {
                int gy = RNG.nextInt(h);
                g.m_280509_(0, gy, w, gy + 3, ((int)(intensity * 80) << 24) | 0xFF2200);
            }

            // Close-anomaly sound
            anomalySoundTimer--;
            if (anomalySoundTimer <= 0) {
                // Ranges from 0.1 when far away to 0.9 when at distance 0.
                float vol = intensity * 0.8f + 0.1f;
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        ModSounds.NIGHTMARE_ANOMALY_CLOSE.get(), 1.0f, vol));
                // The repeat delay shrinks from 80 calls at intensity 0 to 32 at intensity 1.
                // Example: 0.75 gives 44.
                anomalySoundTimer = (int)(80f * (1f - intensity * 0.6f)); // Closer = faster repeats
            }
        } else {
            // Out of range the timer only decays toward 0, so the sound plays right away on the
            // next approach.
            anomalySoundTimer = Math.max(0, anomalySoundTimer - 1);
        }
    }
}
