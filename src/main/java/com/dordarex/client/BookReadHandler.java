/*
 * Opens the mod's cipher book item in the vanilla book viewer on a main-hand right-click, and adds
 * quiet static and breathing sounds while a screen is open with that item held. bookOpen is set
 * when any screen opens while the item is in the main hand, since only the held item is checked,
 * not the screen type. It is cleared when any screen closes or when a tick finds no screen. Both
 * sound timers count down on END ticks only while bookOpen is true.
 */
package com.dordarex.client;

import com.dordarex.item.ModItems;
import com.dordarex.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// While The Cipher Book is open, plays ambient horror sounds to disturb the reader
// Only fires client-side.
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class BookReadHandler {

    private static boolean bookOpen = false;
    private static int breathTimer  = 0;
    private static int ambientTimer = 0;

    // Intercept right-click on The Cipher Book — open it with BookViewScreen
    @SubscribeEvent
    public static void onRightClickBook(PlayerInteractEvent.RightClickItem event) {
        if (!event.getLevel().m_5776_()) return;
        // Off-hand clicks are ignored, so only the main hand opens the viewer.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;
        if (stack.m_41720_() != ModItems.CIPHER_BOOK.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(new BookViewScreen(
            new BookViewScreen.WrittenBookAccess(stack)));
        // Canceling stops the item's normal right-click use from also running after the viewer
        // opens.
        event.setCanceled(true);
    }

    // Start the book ambience when a screen opens while The Cipher Book is held
    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Opening event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        ItemStack held = mc.f_91074_.m_21205_();
        // The !bookOpen check keeps a second opening screen from resetting timers that are already
        // running.
        if (!held.m_41619_() && held.m_41720_() == ModItems.CIPHER_BOOK.get() && !bookOpen) {
            bookOpen = true;
            // With ambientTimer at 0, the static plays on the first tick, while the first breath
            // waits 40 ticks.
            breathTimer = 40;
            ambientTimer = 0;
        }
    }

    @SubscribeEvent
    public static void onScreenClose(ScreenEvent.Closing event) {
        if (bookOpen) {
            bookOpen = false;
            breathTimer = 0;
            ambientTimer = 0;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!bookOpen) return;

        Minecraft mc = Minecraft.m_91087_();
        // Clearing bookOpen here stops the sounds when no screen is shown, even if no closing
        // event arrived.
        if (mc.f_91074_ == null || mc.f_91080_ == null) { bookOpen = false; return; }

        if (mc.f_91080_ == null) { bookOpen = false; return; }

        // Ambient static — every 3 seconds, quiet
        ambientTimer--;
        if (ambientTimer <= 0) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                ModSounds.NOSLEEP_STATIC_LIGHT.get(), 1.0f, 0.12f));
            // Once the static has played, it repeats every 60 ticks.
            ambientTimer = 60;
        }

        // Close breath — every ~4-8 seconds
        breathTimer--;
        if (breathTimer <= 0) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                ModSounds.NOSLEEP_BREATH_CLOSE.get(), 0.85f + (float)(Math.random() * 0.15), 0.55f));
            // The gap is 80 plus 0 to 79, so 80 to 159 ticks, and the first float varies from 0.85
            // to just under 1.0.
            breathTimer = 80 + (int)(Math.random() * 80); // 4-8 second gap
        }
    }
}
