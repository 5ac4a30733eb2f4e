/*
 * Drives per-player AI and horror behaviour from Forge events. onPlayerTick keeps a per-player
 * tick counter and fans work out at fixed cadences: AI state and cave entry, timer chat, stalker,
 * disguise and look checks, sleep horror and sanity. onLevelTick runs level-wide systems, and
 * death and login produce messages. Logout drops the player from every per-player store listed,
 * including this class's counter.
 */
package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIResponseEngine;
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.AIVisionServer;
import com.dordarex.ai.ChatMemory;
import com.dordarex.ai.MessageContext;
import com.dordarex.ai.PlayerTracker;
import com.dordarex.ai.SanitySystem;
import com.dordarex.world.ModDimensions;
import com.dordarex.world.MovingAnomalySystem;
import com.dordarex.world.VoidLoadingManager;
import com.dordarex.world.VoidPortalHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class WorldEventHandler {

    /**
     * Every interval used here (4, 10, 20, 30, 200) divides 24000. Resetting the counter at
     * 24000 therefore keeps all cadences aligned, with no skipped or doubled run.
     */
    private static final int MESSAGE_TICK_INTERVAL = 200;
    /**
     * Ticks seen per player since login or the last wrap. The first END tick stores 1, because
     * merge inserts the given value.
     */
    private static final Map<UUID, Integer> playerTickCounters = new HashMap<>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID uid = player.m_20148_();
        int tc = playerTickCounters.merge(uid, 1, Integer::sum);

        // Every 4 ticks the tracker and AI state advance and cave entry is detected.
        if (tc % 4 == 0) {
            AIStateManager ai = AIStateManager.get(uid);
            PlayerTracker tracker = PlayerTracker.get(uid);
            tracker.tick();

            ai.tick(player);

            // A y below 50 counts as a cave. The message fires only on the pass where the stored
            // flag goes from false to true, and the flag is updated even when canSendMessage
            // blocked the message, so that entry is not retried.
            boolean nowInCave = player.m_20186_() < 50;
            if (nowInCave && !tracker.isInCaveLastTick() && ai.canSendMessage()) {
                MessageContext ctx = new MessageContext(player, MessageContext.TriggerType.CAVE_ENTER, tracker.getMobsKilled(), false);
                String msg = ai.generateMessage(ctx);
                if (msg != null) AIChatSender.send(player, msg, ai.getPhase());
            }
            tracker.setInCaveLastTick(nowInCave);

            // Cleared by the first 4-tick pass that sees it set, so other readers of isJustDied
            // get at most that window.
            if (tracker.isJustDied()) tracker.clearJustDied();
        }

        // Every 200 ticks a TIMER message is offered, if the AI allows one.
        if (tc % MESSAGE_TICK_INTERVAL == 0) {
            AIStateManager ai = AIStateManager.get(uid);
            if (ai.canSendMessage()) {
                PlayerTracker tracker = PlayerTracker.get(uid);
                MessageContext ctx = new MessageContext(player, MessageContext.TriggerType.TIMER, tracker.getMobsKilled(), false);
                String msg = ai.generateMessage(ctx);
                if (msg != null) AIChatSender.send(player, msg, ai.getPhase());
            }
        }

        // Stalker handling runs on every tick, not on the counter, as does SleepHorror below.
        if (player.m_9236_() instanceof ServerLevel sl) {
            StalkerBehavior.tick(player, sl);
        }

        if (tc % 20 == 0 && player.m_9236_() instanceof ServerLevel morphLevel) {
            MorphDisguise.tick(player, morphLevel);
        }

        if (tc % 30 == 0 && player.m_9236_() instanceof ServerLevel) {
            // The look ray tests entity boxes within 20 blocks (the block-only pick never hits one).
            Vec3 eye = player.m_146892_();
            // The ray ends 20 blocks along the look direction, the search box is the player's box
            // grown by 20, the player is excluded, and the last argument, 400.0, equals 20
            // squared.
            HitResult hit = ProjectileUtil.m_37287_(player, eye, eye.m_82549_(player.m_20154_().m_82490_(20.0)),
                    player.m_20191_().m_82400_(20.0), e -> e != player, 400.0);
            if (hit instanceof EntityHitResult ehr) {
                Entity target = ehr.m_82443_();
                if (player.m_9236_() instanceof ServerLevel ml) {
                    // Only entity hits reach MorphDisguise.onLook; a miss does nothing.
                    MorphDisguise.onLook(player, target);
                }
            }
        }

        if (player.m_9236_() instanceof ServerLevel sl) {
            SleepHorror.tick(player, sl);
        }

        if (tc % 10 == 0) {
            SanitySystem sanity    = SanitySystem.get(uid);
            // Example: a value of 37000 gives 13000, which counts as night; the window 13000 to
            // 23000 includes both ends.
            long dayTime = player.m_9236_().m_46468_() % 24000;
            boolean isNight = dayTime >= 13000 && dayTime <= 23000;
            boolean inCave   = player.m_20186_() < 50;
            AIStateManager ai  = AIStateManager.get(uid);
            sanity.tick(isNight, inCave, false, ai.getPhase());
        }

        // Wrap the counter once per in-game day
        if (tc >= 24000) playerTickCounters.put(uid, 0);
    }

    /**
     * LivingDeathEvent fires for any living entity. This handler first credits mob kills whose
     * source is a player, then returns unless the entity that died is a player.
     */
    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        // A mob killed by a player counts toward that player's kills.
        if (event.getEntity() instanceof Mob && event.getSource().m_7639_() instanceof ServerPlayer killer) PlayerTracker.get(killer.m_20148_()).onMobKill();
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerTracker tracker = PlayerTracker.get(player.m_20148_());
        tracker.onDeath();

        AIStateManager ai = AIStateManager.get(player.m_20148_());
        if (ai.canSendMessage()) {
            MessageContext ctx = new MessageContext(player, MessageContext.TriggerType.PLAYER_DEATH, tracker.getMobsKilled(), true);
            String msg = ai.generateMessage(ctx);
            if (msg != null) AIChatSender.send(player, msg, ai.getPhase());
        }

        if (player.m_9236_() instanceof ServerLevel sl) {
            MultiplayerSyncHandler.onPlayerDeath(player, sl);
        }
    }

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // Sync runs every 20 level ticks, and only when this level holds more than one player.
        if (level.m_6907_().size() > 1 && level.m_46467_() % 20 == 0) {
            MultiplayerSyncHandler.tick(level);
        }

        // RUN cooldowns count once per server tick, in the overworld's tick.
        if (level.m_46472_() == Level.f_46428_) RunEventSystem.tickCooldowns(level);

        // Moving anomalies in the VOID dimension advance every 60 ticks, and only while a player
        // is in it.
        if (level.m_46472_().equals(ModDimensions.VOID)
                && !level.m_6907_().isEmpty()
                && level.m_46467_() % 60 == 0) {
            MovingAnomalySystem.tick(level);
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Integer division by 24000 means only values below 24000 count as day 0 and get the
        // arrival hint.
        long day = player.m_9236_().m_46468_() / 24000;
        if (day == 0) {
            AIChatSender.sendArrivalHint(player);
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // On rejoin this counter restarts at 1, and WorldAnomalies treats the next anomaly as the
        // first.
        UUID uid = event.getEntity().m_20148_();
        playerTickCounters.remove(uid);
        AIStateManager.remove(uid);
        PlayerTracker.remove(uid);
        SanitySystem.remove(uid);
        ChatMemory.remove(uid);
        AIResponseEngine.remove(uid);
        AIVisionServer.remove(uid);
        AIChatSender.remove(uid);
        PackHuntingSystem.remove(uid);
        RoofStalkerSystem.remove(uid);
        FalseHopeSystem.remove(uid);
        DoppelgangerSystem.remove(uid);
        AbductionSystem.remove(uid);
        WorldTampering.remove(uid);
        MorphDisguise.remove(uid);
        SignMessageSystem.remove(uid);
        HallucinationSystem.remove(uid);
        WorldAnomalies.remove(uid);
        SleepHorror.remove(uid);
        AmbientHorror.remove(uid);
        MultiplayerSyncHandler.remove(uid);
        TorchSnuffSystem.remove(uid);
        ChestAmbushSystem.remove(uid);
        MiningJumpscareSystem.remove(uid);
        AltarBuilder.remove(uid);
        CaveZombieSystem.remove(uid);
        WorldTrapSystem.remove(uid);
        RunEventSystem.remove(uid);
        AIChatResponder.remove(uid);
        NoSleepHorror.remove(uid);
        GiftSystem.remove(uid);
        StalkerBehavior.remove(uid);
        NightApproachSystem.remove(uid);
        AIBaseSystem.remove(uid);
        WindowWatcherPacket.resetLookTicks(uid);
        VoidLoadingManager.remove(uid);
        VoidPortalHandler.remove(uid);
    }
}
