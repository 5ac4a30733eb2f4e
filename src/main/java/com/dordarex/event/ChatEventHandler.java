/*
 * Answers player chat with phase-specific lines from ModLanguage. onPlayerChat ignores DORMANT and
 * DEFEATED players and all chat while CreatorModeManager is active, then stores the raw message in
 * ChatMemory. With a 25% chance it asks getResponse for a keyword-based reply and sends any
 * non-null result through AIChatSender with the player's phase. The player's own message is never
 * cancelled or changed here.
 */
package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.ChatMemory;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.lang.ModLanguage;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ChatEventHandler {

    @SubscribeEvent
    public void onPlayerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        AIStateManager ai = AIStateManager.get(player.m_20148_());
        if (ai.getPhase() == AIStateManager.Phase.DORMANT) return;
        // Po pokonaniu bossa (DEFEATED) AI milczy na czacie
        if (ai.getPhase() == AIStateManager.Phase.DEFEATED) return;
        // wyłącz reagowanie na czat podczas Trybu Twórcy
        if (CreatorModeManager.isActive()) return;

        String msg = event.getMessage().getString();
        // The message is remembered in its original case, before the 25% roll, so every message
        // that passes the phase and mode checks is recorded.
        ChatMemory.remember(player.m_20148_(), msg);
        // Lowercasing makes keyword matches case-insensitive. Matching is by substring, so
        // "showdown" contains "how" and counts as a help question.
        msg = msg.toLowerCase().trim();

        // Limit: 25% szansy na odpowiedź, żeby nie spamował
        if (Math.random() > 0.25) return;

        String response = getResponse(msg, ai.getPhase());
        if (response != null) {
            AIChatSender.send(player, response, ai.getPhase());
        }
    }

    /**
     * Checks four keyword groups in a fixed order and returns from the first match, so "how do i
     * kill" gets a help line, never a threat line. Phases not listed, such as DORMANT, fall to
     * default and give null.
     */
    private String getResponse(String playerMsg, AIStateManager.Phase phase) {
        // Wyszukaj klucze dopasowane do wiadomości gracza
        if (playerMsg.contains("help") || playerMsg.contains("pomoc") || playerMsg.contains("how") || playerMsg.contains("jak")) {
            return switch (phase) {
                case AWAKENING   -> ModLanguage.get("chat.help.awk");
                case AWARE       -> ModLanguage.get("chat.help.awr");
                case HOSTILE     -> ModLanguage.get("chat.help.hos");
                case HUNT, BOSS_1, BOSS_2, BOSS_FINAL -> ModLanguage.get("chat.help.hun");
                default -> null;
            };
        }
        if (playerMsg.contains("who") || playerMsg.contains("kim") || playerMsg.contains("jeste")) {
            return switch (phase) {
                case AWAKENING   -> ModLanguage.get("chat.who.awk");
                case AWARE       -> ModLanguage.get("chat.who.awr");
                case HOSTILE     -> ModLanguage.get("chat.who.hos");
                case HUNT, BOSS_1, BOSS_2, BOSS_FINAL -> ModLanguage.get("chat.who.hun");
                default -> null;
            };
        }
        if (playerMsg.contains("want") || playerMsg.contains("czego") || playerMsg.contains("dlaczego") || playerMsg.contains("why")) {
            return switch (phase) {
                case AWAKENING -> ModLanguage.get("chat.want.awk");
                case AWARE     -> ModLanguage.get("chat.want.awr");
                // In this group HUNT shares the HOSTILE line, while in the other groups it shares
                // the boss line.
                case HOSTILE, HUNT -> ModLanguage.get("chat.want.hos");
                case BOSS_1, BOSS_2, BOSS_FINAL  -> ModLanguage.get("chat.want.hun");
                default -> null;
            };
        }
        if (playerMsg.contains("kill") || playerMsg.contains("zabij") || playerMsg.contains("fight") || playerMsg.contains("pokonam")) {
            return switch (phase) {
                // AWARE shares the awakening threat line instead of having its own.
                case AWAKENING, AWARE -> ModLanguage.get("chat.threat.awk");
                case HOSTILE  -> ModLanguage.get("chat.threat.hos");
                case HUNT, BOSS_1, BOSS_2, BOSS_FINAL   -> ModLanguage.get("chat.threat.hun");
                default -> null;
            };
        }
        return null; // Ignoruj inne wiadomości
    }
}
