/*
 * Runs a chase by a DordaRex entity at night, from a level tick handler that acts on the overworld
 * on every fifth pass. For each player it either advances an approach already running or, if the
 * player qualifies, starts a new one. A new approach needs a phase from HOSTILE up to but not
 * including BOSS_1, the evening or night window, a four-day cooldown and a 3% roll. spawnApproach
 * places an immortal, sword-armed entity 45 to 60 blocks away and stores an ApproachState in a
 * static map keyed by player UUID. tickApproach then walks the entity toward the player, freezes
 * the player's speed at 20 blocks and ends with a jump scare and a wake-up at home at 5 blocks. It
 * also ends the approach at dawn or after a timeout, and endApproach and the jump-scare path both
 * undo the freeze, discard the entity and clear the client.
 */
package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.client.ChestSlamPacket;
import com.dordarex.client.NightApproachPacket;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModEntities;
import com.dordarex.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * DordaRex — Night Approach System
 * Механика: Ночное приближение «преследователя»
 *
 * Суть:
 *   Вечером и ночью, в фазах от HOSTILE до BOSS_1 (не включая), существует небольшой
 *   случайный шанс (3% за проверку) что в радиусе 45–60 блоков
 *   от игрока появляется сущность DordaRex.
 *
 *   Она ИДЁТ к игроку по ландшафту шагами (при застревании — рывком вперёд).
 *   При 20 блоках — игрок ЗАМЕРЗАЕТ на месте (модификатор скорости).
 *   При 5 блоках — jump scare chest slam + пробуждение дома.
 *
 * Двигается ТОЛЬКО в вечернее/ночное время (12000–23000 тиков).
 * Исчезает в 23000+ (рассвет), или если за 2 минуты не дошёл (пока игрок не заморожен).
 */
public class NightApproachSystem {

    /**
     * One generator shared by the spawn angle, the spawn distance and the per-poll trigger roll.
     */
    private static final Random RNG = new Random();

    // ── Состояния ──────────────────────────────────────────────────────────
    /** Активные приближения: playerUUID → ApproachState */
    private static final Map<UUID, ApproachState> states = new HashMap<>();
    /** Последнее ночное событие NightApproach (день) */
    private static final Map<UUID, Integer> lastTriggerDay = new HashMap<>();

    /**
     * Fixed id, so setFrozen can tell whether the modifier is already applied and can remove that
     * exact modifier later.
     */
    private static final UUID FREEZE_MOD_UUID =
        UUID.fromString("a17e9b1a-5c9e-4f3a-9d0e-3c8f4a2b7d61");

    // ── Константы ──────────────────────────────────────────────────────────
    private static final double SPAWN_DIST_MIN    = 45.0;
    /**
     * Together with SPAWN_DIST_MIN this gives a spawn radius drawn uniformly from 45 up to 60
     * blocks.
     */
    private static final double SPAWN_DIST_MAX    = 60.0;
    private static final double WARN_DIST         = 40.0;  // предупреждение
    /**
     * Checked before JUMPSCARE_DIST in tickApproach, so a player is frozen on the same poll at the
     * latest.
     */
    private static final double FREEZE_DIST       = 20.0;  // игрок застывает
    private static final double JUMPSCARE_DIST    = 5.0;   // критическое сближение
    private static final double STEP_SPEED        = 0.13;
    /**
     * Used both to gate onServerTick and as the amount added to aliveTicks and stuckTicks, so
     * those counters are in game ticks.
     */
    private static final int    POLL_INTERVAL     = 5;     // тики между обновлениями
    private static final int    MIN_COOLDOWN_DAYS = 4;     // не чаще 1 раз в 4 дня
    private static final float  TRIGGER_CHANCE_PER_CHECK = 0.03f; // 3% за проверку
    /**
     * aliveTicks grows by 5 per poll, so the check first passes on the 481st poll (2405 > 2400),
     * and only while the player is not frozen.
     */
    private static final int    GIVE_UP_TICKS     = 2400;  // 120 сек → уходит
    /**
     * stuckTicks grows by 5 per slow poll, so the lunge fires on the 13th slow poll in a row (65 >
     * 60).
     */
    private static final int    STUCK_TICKS_THRESHOLD = 60; // тики без прогресса до рывка

    /**
     * Instance counter; because the dimension check comes first, only overworld ticks advance it.
     */
    private int pollTickSkip = 0;

