package com.dordarex.client;

import com.dordarex.lang.ModLanguage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Overlay paraliżu sennego — twarz unosi się z dołu ekranu i rośnie.
 * Tekstura twarzy zmienia się w 4 fazach (co 25% czasu trwania),
 * a pod koniec (powyżej 90%) twarz gwałtownie się zbliża.
 */
@OnlyIn(Dist.CLIENT)
public class SleepParalysisOverlay {

    // 4 wersje twarzy, po jednej na fazę
    private static final ResourceLocation[] FACES = {
            new ResourceLocation("dordarex", "textures/ui/face_v0.png"),
            new ResourceLocation("dordarex", "textures/ui/face_v1.png"),
            new ResourceLocation("dordarex", "textures/ui/face_v2.png"),
            new ResourceLocation("dordarex", "textures/ui/face_v3.png")
    };

    private static boolean active = false;
    private static int totalDuration = 0;
    private static int currentTick = 0;

    // Ruchome pozycje twarzy
    private static float faceX = 0.5f;          // 0–1 (lewo–prawo)
    private static float faceY = 1.3f;          // 0–1 (góra–dół), start poza ekranem
    private static float faceSize = 0.05f;      // 0–1 proporcja ekranu
    private static float eyeOffsetX = 0f, eyeOffsetY = 0f; // gdzie "patrzy"
    private static int blinkTimer = 0;
    private static boolean faceVisible = true;

    private static final Random RNG = new Random();

    public static void start(int durationTicks) {
        active = true;
        totalDuration = durationTicks;
        currentTick = 0;
        faceY = 1.3f;
        faceX = 0.5f;
        faceSize = 0.05f;
        faceVisible = true;
        blinkTimer = 0;
    }

    public static void stop() {
        active = false;
        currentTick = 0;
        faceSize = 0;
    }

    public static boolean isActive() { return active; }

    /** Jeden tick gry: czas trwania efektu liczony jest w tickach, nie w klatkach. */
    public static void tick() {
        if (active) currentTick++;
    }

    public static void render(GuiGraphics gui) {
        if (!active) return;

        Minecraft mc = Minecraft.m_91087_();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        float progress = (float) currentTick / totalDuration;

        // ── Ruch twarzy (unosi się, delikatnie kołysze) ──────────────────────────
        float targetY = 0.35f + (float) Math.sin(currentTick * 0.01) * 0.03f;
        faceY += (targetY - faceY) * 0.008f;
        faceX = 0.5f + (float) Math.sin(currentTick * 0.02) * 0.02f;

        // ── Wielkość twarzy ────────────────────────────────────────────────────────
        // Startuje mała (w głębi) i rośnie z postępem + skoki po mrugnięciu (jak zbliżanie)
        float targetSize = 0.30f + progress * 0.55f;
        faceSize += (targetSize - faceSize) * 0.005f;

        // ── Oczy — przesuwają się losowo (patrzy na gracza) ─────────────────────
        if (currentTick % 12 == 0) {
            eyeOffsetX = (RNG.nextFloat() - 0.5f) * 0.04f;
            eyeOffsetY = (RNG.nextFloat() - 0.5f) * 0.02f;
        }

        // ── Mruganie ──────────────────────────────────────────────────────────────
        if (blinkTimer > 0) {
            blinkTimer--;
            faceVisible = false;
            if (blinkTimer == 0) {
                // Po mrugnięciu twarz jest wyżej i bliżej
                faceVisible = true;
                faceY -= 0.05f;
                faceSize += 0.04f;
            }
        } else {
            // Mruga dopiero po 20% czasu trwania
            if (RNG.nextFloat() < 0.003f && progress > 0.2f) {
                blinkTimer = 3 + RNG.nextInt(4);
            }
        }

        // ── "Nagłe zbliżenie" powyżej 90% ────────────────────────────────────────
        if (progress > 0.9f) {
            float ep = (progress - 0.9f) / 0.1f;
            faceSize = Math.min(1.0f, faceSize + ep * 0.5f);
            faceY = Math.max(-0.1f, faceY - ep * 0.3f);
        }

        // ── Koniec efektu ─────────────────────────────────────────────────────────
        if (currentTick >= totalDuration) {
            stop();
            return;
        }

        // ── CIEMNE TŁO — zawsze, z narastającą intensywnością ────────────────────
        int darkAlpha = (int)((0.6f + progress * 0.25f) * 255);  // 60%→85% opacity
        gui.m_280509_(0, 0, w, h, Math.min(255, darkAlpha) << 24);

        // Ciemnoczerwona poświata w dolnej połowie ekranu
        int glowAlpha = (int)((0.05f + progress * 0.1f) * 255);
        gui.m_280509_(0, h / 2, w, h, Math.min(255, glowAlpha) << 24 | 0x660000);

        // ── TWARZ ─────────────────────────────────────────────────────────────────
        if (faceVisible) {
            // Rozmiar twarzy w pikselach
            int size = (int)(Math.min(w, h) * faceSize);

            // Pozycja z offsetem oczu
            int fx = (int)((faceX + eyeOffsetX) * w) - size / 2;
            int fy = (int)((faceY + eyeOffsetY) * h) - size / 2;

            // Shake rośnie w czasie
            fx += (int)((RNG.nextFloat() - 0.5f) * 3f * progress);
            fy += (int)((RNG.nextFloat() - 0.5f) * 3f * progress);

            // Czerwona aura za twarzą
            int borderAlpha = 76;
            gui.m_280509_(fx - 3, fy - 3, fx + size + 3, fy + size + 3, borderAlpha << 24 | 0x800000);

            // Twarz — nieprzezroczystość rośnie
            ResourceLocation face = getCurrentFace();
            float faceAlpha = 0.7f + progress * 0.3f;
            com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, faceAlpha);
            com.mojang.blaze3d.systems.RenderSystem.enableBlend();
            com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
            gui.m_280163_(face, fx, fy, 0.0f, 0.0f, size, size, size, size);
            com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            com.mojang.blaze3d.systems.RenderSystem.disableBlend();
        }

        // ── Skanlinijki (co druga linia ciemna) ───────────────────────────────────
        for (int y = 0; y < h; y += 2) {
            gui.m_280509_(0, y, w, y + 1, 0x14000000);
        }

        // ── Tekst — pojawia się między 15% a 85% czasu ───────────────────────────
        if (progress > 0.15f && progress < 0.85f && mc.f_91062_ != null) {
            String[] lines = {
                    ModLanguage.get("sleep.para.start"),
                    "jestem tutaj.",
                    "nie krzycz.",
                    ModLanguage.get("ai.hos.3"),
                    ModLanguage.get("sleep.para.4"),
            };
            String line = lines[(currentTick / 40) % lines.length];
            if ((currentTick / 6) % 3 != 0) {
                int tx = w / 2 - mc.f_91062_.m_92895_(line) / 2;
                int ty = (int)(h * 0.72f);
                float alpha = 0.4f + (float)Math.sin(currentTick * 0.08) * 0.3f;
                int ta = (int)(Math.max(0, Math.min(1, alpha)) * 255);
                gui.m_280488_(mc.f_91062_, line, tx, ty, ta << 24 | 0xFF0000);
            }
        }
    }

    private static ResourceLocation getCurrentFace() {
        if (totalDuration == 0) {
            return FACES[0];
        }
        float p = (float) currentTick / totalDuration;
        if (p < 0.25f) return FACES[0];
        if (p < 0.50f) return FACES[1];
        if (p < 0.75f) return FACES[2];
        return FACES[3];
    }
}
