/*
 * Runs two countdown animations that work the same way. A trigger method sets a timer to its total
 * step count, and each render call decrements it first, so elapsed = total − timer runs from 1 up
 * to the total and selects the flash, face or fade stage. Once the timer reaches 0, the animation
 * clears its own active flag. Triggers are ignored while an animation runs, and each sound flag is
 * reset on trigger so the sounds play once per run. The menu timer advances on every call to
 * renderMenu, from either event.
 */
package com.dordarex.client;

import com.dordarex.registry.ModSounds;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Full-screen face jumpscare in two variants, in-game and menu. Each advances one step per frame
 * on the HOTBAR overlay's RenderGuiOverlayEvent.Post; the menu variant also on the title screen's
 * ScreenEvent.Render.Post, drawn over the menu. Both can run at once, with the menu variant drawn
 * last.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class AmbushJumpscareOverlay {

    /**
     * The texture is drawn as a square larger than the screen's longer side, so its edges fall off
     * screen.
     */
    private static final ResourceLocation FACE_JUMPSCARE =
            new ResourceLocation("dordarex", "textures/ui/jumpscare_face.png");

    // ── State ─────────────────────────────────────────────────────────────
    private static boolean active = false;
    /**
     * frameTimer counts down from TOTAL_FRAMES to 0 while active is true.
     */
    private static int     frameTimer = 0;
    private static boolean soundPlayed = false;

    // Timings in rendered frames
    private static final int FLASH_FRAMES   = 4;
    private static final int FACE_FRAMES    = 12;
    private static final int FADEOUT_FRAMES = 14;
    /**
     * 4 + 12 + 14 = 30 steps for the in-game variant.
     */
    private static final int TOTAL_FRAMES   = FLASH_FRAMES + FACE_FRAMES + FADEOUT_FRAMES;

    // Menu jumpscare
    private static boolean menuActive     = false;
    private static int     menuTimer      = 0;
    private static boolean menuSoundPlayed = false;
    private static final int MENU_FLASH_FRAMES = 3;
    private static final int MENU_FACE_FRAMES  = 10;
    private static final int MENU_FADE_FRAMES  = 12;
    /**
     * 3 + 10 + 12 = 25 steps for the menu variant.
     */
    private static final int MENU_TOTAL        = MENU_FLASH_FRAMES + MENU_FACE_FRAMES + MENU_FADE_FRAMES;

    private static final Random RNG = new Random();

    // ── Public trigger API ────────────────────────────────────────────────

    public static void triggerInGame() {
        // A call during a running jumpscare does not restart it.
        if (active) return;
        active = true;
        // The timer is refilled and the sound flag cleared, so the next run starts from the flash
        // and plays its sounds again.
        frameTimer = TOTAL_FRAMES;
        soundPlayed = false;
    }

    public static void triggerMenuJumpscare() {
        if (menuActive) return;
        menuActive = true;
        menuTimer  = MENU_TOTAL;
        menuSoundPlayed = false;
    }

    public static boolean isMenuActive() { return menuActive; }

    // ── Render ────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!active && !menuActive) return;
        // Post fires once per overlay layer. Reacting only to HOTBAR limits the animation to one
        // step per frame instead of one per layer.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        if (active) {
            renderInGame(gui, mc, w, h);
        }
        if (menuActive) {
            renderMenu(gui, mc, w, h);
        }
    }

    /**
     * LOWEST priority makes this handler run after the other subscribers to this event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderTitleScreen(ScreenEvent.Render.Post event) {
        if (!menuActive || !(event.getScreen() instanceof TitleScreen)) return;
        Minecraft mc = Minecraft.m_91087_();
        renderMenu(event.getGuiGraphics(), mc, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
    }

    private static void renderInGame(GuiGraphics gui, Minecraft mc, int w, int h) {
        // The decrement happens before elapsed is computed, so the first call gives elapsed 1 and
        // the last call gives elapsed 30 with frameTimer at 0.
        frameTimer--;
        int elapsed = TOTAL_FRAMES - frameTimer;

        // Sounds
        if (!soundPlayed && elapsed >= 1) {
            // elapsed is at least 1 on every call, so both sounds start on the very first step.
            soundPlayed = true;
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.NIGHTMARE_GLITCH_HEAVY.get(), 0.4f, 2.0f));
            // Static noise
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.NOSLEEP_STATIC_HEAVY.get(), 1.0f, 0.8f));
        }

        // Phase 1: Bright flash
        if (elapsed <= FLASH_FRAMES) {
            // The flash fades only partly: elapsed 1 gives intensity 0.925 and alpha 235, while
            // elapsed 4 gives 0.7 and alpha 178.
            float intensity = 1.0f - ((float) elapsed / FLASH_FRAMES) * 0.3f;
            int alpha = (int)(intensity * 255);
            // The color is packed ARGB: the computed alpha in the top byte, ORed with white.
            gui.m_280509_(0, 0, w, h, (alpha << 24) | 0xFFFFFF);

        // Phase 2: Face visible
        } else if (elapsed <= FLASH_FRAMES + FACE_FRAMES) {
            // faceElapsed runs from 1 to 12, and fadeIn reaches full opacity at step 3.
            int faceElapsed = elapsed - FLASH_FRAMES;
            // Face fade in
            float fadeIn = Math.min(1.0f, (float)faceElapsed / 3.0f);

            // Black behind face
            gui.m_280509_(0, 0, w, h, (int)(fadeIn * 230) << 24);

            // Face texture with slight shake
            int shakeX = RNG.nextInt(7) - 3;
            // Shake offsets range from −3 to 3 on each axis and are redrawn every step.
            int shakeY = RNG.nextInt(7) - 3;
            // Example: with w 1920 and h 1080, faceSize is 2112 and faceX is (1920 − 2112) / 2 =
            // −96 before the shake.
            int faceSize = (int)(Math.max(w, h) * 1.1f);
            int faceX = (w - faceSize) / 2 + shakeX;
            int faceY = (h - faceSize) / 2 + shakeY;

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // The face's fade comes from the shader color alpha, which is reset straight after the
            // draw so later fills are not faded too.
            RenderSystem.setShaderColor(1f, 1f, 1f, fadeIn);
            gui.m_280163_(FACE_JUMPSCARE, faceX, faceY, 0.0f, 0.0f, faceSize, faceSize, faceSize, faceSize);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

            // Red tint overlay
            gui.m_280509_(0, 0, w, h, (int)(fadeIn * 80) << 24 | 0xFF0000);

            // Random static lines
            if (RNG.nextFloat() < 0.6f) {
                int lineY = RNG.nextInt(h);
                gui.m_280509_(0, lineY, w, lineY + 2 + RNG.nextInt(5), 0x5AFF2222);
            }

        // Phase 3: Fade out
        } else {
            // fadeElapsed runs from 1 to 14. The first step gives alpha (13/14)·180 = 167, and the
            // last gives 0, which the check below skips.
            int fadeElapsed = elapsed - FLASH_FRAMES - FACE_FRAMES;
            float t = (float)fadeElapsed / FADEOUT_FRAMES;
            int vigAlpha = (int)((1f - t) * 180);
            if (vigAlpha > 0) {
                // Dark red full-screen fade
                gui.m_280509_(0, 0, w, h, vigAlpha << 24 | 0x330000);
            }
        }

        // This is reached right after the step with elapsed 30, which ends the animation.
        if (frameTimer <= 0) {
            active = false;
            frameTimer = 0;
        }
    }

    private static void renderMenu(GuiGraphics gui, Minecraft mc, int w, int h) {
        // Same decrement-then-compute scheme as renderInGame: elapsed runs from 1 to 25.
        menuTimer--;
        int elapsed = MENU_TOTAL - menuTimer;

        if (!menuSoundPlayed && elapsed >= 1) {
            menuSoundPlayed = true;
            // Glitch and static for the menu
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.NIGHTMARE_GLITCH_HEAVY.get(), 0.5f, 1.8f));
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(ModSounds.MENU_STATIC.get(), 1.0f, 2.0f));
        }

        if (elapsed <= MENU_FLASH_FRAMES) {
            // Subtracting 1 lets the first step show full white. Elapsed 1, 2 and 3 give alphas
            // 255, 170 and 85.
            float intensity = 1.0f - ((float)(elapsed - 1) / MENU_FLASH_FRAMES);
            gui.m_280509_(0, 0, w, h, ((int)(intensity * 255)) << 24 | 0xFFFFFF);

        } else if (elapsed <= MENU_FLASH_FRAMES + MENU_FACE_FRAMES) {
            int faceElapsed = elapsed - MENU_FLASH_FRAMES;
            // The face becomes fully opaque at the second face step, one step sooner than the
            // in-game variant.
            float fadeIn = Math.min(1.0f, (float)faceElapsed / 2.0f);
            gui.m_280509_(0, 0, w, h, (int)(fadeIn * 245) << 24); // nearly opaque — blocks menu

            // A wider shake than in game: −4 to 4 pixels per axis.
            int shakeX = RNG.nextInt(9) - 4;
            int shakeY = RNG.nextInt(9) - 4;
            int faceSize = (int)(Math.max(w, h) * 1.15f);
            int faceX = (w - faceSize) / 2 + shakeX;
            int faceY = (h - faceSize) / 2 + shakeY;

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1f, 1f, 1f, fadeIn);
            gui.m_280163_(FACE_JUMPSCARE, faceX, faceY, 0.0f, 0.0f, faceSize, faceSize, faceSize, faceSize);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

            gui.m_280509_(0, 0, w, h, (int)(fadeIn * 100) << 24 | 0xFF0000);
        } else {
            int fadeElapsed = elapsed - MENU_FLASH_FRAMES - MENU_FACE_FRAMES;
            float t = (float)fadeElapsed / MENU_FADE_FRAMES;
            // The first fade step gives alpha (11/12)·200 = 183, and the last gives 0, which is
            // skipped.
            int vigAlpha = (int)((1f - t) * 200);
            if (vigAlpha > 0) {
                gui.m_280509_(0, 0, w, h, vigAlpha << 24 | 0x220000);
            }
        }

        // Clears menuActive after the 25th step, whichever event made that call.
        if (menuTimer <= 0) {
            menuActive = false;
            menuTimer = 0;
        }
    }

    public static boolean isActive() { return active; }
}
