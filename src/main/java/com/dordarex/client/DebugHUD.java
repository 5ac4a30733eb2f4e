/*
 * Draws a panel of AI debug values in the top-left corner after the hotbar overlay, only while the
 * static enabled flag is set and no replay is active. The values come from SanitySystem's client
 * copies of phase, sanity and hostility, plus the active flags of WatcherClientHandler and
 * WatcherJumpscare. Rows are laid out 10 px apart below a header.
 */
package com.dordarex.client;

import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.SanitySystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side debug HUD.
 * Shows AI phase, sanity, hostility, tracking status in top-left corner.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class DebugHUD {

    /** When true, the HUD is drawn after the hotbar overlay */
    public static boolean enabled = false;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        if (!enabled) return;
                if (ReplayModCompat.isReplayActive()) return;

        if(event.getOverlay()!= VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        if(mc.f_91074_==null) return;

        GuiGraphics gui = event.getGuiGraphics();
        int x = 4, y = 4, lineH = 10;

        // Semi-transparent background panel
        gui.m_280509_(x - 2, y - 2, x + 200, y + lineH * 9 + 2, 0xA0000000);

        // ── Rows ──────────────────────────────────────────────────────────
        gui.m_280488_(mc.f_91062_, "§e[DordaRex DEBUG]", x, y, 0xFFFFFF); y += lineH + 2;

        // A negative ordinal shows UNKNOWN, and an ordinal past the enum's end is clamped to the
        // last phase, so ordinal 99 displays the last constant's name instead of throwing.
        String phaseStr = SanitySystem.getClientPhaseOrdinal() >= 0
                ? AIStateManager.Phase.values()[
                SanitySystem.getClientPhaseOrdinal() < AIStateManager.Phase.values().length
                        ? SanitySystem.getClientPhaseOrdinal()
                        : AIStateManager.Phase.values().length - 1
                ].name()
                : "UNKNOWN";

        float sanity = SanitySystem.getClientSanity();
        int   hostility = SanitySystem.getClientHostility();

        gui.m_280488_(mc.f_91062_, "§7Phase    : §f" + phaseStr, x, y, 0xFFFFFF); y += lineH;
        // The § codes are Minecraft colour codes; sanity is shown with one decimal against a fixed
        // scale of 100.
        gui.m_280488_(mc.f_91062_, "§7Sanity   : §f" + String.format("%.1f", sanity) + " / 100", x, y, 0xFFFFFF); y += lineH;
        gui.m_280488_(mc.f_91062_, "§7Hostility: §f" + hostility, x, y, 0xFFFFFF); y += lineH;
        gui.m_280488_(mc.f_91062_, "§7Window   : " + (WatcherClientHandler.isActive()
                ? "§aWATCHING (window: " + WatcherClientHandler.getWindow() + ")" : "§8ABSENT"), x, y, 0xFFFFFF); y += lineH;
        gui.m_280488_(mc.f_91062_, "§7Jumpscare: " + (WatcherJumpscare.isActive() ? "§4ACTIVE" : "§8IDLE"), x, y, 0xFFFFFF); y += lineH;

        // Indoor check
        if (mc.f_91073_ != null && mc.f_91074_ != null) {
            // indoor is the negation of the m_45527_ check at m_20183_().m_6630_(3); the row is
            // omitted when there is no level.
            boolean indoor = !mc.f_91074_.m_9236_().m_45527_(mc.f_91074_.m_20183_().m_6630_(3));
            String indoorStr = indoor ? "§aYES" : "§cNO";
            gui.m_280488_(mc.f_91062_, "§7Indoor   : " + indoorStr, x, y, 0xFFFFFF); y += lineH;
        }

        gui.m_280488_(mc.f_91062_, "§8[F9 to toggle]", x, y, 0xFFFFFF);
    }
}