    // ── Главный тик ────────────────────────────────────────────────────────
    @SubscribeEvent
    public void onServerTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (CreatorModeManager.isActive()) return;
        if (level.m_46472_() != Level.f_46428_) return;

        // Lets the rest run once every POLL_INTERVAL overworld ticks: passes 1 to 4 return, and
        // the 5th resets the counter and continues.
        if (++pollTickSkip < POLL_INTERVAL) return;
        pollTickSkip = 0;

        // Time of day within one 24000-tick day; the window 12000 up to 22999 counts as evening or
        // night.
        long dayTime = level.m_46468_() % 24000L;
        boolean eveningOrNight = dayTime >= 12000L && dayTime < 23000L;

        // Every player of the server, so an approach whose player left the overworld still ends.
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            UUID uid = player.m_20148_();

            // 1. Обновляем существующее приближение
            ApproachState state = states.get(uid);
            // A running approach is advanced regardless of time or phase, because tickApproach
            // decides itself when to end it.
            if (state != null) {
                tickApproach(player, level, state);
                continue;
            }

            // 2. Проверяем шанс запуска (только ночью, только HOSTILE+)
            if (player.m_9236_() != level) continue;
            if (!eveningOrNight)        continue;
            if (player.m_5803_())       continue;

            AIStateManager ai = AIStateManager.get(uid);
            // The two phase checks keep the ordinal range HOSTILE up to, but not including,
            // BOSS_1.
            if (ai.getPhase().ordinal() < AIStateManager.Phase.HOSTILE.ordinal()) continue;
            if (ai.getPhase().ordinal() >= AIStateManager.Phase.BOSS_1.ordinal()) continue;
            if (NoSleepHorror.isInNightmare(uid)) continue;

            // Cooldown: не чаще 1 раза в 4 игровых дня
            int currentDay = ai.getWorldDay();
            // The default -999 makes the first check pass; for example, a trigger on day 10 blocks
            // days 11 to 13, and day 14 (difference 4) is allowed.
            int lastDay    = lastTriggerDay.getOrDefault(uid, -999);
            if (currentDay - lastDay < MIN_COOLDOWN_DAYS) continue;

            // Skips unless the float falls within 0.03, so about 3% of eligible polls start an
            // approach.
            if (RNG.nextFloat() > TRIGGER_CHANCE_PER_CHECK) continue;

