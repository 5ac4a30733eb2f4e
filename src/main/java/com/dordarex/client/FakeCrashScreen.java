/*
 * Shows a full-screen fake fatal-error screen once per session, after a random delay of 24000 to
 * 71999 counted client ticks (20 to 60 minutes at 20 ticks per second). onClientTick advances the
 * shared session counter only on END-phase ticks while a player exists, the screen has not been
 * shown yet and creator mode is off. When the counter reaches the trigger, it marks the session as
 * used and opens a new instance. That instance draws black text lines and a progress bar, and
 * counts its own 180-tick lifetime down. reset() re-arms everything with a fresh random trigger.
 */
package com.dordarex.client;

import com.dordarex.creator.CreatorModeManager;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class FakeCrashScreen extends Screen {

    private static final Random RNG = new Random();
    private static boolean shownThisSession = false;
    /**
     * nextInt(48000) yields 0 to 47999, so the trigger falls between 24000 and 71999 ticks
     * inclusive.
     */
    private static int triggerAtTick = 20 * 60 * 20 + RNG.nextInt(20 * 60 * 40); // 20-60 min
    /**
     * Advances only while every check in onClientTick passes, so time without a player or spent in
     * creator mode does not count toward the trigger.
     */
    private static int sessionTick = 0;

    /**
     * Per-instance countdown of 180 ticks; it drives both the progress bar and the point where the
     * screen dismisses itself.
     */
    private int remainingTicks = 20 * 9; // ~9s fake crash

    public FakeCrashScreen() {
        super(Component.m_237113_("FATAL ERROR"));
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        int w = this.f_96543_;
        int h = this.f_96544_;
        gui.m_280509_(0, 0, w, h, 0xFF000000);

        int cx = 20, cy = h / 2 - 40;
        int lineH = 14;

        gui.m_280488_(this.f_96547_, "§4[FATAL ERROR] dordarex.core — process terminated", cx, cy, 0xFFFF0000);
        cy += lineH;
        gui.m_280488_(this.f_96547_, "§8Thread: main | Code: 0xDEAD", cx, cy, 0xFF888888);
        cy += lineH;
        gui.m_280488_(this.f_96547_, "§8Entity observer detected abnormal behavior", cx, cy, 0xFF888888);
        cy += lineH;
        cy += lineH;
        gui.m_280488_(this.f_96547_, "§8Restarting...", cx, cy, 0xFF555555);

        // 진행 바
        int progress = (int)((1f - remainingTicks / (float)(20 * 9)) * (w - 40));
        // The grey track spans w - 40 pixels from x = 20, leaving a 20-pixel margin on each side.
        // For example, with remainingTicks at 90 and w = 440, progress is 0.5 × 400 = 200 pixels
        // of red fill.
        gui.m_280509_(cx, cy + 18, cx + w - 40, cy + 22, 0xFF222222);
        gui.m_280509_(cx, cy + 18, cx + progress, cy + 22, 0xFF660000);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_86600_() {
        // Once the countdown reaches zero, the screen passes null to m_91152_, the same call
        // onClientTick uses to show it.
        remainingTicks--;
        if (remainingTicks <= 0) {
            // 화면 닫고 월드로 복귀
            Minecraft mc = Minecraft.m_91087_();
            mc.m_91152_(null);
            // Guards against a missing player before sending the closing line through m_5661_.
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_("§8\"I was still here.\""), true);
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (shownThisSession) return;
        if (CreatorModeManager.isActive()) return;

        sessionTick++;
        if (sessionTick >= triggerAtTick) {
            shownThisSession = true;
            mc.m_91152_(new FakeCrashScreen());
        }
    }

    /**
     * Clears the once-per-session flag and counter and rolls a new trigger in the same 24000 to
     * 71999 range.
     */
    public static void reset() {
        shownThisSession = false;
        sessionTick = 0;
        triggerAtTick = 20 * 60 * 20 + RNG.nextInt(20 * 60 * 40);
    }
}
