package com.dordarex.client;

import com.dordarex.ai.AIStateManager;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * SkyEffectsHandler
 *
 * Obsługuje losowe zaciemnienie słońca (sky-darkening event) i
 * rysowanie moon_face (24x24px) na HUD nocą.
 *
 * Mechanizm:
 *  - Co kilkanaście sekund (CHECK_INTERVAL_TICKS) losuj, czy wystąpi
 *    zakrycie słońca (HIDE_CHANCE = 8.3% per check).
 *  - Gdy rzeczywiście zajdzie: sunHidden = true przez losowy czas
 *    (HIDE_MIN_TICKS .. HIDE_MAX_TICKS), potem wraca false.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class SkyEffectsHandler {

    private static final ResourceLocation MOON_FACE =
        new ResourceLocation("dordarex", "textures/ui/moon_face.png");

    private static final Random RNG = new Random();

    /** Czy słońce jest aktualnie zakryte */
    private static volatile boolean sunHidden = false;
    /** Ile tików będzie jeszcze zakryte */
    private static int sunStateTicksLeft = 0;

    // ── Konfiguracja (sprawdzamy co 400 ticków = 20s) ──────
    private static final int   CHECK_INTERVAL_TICKS = 400;  // sprawdź co 20 sekund
    private static final int   HIDE_MIN_TICKS       = 200;  // minimum 10s zaciemnienia
    private static final int   HIDE_MAX_TICKS       = 600;  // maksimum 30s zaciemnienia
    /** Szansa per check (8.3%) */
    private static final float HIDE_CHANCE          = 1f / 12f;
    private static int checkTimer = 0;

    /** Czy słońce powinno być zakryte w tym momencie (fabuła 2+ dzień) */
    public static boolean shouldHideSun() {
        return sunHidden;
    }

    // ── Tick logic ───────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Without a player or level the cover is cleared, but sunStateTicksLeft and checkTimer are
        // left as they were.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            sunHidden = false;
            return;
        }

        int worldDay = getWorldDay(mc);
        boolean isDay = mc.f_91073_.m_46461_(); // używamy vanilla dayTime
        // Before day 2, or whenever it is not day, the cover and its countdown are reset, so a
        // cover never carries into the night.
        if (worldDay < 2 || !isDay) {
            sunHidden = false;
            sunStateTicksLeft = 0;
            return;
        }

        // Trwa losowe zaciemnienie
        if (sunStateTicksLeft > 0) {
            // While a cover runs, checkTimer does not advance, so the next roll comes at least 400
            // ticks after the cover ends.
            sunStateTicksLeft--;
            if (sunStateTicksLeft == 0) {
                sunHidden = false; // koniec zakrycia
            }
            return;
        }

        // Co CHECK_INTERVAL_TICKS sprawdzamy szansę
        checkTimer++;
        // Rolls every 400 daytime ticks at a 1/12 chance, which averages one cover per 4800
        // eligible ticks.
        if (checkTimer < CHECK_INTERVAL_TICKS) return;
        checkTimer = 0;

        if (!sunHidden && RNG.nextFloat() < HIDE_CHANCE) {
            sunHidden = true;
            // nextInt(400) makes a cover last 200 to 599 ticks.
            sunStateTicksLeft = HIDE_MIN_TICKS + RNG.nextInt(HIDE_MAX_TICKS - HIDE_MIN_TICKS);
        }
    }

    // ── Pomocnicze ───────────────────────────────────────────────────────────

    private static int getWorldDay(Minecraft mc) {
        if (mc.f_91074_ == null) return 0;
        // The day number comes from AIStateManager, keyed by the player's m_20148_().
        return AIStateManager.get(mc.f_91074_.m_20148_()).getWorldDay();
    }

    // ── Render moon_face na ekranie (HUD) ────────────────────────────────────

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay; HOTBAR's call makes it once per frame.
        if (event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) renderMoonFace(event.getGuiGraphics());
    }

    /**
     * Wywołaj z HUD render event aby wyrenderować moon_face w prawym górnym rogu
     * ekranu nocą, od dnia 3.
     */
    public static void renderMoonFace(GuiGraphics gui) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (mc.f_91073_.m_46461_()) return; // moon_face tylko nocą
        int worldDay = getWorldDay(mc);
        if (worldDay < 3) return; // fabuła od dnia 3

        // Only the width is needed because the icon is anchored to the top edge.
        int sw = mc.m_91268_().m_85445_();
        // Moon face w prawym górnym narożniku, rozmiar 24x24px
        int size = 24;
        // Leaves a 10 px margin from the right and top edges. Example: width 480 gives x = 446.
        int x = sw - size - 10;
        int y = 10;

        gui.m_280163_(MOON_FACE, x, y, 0, 0, size, size, size, size);
    }
}
