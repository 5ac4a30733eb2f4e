/*
 * Runs a client-side jumpscare as a five-phase state machine driven by GUI overlay render events.
 * trigger() starts the FLASH phase, plays one sound at the player, queues two more and applies a
 * 100-tick effect. onRenderGui advances phaseTimer and a never-reset globalStep once per hotbar
 * Post event. It then fires queued sounds whose step has come and draws the current phase, moving
 * FLASH → FACE → FADEOUT → RECOVER → IDLE. All state is static, so one sequence runs per client,
 * and isActive reports whether it is running.
 */
package com.dordarex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class WatcherJumpscare {

    /**
     * Image drawn during FACE and FADEOUT, sized to the current GUI width sw and height sh.
     */
    private static final ResourceLocation FACE_TEXTURE =
            new ResourceLocation("dordarex", "textures/ui/jumpscare_face.png");

    // States
    public enum Phase { IDLE, FLASH, FACE, FADEOUT, RECOVER }
    /**
     * IDLE means nothing is drawn and queued sounds are not processed. trigger sets the phase,
     * onRenderGui advances it, and replay playback forces it back to IDLE.
     */
    private static Phase phase = Phase.IDLE;
    /**
     * Counts steps spent in the current phase. Each phase resets it to 0 on exit except RECOVER,
     * whose final 10 is left for trigger to reset.
     */
    private static int phaseTimer = 0;

    // Screen shake
    private static float screenShakeX = 0;
    /**
     * Only read inside FACE, so leftover values between sequences have no effect.
     */
    private static float screenShakeY = 0;

    private static final Random RNG = new Random();

    /**
     * Restarts from FLASH even if a sequence is running. Sounds queued by an earlier call stay
     * queued, so a second trigger within 40 steps adds its own pair on top. The sounds and effect
     * need both player-side fields non-null, but the phase is set regardless, so the visuals run
     * without them.
     */
    public static void trigger() {
        phase = Phase.FLASH;
        phaseTimer = 0;

        // Play the first sound immediately
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91073_ != null) {
            mc.f_91073_.m_7785_(
                    mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                    SoundEvents.f_12563_,
                    SoundSource.MASTER, 3.0f, 0.5f, false);

            // Second sound, 10 steps later
            scheduleSound(10, () -> {
                // Re-checked when the action runs, because that can be up to 40 steps later and
                // these fields may have become null by then.
                if (mc.f_91073_ != null && mc.f_91074_ != null) {
                    mc.f_91073_.m_7785_(
                            mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                            SoundEvents.f_11851_,
                            SoundSource.MASTER, 2.0f, 0.3f, false);
                }
            });

            // Third sound, 40 steps later
            scheduleSound(40, () -> {
                if (mc.f_91073_ != null && mc.f_91074_ != null) {
                    mc.f_91073_.m_7785_(
                            mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                            SoundEvents.f_11689_.get(),
                            SoundSource.MASTER, 1.0f, 0.4f, false);
                }
            });

            // Apply an effect for 5 seconds
            if (mc.f_91074_ != null) {
                // 100 ticks is the 5 seconds noted above, and amplifier 0 is the lowest level.
                mc.f_91074_.m_7292_(new MobEffectInstance(
                        MobEffects.f_19604_, 100, 0, false, false));
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Nothing advances while IDLE, so a sound due after step 40 of a sequence would wait for
        // the next trigger.
        if (phase == Phase.IDLE) return;
        // Disable jumpscare during Replay Mod playback
        if (com.dordarex.client.ReplayModCompat.isReplayActive()) { phase = Phase.IDLE; return; }
        // Counting only the hotbar overlay's Post event gives one step per GUI pass rather than
        // one per overlay. The replay check comes first, so playback cancels the sequence on
        // whichever overlay arrives.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        GuiGraphics gui = event.getGuiGraphics();

        // Both counters advance before the switch, so a phase's first frame sees phaseTimer 1. A
        // sequence started at globalStep G runs FLASH G+1..G+5, FACE G+6..G+17, FADEOUT G+18..G+30
        // and RECOVER G+31..G+40.
        phaseTimer++;
        globalStep++;

        // Process scheduled sounds
        runScheduled();

        switch (phase) {
            case FLASH -> {
                // Red flash — 5 frames
                float progress = phaseTimer / 5.0f;
                // progress runs 0.2 to 1.0 over phaseTimer 1..5, so the colour moves from
                // (255,20,20) toward (255,100,100) while alpha falls from 212 to 20; the min clamp
                // keeps alpha at 20 or more.
                int r = 255;
                int g = (int)(progress * 100);
                int b = (int)(progress * 100);
                int a = (int)((1.0f - Math.min(1f, progress)) * 240 + 20);
                gui.m_280509_(0, 0, sw, sh, argb(a, r, g, b));

                // The switch happens after drawing, so the fifth FLASH frame is still shown and
                // FACE starts on the next step.
                if (phaseTimer >= 5) { phase = Phase.FACE; phaseTimer = 0; }
            }

            case FACE -> {
                // Face fills screen with shake — 12 frames
                float shakeIntensity = 8f * (1f - phaseTimer / 12f);
                // Intensity falls from about 7.33 at phaseTimer 1 to 0 at 12, and each offset is
                // random within ±intensity/2, so the face jitters up to about 3.7 pixels and sits
                // still on the last frame; the int casts truncate toward zero.
                screenShakeX = (RNG.nextFloat() - 0.5f) * shakeIntensity;
                screenShakeY = (RNG.nextFloat() - 0.5f) * shakeIntensity;

                // Draw near-black background
                gui.m_280509_(0, 0, sw, sh, argb(230, 5, 0, 5));

                // Draw face texture
                int fx = (int) screenShakeX;
                int fy = (int) screenShakeY;
                // Blending is switched on around the image so its transparency shows the dark
                // backdrop, then switched off again afterward.
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                gui.m_280163_(FACE_TEXTURE, fx, fy, 0, 0, sw, sh, sw, sh);
                RenderSystem.disableBlend();

                // Red vignette corners
                drawVignette(gui, sw, sh, 0.8f, 200, 10, 10);

                if (phaseTimer >= 12) { phase = Phase.FADEOUT; phaseTimer = 0; }
            }

            case FADEOUT -> {
                // Backdrop alpha falls from 203 at phaseTimer 1 to 0 at 13, and on that last step
                // nothing is drawn. The face is drawn unshaken at 0,0 at its own opacity, so only
                // the backdrop fades.
                float t = phaseTimer / 13f;
                int a = (int)((1f - t) * 220);
                if (a > 0) {
                    gui.m_280509_(0, 0, sw, sh, argb(a, 5, 0, 5));

                    // Face drawn while the overlay fades
                    RenderSystem.enableBlend();
                    PoseStack ps = gui.m_280168_();
                    ps.m_85836_();
                    gui.m_280163_(FACE_TEXTURE, 0, 0, 0, 0, sw, sh, sw, sh);
                    ps.m_85849_();
                    RenderSystem.disableBlend();
                }
                if (phaseTimer >= 13) { phase = Phase.RECOVER; phaseTimer = 0; }
            }

            case RECOVER -> {
                // Faint black overlay fading out as everything returns
                float t = phaseTimer / 10f;
                // Alpha goes 54, 48, … 6 over phaseTimer 1..9 and is 0 on step 10, the same step
                // that returns to IDLE.
                int a = (int)((1f - t) * 60);
                if (a > 0) gui.m_280509_(0, 0, sw, sh, argb(a, 0, 0, 0));
                if (phaseTimer >= 10) phase = Phase.IDLE;
            }
        }
    }

    /**
     * Fills four corner squares whose side is a quarter of the shorter screen edge, each given by
     * two corner coordinates. Intensity 0.8 gives alpha 144, and a 480×270 GUI gives 67-pixel
     * squares.
     */
    private static void drawVignette(GuiGraphics gui, int sw, int sh,
                                     float intensity, int r, int g, int b) {
        int a = (int)(intensity * 180);
        int size = Math.min(sw, sh) / 4;
        // Top left
        gui.m_280509_(0, 0, size, size, argb(a, r, g, b));
        // Top right
        gui.m_280509_(sw - size, 0, sw, size, argb(a, r, g, b));
        // Bottom left
        gui.m_280509_(0, sh - size, size, sh, argb(a, r, g, b));
        // Bottom right
        gui.m_280509_(sw - size, sh - size, sw, sh, argb(a, r, g, b));
    }

    /**
     * Each channel is masked to 8 bits before shifting, so out-of-range values wrap rather than
     * clamp (256 becomes 0). argb(230, 5, 0, 5) gives 0xE6050005.
     */
    private static int argb(int a, int r, int g, int b) {
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * True from trigger until step 10 of RECOVER, or until replay playback forces IDLE.
     */
    public static boolean isActive() { return phase != Phase.IDLE; }

    // ── Scheduled Sound System ──────────────────────────────

    private static final java.util.Deque<long[]> schedTimes = new java.util.ArrayDeque<>();
    /**
     * Parallel to schedTimes: the i-th due step and the i-th action form one entry, so both deques
     * are only added to and removed from together.
     */
    private static final java.util.Deque<Runnable> schedActions = new java.util.ArrayDeque<>();
    /**
     * Increments only in onRenderGui while a sequence is active and is never reset; due steps are
     * computed in int and stored as long.
     */
    private static int globalStep = 0;

    private static void scheduleSound(int delay, Runnable r) {
        // Due time is a globalStep value: globalStep counts every step of every sequence and never
        // restarts, so a delay counts steps across phase changes (40 is the last step of RECOVER).
        schedTimes.addLast(new long[]{globalStep + delay});
        schedActions.addLast(r);
    }

    /**
     * Walks both deques in lockstep and runs each entry whose step has been reached, in scheduling
     * order. Removal waits until after the walk, since changing an ArrayDeque mid-iteration makes
     * its iterators fail. removeAll matches the freshly allocated long[] arrays by identity, so
     * only the entries just run are dropped.
     */
    private static void runScheduled() {
        var timeIter = schedTimes.iterator();
        var actionIter = schedActions.iterator();
        java.util.List<long[]> dueTimes = new java.util.ArrayList<>();
        java.util.List<Runnable> dueActions = new java.util.ArrayList<>();
        while (timeIter.hasNext() && actionIter.hasNext()) {
            long[] t = timeIter.next();
            Runnable a = actionIter.next();
            if (globalStep >= t[0]) {
                a.run();
                dueTimes.add(t);
                dueActions.add(a);
            }
        }
        schedTimes.removeAll(dueTimes);
        schedActions.removeAll(dueActions);
    }
}
