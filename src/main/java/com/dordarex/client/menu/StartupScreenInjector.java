/*
 * Swaps the first title screen the client tries to open for a headphone warning screen, once per
 * game session. One static flag records the swap, so every later title-screen opening passes
 * through untouched.
 */
package com.dordarex.client.menu;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Интерцептор: показывает предупреждение о наушниках
 * при первом открытии главного меню.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class StartupScreenInjector {

    private static boolean shown = false;

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (shown) return;

        // Перехватываем только главное меню
        if (!(event.getNewScreen() instanceof TitleScreen)) return;

        // Set before the swap so that no later title screen is intercepted again.
        shown = true;
        event.setNewScreen(new HeadphoneWarningScreen());
    }
}
