package com.dordarex.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side only. Receives VisionSnapshot from client and makes AI
 * react contextually — answering pending questions at once and otherwise
 * commenting at a throttled rate.
 */
@Mod.EventBusSubscriber(modid = "dordarex")
public class AIVisionServer {

    private static final Map<UUID, VisionSnapshot> latest = new HashMap<>();

    // Pending player questions
    private static final Map<UUID, String> pendingQuestions = new HashMap<>();

    // How often (game ticks) AI is allowed to just comment on what it "sees"
    // (no question pending). 240 ticks = 12 seconds.
    private static final long COMMENT_INTERVAL_TICKS = 240;
    private static final Map<UUID, Long> lastCommentTick = new HashMap<>();

    // ── Snapshot and question intake ────────────────────────────────────────

    public static void remove(UUID uid) {
        latest.remove(uid);
        pendingQuestions.remove(uid);
        lastCommentTick.remove(uid);
    }

    public static void updateSnapshot(UUID uid, VisionSnapshot snap) {
        latest.put(uid, snap);
    }

    /** Submit question text to be answered on the next eligible tick. */
    public static void askQuestion(UUID uid, String question) {
        // A newer question replaces one that has not been answered yet.
        pendingQuestions.put(uid, question);
    }

    // ── Tick handler — decides WHEN to speak ────────────────────────────────

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase, so this runs once per player tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID uid = player.m_20148_();
        VisionSnapshot snap = latest.get(uid);
        // Stays silent until the first snapshot arrives.
        if (snap == null) return; // no snapshot received yet

        AIStateManager ai = AIStateManager.get(uid);
        // The question is taken before the throttle, so each one is answered once. Questions skip
        // the throttle and do not reset lastCommentTick.
        String question = pendingQuestions.remove(uid);
        long now = player.m_9236_().m_46467_();

        boolean hasQuestion = question != null && !question.isBlank();
        if (!hasQuestion) {
            // Throttle voluntary commentary
            long last = lastCommentTick.getOrDefault(uid, 0L);
            // With the default of 0, the first comment needs game time of at least 240, and after
            // that at most one comment every 240 ticks.
            if (now - last < COMMENT_INTERVAL_TICKS) return;
            lastCommentTick.put(uid, now);
        }

        // Generate a contextual response — may be null
        String response = AIResponseEngine.generateContextualMessage(uid, ai, snap, question);
        if (response != null) {
            AIChatSender.send(player, response, ai.getPhase());
        }
    }
}
