/*
 * Hides any received chat line whose plain text contains AMBUSH_JUMPSCARE anywhere and calls
 * AmbushJumpscareOverlay.triggerInGame instead, so the tag works as a chat-borne trigger.
 */
package com.dordarex.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cancels chat lines containing AMBUSH_JUMPSCARE and triggers the in-game ambush jumpscare.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class ClientChatReceiveHandler {

    private static final String TRIGGER_TAG = "AMBUSH_JUMPSCARE";

    @SubscribeEvent
    public static void onChatReceived(ClientChatReceivedEvent event) {
        // getString joins the text of all components, so the tag matches even when styling splits
        // it.
        String plain = event.getMessage().getString();
        if (plain.contains(TRIGGER_TAG)) {
            event.setCanceled(true);
            AmbushJumpscareOverlay.triggerInGame();
        }
    }
}
