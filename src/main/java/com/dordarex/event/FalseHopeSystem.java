package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.lang.ModLanguage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * False Hope.
 *
 * Once the AI is HOSTILE or above, occasionally sends a comforting message,
 * followed shortly after by a betrayal message.
 */
public class FalseHopeSystem {

    private static final Random RNG = new Random();

    private static final Map<UUID, Integer> lastFalseHopeDay = new HashMap<>();
    /**
     * At most one pending betrayal per player; a new schedule replaces the old one.
     */
    private static final Map<UUID, Long>    pendingBetrayalTick = new HashMap<>();

    public static void remove(UUID uid) {
        lastFalseHopeDay.remove(uid);
        pendingBetrayalTick.remove(uid);
    }

    // ─── Tick ─────────────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Creator mode: zero AI events
        if (com.dordarex.creator.CreatorModeManager.isActive()) return;
        // Everything below runs once per 100 server ticks, so a betrayal fires at the first such
        // check at or after its tick.
        if (event.getServer().m_129921_() % 100 != 0) return;

        for (ServerLevel level : event.getServer().m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                tickPlayer(player, level);
            }
        }
    }

    private static void tickPlayer(ServerPlayer player, ServerLevel level) {
        UUID uid = player.m_20148_();
        AIStateManager ai = AIStateManager.get(uid);
        long now = level.m_46467_();

        // ── Pending betrayal ─────────────────────────────────────────────────
        Long betrayalTick = pendingBetrayalTick.get(uid);
        // Handled before the phase check, so a scheduled betrayal still fires if the phase has
        // dropped; the return keeps a new calm message out of the same check.
        if (betrayalTick != null && now >= betrayalTick) {
            pendingBetrayalTick.remove(uid);
            ai.addHostilityPoints(8); // harsh: player feels betrayed
            AIChatSender.sendImportant(player, ModLanguage.get("ai.falsehope.betray"), ai.getPhase());
            return;
        }

        // ── False Hope trigger ───────────────────────────────────────────────
        if (ai.getPhase().ordinal() < AIStateManager.Phase.HOSTILE.ordinal()) return;

        int worldDay = ai.getWorldDay();
        int lastDay  = lastFalseHopeDay.getOrDefault(uid, -999);
        // The -999 default lets the first one through; a calm on day 5 blocks days 6 and 7 and
        // allows day 8.
        if (worldDay - lastDay < 3) return; // max once per 3 in-game days

        // 1 in 240 chance per 5s window (roughly once every 20 minutes at 20 TPS)
        if (RNG.nextInt(240) != 0) return;

        lastFalseHopeDay.put(uid, worldDay);

        // Send the false reassurance
        AIChatSender.send(player, ModLanguage.get("ai.falsehope.calm"), ai.getPhase());

        // Schedule betrayal 10–20 seconds later
        pendingBetrayalTick.put(uid, now + 200 + RNG.nextInt(200));
    }
}
