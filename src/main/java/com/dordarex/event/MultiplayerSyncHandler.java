package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.lang.ModLanguage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * DordaRex — Multiplayer Sync Handler
 *
 * Переносит события одного игрока на соседних игроков (в радиусе SHARED_RADIUS),
 * создавая впечатление что DordaRex "один" и видит всех сразу.
 *
 * Эффекты в мультиплеере:
 *  - Эффекты на экране у соседей (Darkness / Nausea)
 *  - DordaRex может "переключить" фокус на другого игрока через сообщения
 *  - При смерти одного игрока все рядом узнают кто умер
 *  - Периодические групповые сообщения всем игрокам
 */
public class MultiplayerSyncHandler {

    private static final Random RNG = new Random();

    /** Радиус для считания игроков "одной пачкой" */
    private static final double SHARED_RADIUS = 100.0;

    /** Очередь синхронизации: игрок А действие → применить к игроку Б */
    private static final Map<UUID, List<SyncEvent>> pendingSync = new HashMap<>();

    public enum SyncEventType {
        STALKER_SPRINT,        // DordaRex бегал за кем-то → все паникуют
        AMBIENT_MESSAGE,       // Групповое сообщение всем
        SCREEN_EFFECT,         // Эффект на всех
        MOB_FOCUS_SWITCH,      // DordaRex "переключил фокус"
        SHARED_DEATH_MSG       // Кто-то умер — все знают
    }

    /** Добавить событие в очередь синхронизации */
    public static void queueEvent(UUID sourcePlayer, SyncEventType type, String data) {
        // Each source player has its own queue. Events wait for the next tick that has two or more
        // players, and are dropped there once older than 5 seconds.
        pendingSync.computeIfAbsent(sourcePlayer, k -> new ArrayList<>())
            .add(new SyncEvent(type, data, System.currentTimeMillis()));
    }

    /** Обрабатывает очередь синхронизации для игроков уровня */
    public static void tick(ServerLevel level) {
        List<ServerPlayer> players = level.m_6907_();
        // With fewer than two players the whole queue is discarded rather than kept, so events
        // queued while alone never replay when someone joins.
        if (players.size() < 2) {
            pendingSync.clear();
            return; // Мультиплеер = минимум 2 игрока
        }

        // Удаляем устаревшие события (старше 5 секунд)
        long now = System.currentTimeMillis();
        // Age is measured with System.currentTimeMillis, so the 5000 ms limit counts real time
        // rather than game ticks and keeps running through server lag.
        pendingSync.values().forEach(list -> list.removeIf(e -> now - e.timestamp > 5000));
        pendingSync.entrySet().removeIf(e -> e.getValue().isEmpty());

        // Применяем события к соседям
        for (Map.Entry<UUID, List<SyncEvent>> entry : new HashMap<>(pendingSync).entrySet()) {
            UUID sourceId = entry.getKey();
            ServerPlayer source = findPlayer(players, sourceId);
            // A source no longer in this level loses its whole queue, including a death message
            // queued just before it left.
            if (source == null) { pendingSync.remove(sourceId); continue; }

            // Both the map and each list are iterated as copies because entries are removed while
            // looping.
            for (SyncEvent event : new ArrayList<>(entry.getValue())) {
                List<ServerPlayer> nearby = getNearbyPlayers(source, players, SHARED_RADIUS);
                if (nearby.isEmpty()) continue;
                applyToNearby(source, nearby, event, level);
            }
            // The source's queue is cleared even when nobody was nearby, so its events are not
            // retried on a later tick.
            pendingSync.remove(sourceId);
        }

        // Каждые 200 игровых тиков — групповые сообщения
        if (level.m_46467_() % 200 == 0) {
            tickGroupAIMessages(players, level);
        }
    }

