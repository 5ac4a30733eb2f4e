/*
 * Draws full-screen horror effects over the HUD once per frame, from the HOTBAR post-overlay
 * event, scaled by the local AI phase read from AIStateManager. render refreshes three caches on
 * separate cooldowns: the phase and intensity every 40 frames, the nearest DordaRexEntity distance
 * every 8, and the vignette colours every 20. It then draws a tinted texture, four edge bands, a
 * hunt pulse, a proximity tint, glitch bars with text, and boss-phase shimmer lines. All state
 * sits in static fields, so timers and cooldowns carry over between frames. Nothing is drawn while
 * CreatorModeManager is active or the phase is null, DORMANT or DEFEATED.
 */
package com.dordarex.client;

import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.lang.ModLanguage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * CRT overlay + efekty ekranu zależne od fazy AI:
 * vignette, pulsująca czerwona poświata podczas HUNT/BOSS,
 * krawędź bliskości encji, glitche i shimmery linii.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class CRTOverlayRenderer {

    private static final ResourceLocation CRT_OVERLAY =
            new ResourceLocation("dordarex", "textures/ui/crt_overlay.png");

    private static final Random RNG = new Random();

    // ── Cache'owane wartości (odświeżane co 40 klatek zamiast co klatkę) ──────
    private static long frameTick = 0;
    private static float cachedIntensity = 0f;
    private static boolean cachedIsHunt = false;
    private static AIStateManager.Phase cachedPhase = null;
    /**
     * Cooldowns start at 0 and are pre-decremented, so the first rendered frame refreshes every
     * cache at once.
     */
    private static int phaseCooldown = 0;

    // ── Entity tracking ───────────────────────────────────────────────────────
    public static float nearestEntityDist = 999.0f;
    private static int entityCooldown = 0;

    // ── Glitch state ──────────────────────────────────────────────────────────
    private static int glitchTimer = 0;
    /**
     * Set only when a glitch starts; it decides whether each glitch frame draws 1, 2 or 3 bars.
     */
    private static int glitchIntensity = 0;

    // ── Vignette / pulse cache (co 20 klatek) ────────────────────────────────
    private static int vigColorLR = 0;
    private static int vigColorTB = 0;
    private static int pulseBase  = 0;
    /**
     * The two vignette colours are packed ARGB ints with the alpha in bits 24 to 31.
     */
    private static int vigCooldown = 0;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay; HOTBAR's call makes it once per frame.
        if (event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) render(event.getPartialTick(), event.getGuiGraphics());
    }

    public static void render(float partialTick, GuiGraphics gui) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (CreatorModeManager.isActive()) return;

        // Counts only frames that get past both early returns; it drives the pulse sine and the
        // every-3rd and every-6th frame gates.
        frameTick++;

        // ── Odśwież intensywność i fazę co 40 klatek ──────────────────────────
        if (--phaseCooldown <= 0) {
            phaseCooldown = 40;
            // The phase is re-read only every 40 frames, so a phase change can reach the screen up
            // to 40 frames late.
            cachedPhase = AIStateManager.get(mc.f_91074_.m_20148_()).getPhase();
            cachedIntensity = intensity(cachedPhase);
            // True for HUNT and all three BOSS phases; it turns the vignette red, enables the
            // pulse and picks the red glitch-text colour.
            cachedIsHunt = cachedPhase != null && (cachedPhase == AIStateManager.Phase.HUNT || cachedPhase == AIStateManager.Phase.BOSS_1 || cachedPhase == AIStateManager.Phase.BOSS_2 || cachedPhase == AIStateManager.Phase.BOSS_FINAL);
        }

        // Returning here also skips the entity scan, the vignette refresh and the glitch logic.
        // updateGlitch relies on this, because its switch needs a non-null phase.
        if (cachedPhase == null || cachedPhase == AIStateManager.Phase.DORMANT || cachedPhase == AIStateManager.Phase.DEFEATED) {
            return;
        }

        // ── Skanuj encje co 8 klatek ──────────────────────────────────────────
        if (--entityCooldown <= 0) {
            entityCooldown = 8;
            // scanEntity returns 999 when no DordaRexEntity is present. That value is above the 20
            // and 60 thresholds used later, so the proximity tint and the proximity glitch boost
            // both stay off.
            nearestEntityDist = scanEntity(mc);
        }

        // ── Odśwież vignette co 20 klatek ────────────────────────────────────
        if (--vigCooldown <= 0) {
            vigCooldown = 20;
            // Alpha is (base + intensity × slope) × 255. For HUNT (0.42) this gives aLR = 0.2124 ×
            // 255 ≈ 54 and aTB ≈ 35, so the side bands come out darker than the top and bottom
            // bands.
            int aLR = (int)((0.12f + cachedIntensity * 0.22f) * 255);
            int aTB = (int)((0.08f + cachedIntensity * 0.14f) * 255);
            if (cachedIsHunt) {
                // OR-ing the alpha into the top byte keeps a dark red RGB during hunt phases; the
                // else branch leaves RGB at 0 for a black vignette.
                vigColorLR = (aLR << 24) | 0x550000;
                vigColorTB = (aTB << 24) | 0x330000;
            } else {
                vigColorLR = aLR << 24;
                vigColorTB = aTB << 24;
            }
            // For HUNT this is (0.02 + 0.021) × 255 ≈ 10, the lowest alpha of the pulse in step 3.
            pulseBase = (int)((0.02f + cachedIntensity * 0.05f) * 255);
        }

        // ── Maybe spawn glitch ────────────────────────────────────────────────
        updateGlitch();

                int w = mc.m_91268_().m_85445_();
                int h = mc.m_91268_().m_85446_();
                // Edge bands are 16% of the scaled width and height, with a floor of 1 pixel.
                int bx = Math.max(1, (int)(w * 0.16f));
                int by = Math.max(1, (int)(h * 0.16f));

        // ── 1. CRT OVERLAY ────────────────────────────────────────────────────
                float crtAlpha = 0.02f + cachedIntensity * 0.04f;
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                // The texture alpha runs from 0.02 at zero intensity to 0.05 at BOSS_FINAL.
                RenderSystem.setShaderColor(1f, 1f, 1f, crtAlpha);
                gui.m_280163_(CRT_OVERLAY, 0, 0, 0.0f, 0.0f, w, h, w, h);
                // Resetting the shader colour to opaque white keeps this alpha from carrying into
                // later HUD draws.
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // ── 2. VIGNETTE (cached colors) ──────────────────────────────────────
        // Lewo
                gui.m_280509_(0, 0, bx, h, vigColorLR);
        // Prawo
                gui.m_280509_(w - bx, 0, w, h, vigColorLR);
        // Góra
                gui.m_280509_(0, 0, w, by, vigColorTB);
        // Dół
                gui.m_280509_(0, h - by, w, h, vigColorTB);

        // ── 3. PULSUJĄCA CZERWONA POŚWIATA podczas HUNT / BOSS ───────────────
        if (cachedIsHunt) {
                    // The sine advances 0.045 rad per frame, so one full pulse lasts about 140
                    // frames, and pulse sweeps from 0 to 1.
                    float pulse = (float)(Math.sin(frameTick * 0.045) * 0.5 + 0.5);
                    // Alpha runs from pulseBase to 2.8 × pulseBase, for example 10 to 28 in HUNT;
                    // the min(255) keeps it inside one byte.
                    int pa = (int)(pulseBase + pulse * pulseBase * 1.8f);
                    int pc = (Math.min(255, pa) << 24) | 0x880000;
            gui.m_280509_(0, 0, w, h, pc);
        }

        // ── 4. PROXIMITY TENSION EDGE (entity closer = red creeping edges) 
        if (nearestEntityDist < 20f) {
                    // Alpha grows with the square of closeness: at distance 10, proxT = 0.5 gives
                    // alpha 15, and at 0 it reaches 60.
                    float proxT = 1.0f - (nearestEntityDist / 20f);
                    int proxA = (int)(proxT * proxT * 60);
                    int proxC = (proxA << 24) | 0xAA0000;
            gui.m_280509_(0, 0, w, h, proxC);
        }

        // ── 5. GLITCH szczeliny (gdy glitch aktywny i brak głównego efektu) ───
        if (glitchTimer > 0 && !EffectPriority.isMajorEffectActive()) {
                // The timer counts down only on frames that draw bars. While a major effect holds
                // the glitch back, it stays pending and resumes afterwards, and updateGlitch
                // starts no new glitch in the meantime.
                glitchTimer--;
                    // A glitchIntensity of 2 (AWAKENING) yields 1 bar. HUNT gives 2 + 4 = 6, which
                    // yields 3 bars, the cap.
                    int bars = Math.min(3, 1 + glitchIntensity / 3);
                    for (int i = 0; i < bars; i++) {
                        int gy = RNG.nextInt(h);
                        int gh = 1 + RNG.nextInt(4);
                        // Each bar sits at a random row, is 1 to 4 px tall and has an alpha from
                        // 80 to 219.
                        int ga = 80 + RNG.nextInt(140);
                        int gc = switch (RNG.nextInt(3)) {
                            case 0 -> (ga << 24) | 0xFF1111; // Red
                            case 1 -> (ga << 24) | 0x11FFFF; // Cyan
                            default -> (ga << 24) | 0xFFFFFF; // White noise
                        };
                gui.m_280509_(0, gy, w, gy + gh, gc);
                    }
            // Tekst podczas ciężkich glitches (co 6 klatek gdy intensity > 0.25)
            if (frameTick % 6 == 0 && cachedIntensity > 0.25f && mc.f_91062_ != null) {
                // The 0.25 gate lets text appear only from HOSTILE (0.28) upward; glitchPool
                // builds a fresh array on each call.
                String[] pool = glitchPool();
                String gt = pool[RNG.nextInt(pool.length)];
                // x falls between 20 and 20 + w/2 − 1, and y lands in the middle half of the
                // screen height.
                gui.m_280488_(mc.f_91062_, gt,
                    20 + RNG.nextInt(Math.max(1, w / 2)),
                    h / 4 + RNG.nextInt(h / 2),
                    cachedIsHunt ? 0xFFFF2222 : 0xFF4455FF);
            }
        }

        // ── 6. LINE SHIMMERS podczas BOSS_2 / BOSS_FINAL ──────────────────────
        if (cachedPhase == AIStateManager.Phase.BOSS_2 || cachedPhase == AIStateManager.Phase.BOSS_FINAL) {
            // Every third frame has a one-in-four chance, which averages one shimmer burst per 12
            // frames.
            if (frameTick % 3 == 0 && RNG.nextInt(4) == 0) {
                // Shimmery tylko gdy żaden główny efekt nie jest aktywny
                if (!EffectPriority.isMajorEffectActive()) {
                            for (int i = 0; i < 2; i++) {
                                int dy = RNG.nextInt(h);
                                // Two bands, 3 to 8 px tall, with alpha from 50 to 129; RGB is
                                // zero because only the alpha is shifted in.
                                gui.m_280509_(0, dy, w, dy + 3 + RNG.nextInt(6), (50 + RNG.nextInt(80)) << 24);
                            }
                }
            }
        }

        // Reached only on frames that pass every early return above.
        PerformanceOptimizer.update();
    }

    // ── Entity distance scan ──────────────────────────────────────────────────
    private static float scanEntity(Minecraft mc) {
        // 999 doubles as the "nothing nearby" value for every distance check in render and
        // updateGlitch.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return 999f;
        float minDist = 999f;
        
        // Only DordaRexEntity instances count toward the nearest distance.
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e instanceof DordaRexEntity) {
                float d = e.m_20270_(mc.f_91074_);
                if (d < minDist) minDist = d;
            }
        }
        return minDist;
    }

    // ── Phase → intensity ─────────────────────────────────────────────────────
    private static float intensity(AIStateManager.Phase p) {
        // Intensity rises with the phase from 0.05 to 0.75; DORMANT, DEFEATED and any unlisted
        // phase give 0.
        if (p == null) return 0f;
        return switch (p) {
            case AWAKENING -> 0.05f;
            case AWARE -> 0.15f;
            case HOSTILE -> 0.28f;
            case HUNT -> 0.42f;
            case BOSS_1 -> 0.55f;
            case BOSS_2 -> 0.65f;
            case BOSS_FINAL -> 0.75f;
            default -> 0f;
        };
    }

    // ── Glitch probability ────────────────────────────────────────────────────
    private static void updateGlitch() {
        // Skip if already glitching
        if (glitchTimer > 0) return;

        // This is the per-frame chance that a glitch starts; cachedPhase is non-null here because
        // render returns before this call when it is null.
        float base = switch (cachedPhase) {
            case AWAKENING -> 0.003f;
            case AWARE -> 0.008f;
            case HOSTILE -> 0.018f;
            case HUNT -> 0.030f;
            case BOSS_1, BOSS_2, BOSS_FINAL -> 0.060f;
            default -> 0f;
        };
        float prox = 0f;
        // Within 60, a quadratic boost of up to 0.25 is added. At 30, t = 0.5 gives 0.0625, which
        // raises HUNT's chance to 0.0925 per frame.
        if (nearestEntityDist < 60f) {
            float t = 1f - (nearestEntityDist / 60f);
            prox = t * t * 0.25f;
        }
        if (RNG.nextFloat() < base + prox) {
            // The glitch lasts 4 to 13 drawn frames; its intensity at BOSS_FINAL is 2 + 7 = 9.
            glitchTimer = 4 + RNG.nextInt(10);
            glitchIntensity = 2 + (int)(cachedIntensity * 10);
            // Within 10, the glitch gets 6 extra frames and 5 more intensity; that alone pushes
            // the bar count to its cap of 3.
            if (nearestEntityDist < 10f) {
                glitchTimer += 6;
                glitchIntensity += 5;
            }
        }
    }

    // ── Texty glitch ──────────────────────────────────────────────────────────
    private static String[] glitchPool() {
        // Supplies the strings for step 5; the HOSTILE entry is fetched from ModLanguage on each
        // call.
        return switch (cachedPhase) {
            case HOSTILE -> new String[]{"dordaRex", ModLanguage.get("ai.hos.2")};
            case HUNT -> new String[]{"dordaRex", "BIEGAJ", "KONIEC"};
            case BOSS_1, BOSS_2, BOSS_FINAL -> new String[]{"dordaRex", "NIE ZATRZYMASZ MNIE"};
            default -> new String[]{"dordaRex", "..."};
        };
    }
}
