/*
 * Drives night-start events in the overworld: every 20th overworld tick it reads the time of day.
 * In the first 101 ticks of a morning it lets WorldTampering report the night, and in the window
 * 13000 to 13100 it runs each player's night start at most once per day. For each player that
 * start means world tampering, an AI message if allowed, a 30% glitch in AWARE, HOSTILE or HUNT, a
 * 60% DordaRex spawn in HOSTILE or HUNT, and an ambient sound in any phase but DORMANT.
 */
package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.MessageContext;
import com.dordarex.ai.PlayerTracker;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * DordaRex — Night Event Handler
 * Обрабатывает события наступления ночи: сообщения, глитчи,
 * спавн сущности DordaRex в фазах HOSTILE и HUNT.
 */
public class NightEventHandler {

    /**
     * Day index of each player's last night start; the window is checked more than once per night,
     * so this keeps it to one run.
     */
    private final Map<UUID, Long> lastNightMessage = new HashMap<>();
    /**
     * Only overworld ticks reach this counter, so the 20 counts overworld ticks.
     */
    private int nightTickSkip = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (CreatorModeManager.isActive()) return;
        if (level.m_46472_() != Level.f_46428_) return;
        if (++nightTickSkip < 20) return;
        nightTickSkip = 0;

        long dayTime = level.m_46468_() % 24000L;
        // Morning (0 to 100): the night's tampering is reported; onDayStart drops what it reported.
        if (dayTime <= 100) for (ServerPlayer player : level.m_6907_()) WorldTampering.onDayStart(player);
        // The 101-tick window is polled every 20 ticks, so it is hit about five times, and only
        // the first hit per day passes the check below.
        boolean isNight = dayTime >= 13000 && dayTime <= 13100;
        if (!isNight) return;

        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            AIStateManager ai = AIStateManager.get(uid);
            PlayerTracker tracker = PlayerTracker.get(uid);

            // Whole days elapsed, for example a time of 61000 gives day 2.
            long currentDay = level.m_46468_() / 24000L;
            Long lastMsg = lastNightMessage.get(uid);
            if (lastMsg != null && lastMsg == currentDay) continue;
            // Stored before any effect runs, so a failure later in this loop does not repeat the
            // night start on the next poll.
            lastNightMessage.put(uid, currentDay);

            // ── ТАМПЕРИНГ С МИРОМ ───────────────────────────────────
            WorldTampering.onNightStart(player, level);
            // ────────────────────────────────────────────────────────

            if (ai.canSendMessage()) {
                MessageContext ctx = new MessageContext(player,
                    MessageContext.TriggerType.NIGHT_START,
                    tracker.getMobsKilled(), false);
                // A null message is simply skipped.
                String msg = ai.generateMessage(ctx);
                if (msg != null) {
                    AIChatSender.send(player, msg, ai.getPhase());
                }
            }

            if (ai.getPhase() == AIStateManager.Phase.AWARE
                    || ai.getPhase() == AIStateManager.Phase.HOSTILE
                    || ai.getPhase() == AIStateManager.Phase.HUNT) {
                if (Math.random() < 0.3) {
                    AIChatSender.sendGlitch(player);
                }
            }

            if (ai.getPhase() == AIStateManager.Phase.HOSTILE
                    || ai.getPhase() == AIStateManager.Phase.HUNT) {
                if (Math.random() < 0.6) {
                    // The spawn has no cooldown of its own; the once-per-day guard above limits it
                    // to one roll per night.
                    spawnDordaRex(level, player);
                }
            }

            if (ai.getPhase() != AIStateManager.Phase.DORMANT) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 0.5f, 0.3f);
            }
        }
    }

    /**
     * Any exception during creation or placement is caught and ignored, so the spawn is skipped
     * and the tick continues.
     */
    private void spawnDordaRex(ServerLevel level, ServerPlayer player) {
        try {
            EntityType<? extends DordaRexEntity> type =
                ModEntities.DORDAREX.get();
            DordaRexEntity entity = type.m_20615_(level);
            if (entity == null) return;

            // Устанавливаем фазу визуалки ДО добавления в мир
            AIStateManager ai = AIStateManager.get(player.m_20148_());
            entity.setPhaseId(ai.getVisualPhase());

            double angle = Math.random() * Math.PI * 2;
            // Spawns 20 to 40 blocks away on the terrain of its own column. It has no
            // NightApproachSystem state, so that system never moves or removes it.
            double dist = 20 + Math.random() * 20;
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            // Height comes from the terrain heightmap at the rounded-down column, ignoring leaves.
            double y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));

            entity.m_7678_(x, y, z, 0, 0);
            level.m_7967_(entity);
        } catch (Exception ignored) {}
    }
}