    private static void applyToNearby(ServerPlayer source, List<ServerPlayer> nearby,
                                      SyncEvent event, ServerLevel level) {
        for (ServerPlayer target : nearby) {
            // getNearbyPlayers already drops the source by reference. This UUID check also covers
            // the same player showing up as a different object.
            if (target.m_20148_().equals(source.m_20148_())) continue;
            switch (event.type) {
                case STALKER_SPRINT -> {
                    // The flags false, false make both effects non-ambient and without particles.
                    // 60 and 80 ticks are 3 and 4 seconds at 20 ticks per second.
                    target.m_7292_(new MobEffectInstance(
                        MobEffects.f_216964_, 60, 0, false, false));
                    target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19604_, 80, 0, false, false));
                    // Сообщение
                    com.dordarex.ai.AIStateManager ai = com.dordarex.ai.AIStateManager.get(target.m_20148_());
                    // About 60% of targets get one of three keys, mp.sync.stalker.0 to .2.
                    if (RNG.nextFloat() < 0.6f) {
                        AIChatSender.send(target, ModLanguage.get(
                            "mp.sync.stalker." + RNG.nextInt(3)), ai.getPhase());
                    }
                }
                case AMBIENT_MESSAGE -> {
                    com.dordarex.ai.AIStateManager ai = com.dordarex.ai.AIStateManager.get(target.m_20148_());
                    // Only this case honours canSendMessage. The other cases send regardless of
                    // the target's message limit.
                    if (ai.canSendMessage())
                        AIChatSender.send(target, event.data, ai.getPhase());
                }
                case SCREEN_EFFECT -> {
                    target.m_7292_(new MobEffectInstance(
                        MobEffects.f_216964_, 40, 0, false, false));
                }
                case MOB_FOCUS_SWITCH -> {
                    com.dordarex.ai.AIStateManager ai = com.dordarex.ai.AIStateManager.get(target.m_20148_());
                    if (RNG.nextFloat() < 0.4f) {
                        AIChatSender.send(target,
                            ModLanguage.get("mp.sync.focus." + RNG.nextInt(2)), ai.getPhase());
                    }
                }
                case SHARED_DEATH_MSG -> {
                    com.dordarex.ai.AIStateManager ai = com.dordarex.ai.AIStateManager.get(target.m_20148_());
                    // The death text is the mp.sync.death template with the source's name filled
                    // in by String.format. The event's data string is not used here.
                    AIChatSender.send(target,
                        String.format(ModLanguage.get("mp.sync.death"),
                            source.m_7755_().getString()), ai.getPhase());
                }
            }
        }
    }

    private static void tickGroupAIMessages(List<ServerPlayer> players, ServerLevel level) {
        if (players.size() < 2) return;
        // Первый подходящий игрок (AWARE+, может писать, 5% шанс) запускает групповое сообщение
        for (ServerPlayer p : players) {
            AIStateManager ai = AIStateManager.get(p.m_20148_());
            // The phase must be AWARE or later by enum order. The 5% roll is made for each
            // eligible player, in list order.
            if (ai.getPhase().ordinal() < AIStateManager.Phase.AWARE.ordinal()
                    || !ai.canSendMessage()
                    || RNG.nextFloat() > 0.05f) continue;
            // Групповое сообщение
            String groupMsg = ModLanguage.get("mp.group." + RNG.nextInt(4));
            // The message goes to every player in the level, regardless of distance, phase or
            // canSendMessage.
            for (ServerPlayer target : players) {
                AIStateManager targetAi = AIStateManager.get(target.m_20148_());
                AIChatSender.send(target, groupMsg, targetAi.getPhase());
            }
            // At most one group message per call, from the first player whose roll succeeds.
            break;
        }
    }

    public static List<ServerPlayer> getNearbyPlayers(ServerPlayer source, List<ServerPlayer> all, double radius) {
        List<ServerPlayer> result = new ArrayList<>();
        for (ServerPlayer p : all) {
            if (p == source) continue;
            // The bound is inclusive, so a player exactly 100 blocks away counts as nearby.
            if (p.m_20270_(source) <= radius) result.add(p);
        }
        return result;
    }

    private static ServerPlayer findPlayer(List<ServerPlayer> players, UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    /** Публичный метод для других хэндлеров */
    public static void onPlayerDeath(ServerPlayer player, ServerLevel level) {
        // Data is empty because the death text is built from the source's name when it is applied.
        queueEvent(player.m_20148_(), SyncEventType.SHARED_DEATH_MSG, "");
    }

    private record SyncEvent(SyncEventType type, String data, long timestamp) {}

    /**
     * Drops pending events for this player only; other players' queues are untouched.
     */
    public static void remove(UUID uid) { pendingSync.remove(uid); }
}