            // Запускаем приближение
            lastTriggerDay.put(uid, currentDay);
            spawnApproach(player, level, ai);
        }
    }

    // ── Запуск приближения ─────────────────────────────────────────────────
    private void spawnApproach(ServerPlayer player, ServerLevel level, AIStateManager ai) {
        double angle = RNG.nextDouble() * Math.PI * 2.0;
        // For example, a draw of 0.5 gives 45 + 0.5 × 15 = 52.5 blocks along a random angle.
        double dist  = SPAWN_DIST_MIN + RNG.nextDouble() * (SPAWN_DIST_MAX - SPAWN_DIST_MIN);
        double x = player.m_20185_() + Math.cos(angle) * dist;
        double z = player.m_20189_() + Math.sin(angle) * dist;
        // The spawn height comes from the terrain heightmap at the rounded-down column, ignoring
        // leaves.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));

        EntityType<? extends DordaRexEntity> type =
            ModEntities.DORDAREX.get();
        DordaRexEntity entity = type.m_20615_(level);
        // No state is stored when creation fails, so the player falls back to the cooldown path.
        if (entity == null) return;

        entity.m_7678_(x, y, z, 0.0f, 0.0f);
        entity.m_21557_(true);
        entity.setBossMode(false);
        entity.setImmortal(true); // нельзя убить — только жертва сбежит или проснётся
        entity.m_20225_(true);

        // Даём зачарованный меч
        ItemStack sword = new ItemStack(Items.f_42388_);
        sword.m_41663_(Enchantments.f_44977_, 1);
        entity.m_21008_(InteractionHand.MAIN_HAND, sword);
        entity.m_21409_(EquipmentSlot.MAINHAND, 0f);

        level.m_7967_(entity);

        ApproachState state = new ApproachState();
        state.entity = entity;
        // Storing the state is what makes later polls route this player to tickApproach.
        states.put(player.m_20148_(), state);

        // Первый звук
        level.m_5594_(null, entity.m_20183_(),
            ModSounds.NIGHTMARE_GLITCH_HEAVY.get(), SoundSource.AMBIENT,
            0.35f, 0.7f);
        AIChatSender.sendImportant(player, ModLanguage.get("ai.approach.start"), ai.getPhase());
        // Предупреждаем клиент (мягко)
        NightApproachPacket.sendSync(player, entity.m_19879_(), true, false);
    }

    // ── Обновление приближения ─────────────────────────────────────────────
    private void tickApproach(ServerPlayer player, ServerLevel level, ApproachState state) {
        DordaRexEntity entity = state.entity;
        // Ends silently when the entity is gone or the player has changed level; the player is
        // still reached because onServerTick iterates every server player.
        if (entity == null || !entity.m_6084_() || player.m_9236_() != level) {
            endApproach(player, state, false);
            return;
        }

        // Counts roughly elapsed game ticks, since this method runs once per POLL_INTERVAL ticks.
        state.aliveTicks += POLL_INTERVAL;
        double dist = entity.m_20270_(player);

        // Слишком долго — уходит
        if (!state.frozen && state.aliveTicks > GIVE_UP_TICKS) {
            endApproach(player, state, true);
            return;
        }

        // День — уходит
        long dayTime = level.m_46468_() % 24000L;
        // Same window as eveningOrNight: the entity leaves from 23000 on or before 12000.
        if (dayTime >= 23000L || dayTime < 12000L) {
            endApproach(player, state, true);
            return;
        }

        // FREEZE — игрок застывает
        if (!state.frozen && dist <= FREEZE_DIST) {
            state.frozen = true;
            setFrozen(player, true);
            NightApproachPacket.sendSync(player, entity.m_19879_(), true, true);
        }

        // JUMPSCARE
        if (dist <= JUMPSCARE_DIST) {
            // Returns right after, because that path has already removed the entity and the state.
            triggerJumpscareAndWake(player, level, state);
            return;
        }

        // Продолжаем двигаться шагами к игроку
        moveTowardsPlayer(entity, player, level, state);

        // Смотрим на игрока
        entity.snapLookAt(player);
    }

    // ── Движение к игроку по ландшафту ────────────────────────────────────
    private void moveTowardsPlayer(DordaRexEntity entity, ServerPlayer player,
                                    ServerLevel level, ApproachState state) {
        double dx = player.m_20185_() - entity.m_20185_();
        double dz = player.m_20189_() - entity.m_20189_();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // Guards the division by horiz below when the entity stands on the player's column.
        if (horiz < 0.001) return;

        // Шаг к игроку — имитируем "ходьбу"
        double step = 0.65;
        // Moves 0.65 blocks along the unit vector toward the player; the vertical position is
        // taken from the terrain afterwards.
        double newX = entity.m_20185_() + (dx / horiz) * step;
        double newZ = entity.m_20189_() + (dz / horiz) * step;

        // Проверяем застревание (страховка анти-стоп)
        double remaining = Math.sqrt((player.m_20185_()-newX)*(player.m_20185_()-newX)
                                   + (player.m_20189_()-newZ)*(player.m_20189_()-newZ));
        // Progress is the drop in remaining distance since the previous poll. A still player gives
        // about 0.65, which resets the counter. A player moving away at the same pace gives near
        // 0, which counts as stuck, and the first call compares against MAX_VALUE, so it never
        // counts.
        if (state.lastDist - remaining < 0.15) {
            state.stuckTicks += POLL_INTERVAL;
        } else {
            state.stuckTicks = 0;
        }
        state.lastDist = remaining;

        // After about 65 ticks of slow progress, the step is replaced by a 4-block jump and the
        // counter restarts.
        if (state.stuckTicks > STUCK_TICKS_THRESHOLD) {
            // Телепортируемся еще ближе вместо того чтобы застревать на месте
            state.stuckTicks = 0;
            newX = entity.m_20185_() + (dx / horiz) * 4.0;
            newZ = entity.m_20189_() + (dz / horiz) * 4.0;
            // Дым на месте рывка
            level.m_8767_(ParticleTypes.f_123762_,
                entity.m_20185_(), entity.m_20186_()+1, entity.m_20189_(), 8, 0.2, 0.3, 0.2, 0.01);
        }
        
        // Snaps the new position onto the terrain surface, so the entity climbs and descends with
        // the landscape.
        int newY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            Mth.m_14107_(newX), Mth.m_14107_(newZ));
        entity.m_6034_(newX, newY, newZ);
    }

    // ── Управление замораживанием ──────────────────────────────────────────
    private void setFrozen(ServerPlayer player, boolean freeze) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed == null) return;

        if (freeze) {
            // Checked first so repeated freeze calls leave a single modifier.
            if (speed.m_22111_(FREEZE_MOD_UUID) == null) {
                // MULTIPLY_TOTAL scales the final speed by 1 + (-1) = 0, which stops walking
                // without changing the base value.
                speed.m_22118_(new AttributeModifier(
                    FREEZE_MOD_UUID, "dordarex_night_approach_freeze", -1.0,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        } else {
            // Removing by the fixed id undoes the freeze; it is called from both end paths.
            speed.m_22120_(FREEZE_MOD_UUID);
        }
    }

    // ── Jump scare + пробуждение ───────────────────────────────────────────
    private void triggerJumpscareAndWake(ServerPlayer player, ServerLevel level,
                                          ApproachState state) {
        UUID uid = player.m_20148_();

        // Снимаем застывание
        setFrozen(player, false);
        // Entity id -1 with both flags false tells the client the approach is over, the same
        // signal endApproach sends.
        NightApproachPacket.sendSync(player, -1, false, false);

        // Убираем сущность
        if (state.entity != null && state.entity.m_6084_())
            state.entity.m_142687_(Entity.RemovalReason.DISCARDED);
        // Removed before the teleport, so the next poll treats the player as having no approach
        // and the cooldown applies again.
        states.remove(uid);

        // ChestSlam jump scare + пробуждение дома
        ChestSlamPacket.sendTrigger(player);
        wakeUpAtHome(player);
        AIStateManager ai = AIStateManager.get(uid);
        AIChatSender.sendImportant(player, ModLanguage.get("ai.approach.wake"), ai.getPhase());
    }

    private void wakeUpAtHome(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        // The bed is used only if it is set and lies in the overworld; otherwise the overworld's
        // shared spawn point is used.
        BlockPos bedPos  = player.m_8961_();
        ResourceKey<Level> bedDim = player.m_8963_();
        BlockPos wakePos = (bedPos != null && bedDim == Level.f_46428_)
            ? bedPos : overworld.m_220360_();

        // The next morning; the day count goes on.
        overworld.m_8615_((overworld.m_46468_() / 24000L + 1L) * 24000L + 1000L);
        // Adding 0.5 centres the player on the block, and 0.2 lifts them slightly above it.
        player.m_8999_(overworld,
            wakePos.m_123341_() + 0.5, wakePos.m_123342_() + 0.2, wakePos.m_123343_() + 0.5,
            player.m_146908_(), 0);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, false));
    }

    // ── Конец приближения ──────────────────────────────────────────────────
    private void endApproach(ServerPlayer player, ApproachState state, boolean sendEscapeMsg) {
        UUID uid = player.m_20148_();
        setFrozen(player, false);
        // Only discards an entity that is still alive, so it is safe to call after the entity has
        // died or was removed.
        if (state.entity != null && state.entity.m_6084_())
            state.entity.m_142687_(Entity.RemovalReason.DISCARDED);
        states.remove(uid);
        NightApproachPacket.sendSync(player, -1, false, false);

        // True for dawn and the timeout, false when the entity or the player's level was lost.
        if (sendEscapeMsg) {
            AIStateManager ai = AIStateManager.get(uid);
            AIChatSender.send(player, ModLanguage.get("ai.approach.escape"), ai.getPhase());
        }
    }

    // ── Полная очистка состояния игрока ───────────────────────────────────
    public static void remove(UUID uid) {
        // Drops the state and discards the entity without removing the speed modifier or sending a
        // packet or message.
        ApproachState state = states.remove(uid);
        if (state != null && state.entity != null && state.entity.m_6084_())
            state.entity.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    // ── Вспомогательный класс ──────────────────────────────────────────────
    private static class ApproachState {
        /**
         * The entity this approach moves, or null, which tickApproach treats as an ended approach.
         */
        DordaRexEntity entity;
        /**
         * Set once at FREEZE_DIST; it also suspends the GIVE_UP_TICKS timeout.
         */
        boolean frozen    = false;
        int     aliveTicks = 0;
        int     stuckTicks = 0;
        /**
         * Starts at MAX_VALUE so the first distance comparison always shows progress.
         */
        double  lastDist   = Double.MAX_VALUE;
    }
}
