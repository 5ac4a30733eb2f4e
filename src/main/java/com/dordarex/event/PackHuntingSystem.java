package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.lang.ModLanguage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * PackHuntingSystem — Gdy 2+ moby celują w tego samego gracza na bliskim dystansie,
 * wszystkie dostają efekt wzmacniający; przy 3+ dochodzi drugi efekt.
 *
 * Aktywuje się tylko dla graczy w fazie >= AWARE.
 */
public class PackHuntingSystem {

    private static final Random RNG = new Random();

    private static final double SCAN_RADIUS   = 16.0;
    private static final int    MIN_PACK_SIZE  = 2;      // ≥2 moby = pack hunt
    /**
     * This is 60 ticks between scans per player.
     */
    private static final long   CHECK_INTERVAL_TICKS = 60;  // sprawdzaj co 3s

    private static final Map<UUID, Long>    nextCheckTick  = new HashMap<>();
    /**
     * This is set once and cleared only by remove(), so the warning is sent at most once per
     * player between removals.
     */
    private static final Map<UUID, Boolean> hasWarnedPlayer = new HashMap<>();

    public static void remove(UUID uid) {
        nextCheckTick.remove(uid);
        hasWarnedPlayer.remove(uid);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        UUID uid = player.m_20148_();
        AIStateManager ai = AIStateManager.get(uid);

        // Uruchamiaj tylko od fazy AWARE
        if (ai.getPhase().ordinal() < AIStateManager.Phase.AWARE.ordinal()) return;

        // Nie za często
        long now  = level.m_46467_();
        // With no entry the next check is 0, so the first eligible tick scans at once.
        long next = nextCheckTick.getOrDefault(uid, 0L);
        if (now < next) return;
        // The next check is scheduled before scanning, so a scan that finds no pack still waits
        // the full interval.
        nextCheckTick.put(uid, now + CHECK_INTERVAL_TICKS);

        // Skanuj moby celujące w tego gracza
        AABB box = player.m_20191_().m_82400_(SCAN_RADIUS);
        // The player's box is grown by 16 on every side, a cube rather than a sphere. Only live
        // monsters whose target is this player count.
        List<Monster> nearby = level.m_6443_(Monster.class, box,
                m -> m.m_6084_() && m.m_5448_() == player);

        if (nearby.size() < MIN_PACK_SIZE) return;

        // ── Pack Hunt aktywny ─────────────────────────────────────────────
        // Efekt dla wszystkich moberów w paczce
        for (Monster m : nearby) {
            // The effects last 100 ticks, longer than the 60-tick interval, so they stay
            // continuous while the pack persists.
            m.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 0, false, false));
            // At 3+ mobs, add a second effect
            if (nearby.size() >= 3) {
                // This depends on the whole pack's size, so either every member gets the second
                // effect or none does.
                m.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0, false, false));
            }
        }

        // Pierwsze ostrzeżenie
        if (!hasWarnedPlayer.getOrDefault(uid, false)) {
            hasWarnedPlayer.put(uid, true);
            AIChatSender.send(player,
                    ModLanguage.get("ai.vis.pack_hunting"),
                    ai.getPhase());
        }
    }
}
