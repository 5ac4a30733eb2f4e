package com.dordarex.ai;

import com.dordarex.client.AIChatSoundPacket;
import com.dordarex.lang.ModLanguage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * AIChatSender — wysyła wiadomości AI do gracza z cooldownem.
 * Zwykłe wiadomości co ~20 sekund (400 tików).
 */
public class AIChatSender {

    private static final String PREFIX_DORMANT   = "§8[?] §7";
    private static final String PREFIX_AWAKENING = "§8[SYSTEM] §7";
    private static final String PREFIX_AWARE     = "§8[dordaRex] §7";
    private static final String PREFIX_HOSTILE   = "§4[dordaRex] §c";
    private static final String PREFIX_HUNT      = "§4■ §c";
    private static final String PREFIX_BOSS      = "§4☠ §c";

    private static final long MIN_GAP_TICKS = 400L;         // ~20 sekund
    private static final long MIN_GAP_TICKS_IMPORTANT = 60L; // 3s dla krytycznych

    private static final Map<UUID, Long> lastSendTick = new HashMap<>();
    private static final Map<UUID, Long> lastImportantTick = new HashMap<>();

    /** Czyści stan gracza. */
    public static void remove(UUID uid) {
        lastSendTick.remove(uid);
        lastImportantTick.remove(uid);
    }

    /**
     * Wysyła wiadomość z cooldownem ~20s.
     */
    public static void send(ServerPlayer player, String message, AIStateManager.Phase phase) {
        sendInternal(player, message, phase, false);
    }

    /**
     * Wysyła wiadomość WAŻNĄ z krótkim cooldownem ~3s.
     */
    public static void sendImportant(ServerPlayer player, String message, AIStateManager.Phase phase) {
        sendInternal(player, message, phase, true);
    }

    private static void sendInternal(ServerPlayer player, String message, AIStateManager.Phase phase, boolean important) {
        if (message == null || message.isEmpty()) return;

        UUID uid = player.m_20148_();
        AIStateManager ai = AIStateManager.get(uid);

        if (ai.isSilent()) return;

        long now = player.m_9236_().m_46467_();
        long gap = important ? MIN_GAP_TICKS_IMPORTANT : MIN_GAP_TICKS;
        // Important lines keep their own short gap, so they neither wait for nor hold back the others.
        Map<UUID, Long> lastTick = important ? lastImportantTick : lastSendTick;
        long last = lastTick.getOrDefault(uid, -gap);
        if (now - last < gap) return;

        lastTick.put(uid, now);

        String prefix = switch (phase) {
            case DORMANT    -> PREFIX_DORMANT;
            case AWAKENING  -> PREFIX_AWAKENING;
            case AWARE      -> PREFIX_AWARE;
            case HOSTILE    -> PREFIX_HOSTILE;
            case HUNT       -> PREFIX_HUNT;
            case BOSS_1, BOSS_2, BOSS_FINAL -> PREFIX_BOSS;
            default         -> PREFIX_DORMANT;
        };

        player.m_213846_(Component.m_237113_(prefix + message));

        // Wyślij pakiet, żeby klient zagrał dźwięk AI
        try {
            AIChatSoundPacket.sendToPlayer(player);
        } catch (Exception ignored) {}
    }

    /**
     * Wysyła losową wiadomość "glitch".
     */
    public static void sendGlitch(ServerPlayer player) {
        String[] glitchLines = {
            "§8▒▒▒░▓▒░",
            "§8E R R 0 R",
            "§8██░██░█",
            "§8[NULL] [NULL]",
            "§8░▒▓█▓▒░"
        };
        player.m_213846_(Component.m_237113_(glitchLines[(int)(Math.random() * glitchLines.length)]));
    }

    /**
     * Wysyła wiadomość gdy DordaRex właśnie "dotarł" do gracza.
     */
    public static void sendArrivalHint(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("§8" + ModLanguage.get("system.arrival")));
    }
}
