package com.dordarex.creator;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class CreatorModeKeyHandler {

    @SubscribeEvent
    public static void onCharTyped(ScreenEvent.CharacterTyped.Pre event) {
        // ScreenEvent.CharacterTyped only fires when a GUI is open.
        // It does not fire when the player is in-game without a screen. Only Pre is heard, so
        // each typed character is counted once.
        Screen screen = event.getScreen();
        // Events without a screen are dropped, so the code buffer only ever sees characters typed
        // into an open GUI.
        if (screen == null) return;
        CreatorModeManager.onCharTyped(event.getCodePoint());
    }
}
