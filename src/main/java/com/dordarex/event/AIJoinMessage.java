package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.entity.DordaRexEntity;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * dordaRex — AIJoinMessage
 *
 * Sends a fake "joined the game" message when the AI entity
 * joins a server level.
 *
 * Rules:
 * - At most once per MIN_GAP_TICKS of game time
 * - Uses a randomly chosen glitched variant of the AI name
 * - Shown in tab (TabEntryManager), then removed after 10–15 seconds
 */
public class AIJoinMessage {

    private static final Random RNG = new Random();

    /**
     * Starts far below zero so the first join passes the gap check. Being static, one gap is
     * shared by all AI entities and all levels.
     */
    private static long lastSentGameTime = -999999L;
    /**
     * 12000 ticks, 10 minutes at 20 ticks per second.
     */
    private static final long MIN_GAP_TICKS = 12000L;

    private static final String[] GLITCH_NAMES = {
        "§4§kc§r§4r§kaf§r§4t§kai§r§4mi§kne",
        "§4c§kr§4a§kf§4t§ka§4i§km§4i§kn§4e",
        "§k§4craftaimine§r",
        "§4§l[dordaRex]§r §8§k...",
        "§4cr§ka§4ft§kai§4mi§kne§r",
    };

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof DordaRexEntity)) return;
        if (event.getLevel().m_5776_()) return;

        long now = event.getLevel().m_46467_();
        if (now - lastSentGameTime < MIN_GAP_TICKS) return;
        // Set before sending so the gap is measured from this join.
        lastSentGameTime = now;

        String name = GLITCH_NAMES[RNG.nextInt(GLITCH_NAMES.length)];

        event.getLevel().m_7654_().m_6846_().m_11314_().forEach(p -> {
            // Inject fake join message
            p.m_213846_(Component.m_237113_(name + " §8joined the game"));
            // Temporarily add to tab
            TabEntryManager.showEntry(p, name);
        });

        // Remove from tab later
        int hideDelayTicks = 200 + RNG.nextInt(100);
        MinecraftServer server =
            event.getLevel().m_7654_();
        // Runs 200 to 299 ticks later (10 to 15 seconds) for everyone online at that moment,
        // including players who joined after the message.
        DelayedTasks.schedule(new TickTask(
            server.m_129921_() + hideDelayTicks,
            () -> server.m_6846_().m_11314_().forEach(TabEntryManager::hideEntry)
        ));

        DordaRex.LOGGER.debug("[AIJoinMessage] AI join message sent");
    }
}
