/*
 * Periodically drops a phase-dependent item stack near each overworld player's spawn point and
 * sends them a matching chat line. The tick handler reacts to end-of-tick events on the overworld,
 * does its work only on every 100th one, and for each player compares elapsed level time with a
 * per-phase interval. The last-gift times live in the shared lastGiftTick map. When a player is
 * due, a 40% roll decides between calling leaveGift and just restarting that player's timer.
 * leaveGift picks the location, asks pickGift for a stack and giftMessage for the text, then
 * spawns an item entity; remove forgets a player's timer.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIStateManager;
import com.dordarex.lang.ModLanguage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Zostawia losowe przedmioty dla gracza w Overworld co pewien czas.
 * Gifty pojawiają się od fazy AWAKENING.
 */
public class GiftSystem {

    /**
     * Shared by every instance and every call; it draws the due-time rolls, the item picks and the
     * message picks.
     */
    private static final Random RNG = new Random();

    // UUID -> ostatni tick kiedy zostawił gift
    private static final Map<UUID, Long> lastGiftTick = new HashMap<>();

    /**
     * Dropping the entry makes the player count as last gifted at time 0 again, so their first
     * gift becomes possible as soon as level time reaches their phase interval.
     */
    public static void remove(UUID uid) {
        lastGiftTick.remove(uid);
    }

    // Co ile ticków (1 tick = 0.05s) można dać gift danej fazie
    private static int giftIntervalTicks(AIStateManager.Phase phase) {
        // Later phases wait less: 72000 ticks at AWAKENING, falling to 6000 in the boss phases.
        // The default of Integer.MAX_VALUE keeps the elapsed-time check in onTick skipping players
        // in any phase not listed.
        return switch (phase) {
            case AWAKENING -> 72000;
            case AWARE     -> 48000;
            case HOSTILE   -> 24000;
            case HUNT      -> 12000;
            case BOSS_1, BOSS_2, BOSS_FINAL -> 6000;
            default        -> Integer.MAX_VALUE; // brak giftów przed awakening
        };
    }

    /**
     * Counts only overworld end-phase ticks, because the earlier returns leave before it is
     * incremented. It is kept per instance, unlike the static timer map.
     */
    private int skipTick = 0;

    @SubscribeEvent
    public void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;

        // Sprawdzaj co 100 ticków żeby nie obciążać serwera
        if (++skipTick < 100) return;
        skipTick = 0;

        // Read once per pass, so every player handled in this pass is compared against, and
        // stamped with, the same time value.
        long now = level.m_46467_();

        for (ServerPlayer player : level.m_6907_()) {
            UUID uid = player.m_20148_();
            AIStateManager ai = AIStateManager.get(uid);

            int interval = giftIntervalTicks(ai.getPhase());
            // A player with no entry counts as last gifted at time 0.
            long last    = lastGiftTick.getOrDefault(uid, 0L);
            // Because this runs only every 100 ticks, a gift can come up to about 99 ticks after
            // the interval has elapsed. For example, AWARE with last = 10000 becomes due at 58000
            // and is checked at the next sampled tick.
            if (now - last < interval) continue;

            // Stała szansa na gift
            float chance = 0.4f;
            // nextFloat lies in [0,1), so values above 0.4 skip, which is about 60% of due rolls.
            // Either way the timer restarts, so a missed roll waits a whole interval again.
            if (RNG.nextFloat() > chance) {
                lastGiftTick.put(uid, now); // nie zostawiaj, ale resetuj timer
                continue;
            }

            leaveGift(level, player, ai.getPhase());
            lastGiftTick.put(uid, now);
        }
    }

    /**
     * Uses the respawn position only when it is set and its dimension is the overworld constant;
     * otherwise it uses the player's position. The int cast truncates toward zero, so x = -3.7
     * becomes -3. The heightmap lookup then lifts the point to the top of that column.
     */
    private void leaveGift(ServerLevel level, ServerPlayer player, AIStateManager.Phase phase) {
        // Miejsce — przy spawnie (łóżku) gracza; a spawn point in another dimension is not used
        // here, in the overworld.
        BlockPos spawnPos = player.m_8961_() != null && player.m_8963_() == Level.f_46428_
                ? player.m_8961_()
                : new BlockPos((int) player.m_20185_(), (int) player.m_20186_(), (int) player.m_20189_());

        // Szukaj najwyższego bloku przy spawnie
        BlockPos dropPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnPos);

        // Wybierz gift w zależności od fazy
        ItemStack gift = pickGift(phase);
        // If the picked stack fails this check, nothing spawns and no message or log line is
        // produced, yet onTick still restarts the timer.
        if (gift.m_41619_()) return;

        // Zostaw na podłodze
        ItemEntity entity =
                new ItemEntity(level,
                        dropPos.m_123341_() + 0.5, dropPos.m_123342_() + 0.5, dropPos.m_123343_() + 0.5,
                        gift);
        entity.m_32060_();
        level.m_7967_(entity);

        // Krótka wiadomość
        String[] msgs = giftMessage(phase);
        // A uniform pick from the phase's array; every array here has three entries.
        String msg = msgs[RNG.nextInt(msgs.length)];
        player.m_213846_(Component.m_237113_(msg));

        DordaRex.LOGGER.info("[DordaRex] Gift left for {} at {}", player.m_7755_().getString(), dropPos);
    }

    /**
     * Each branch builds a fresh array of new stacks and returns one uniformly, so a returned
     * stack is not shared between calls. HUNT and the three boss phases share one pool, and any
     * other phase gets the default constant.
     */
    private ItemStack pickGift(AIStateManager.Phase phase) {
        return switch (phase) {
            case AWAKENING -> {
                ItemStack[] choices = {
                        new ItemStack(Items.f_42583_),
                        new ItemStack(Items.f_42500_),
                        new ItemStack(Items.f_42414_)
                };
                yield choices[RNG.nextInt(choices.length)];
            }
            case AWARE -> {
                ItemStack[] choices = {
                        new ItemStack(Items.f_42526_),
                        new ItemStack(Items.f_42591_),
                        new ItemStack(Items.f_42049_),
                        new ItemStack(Items.f_42592_)
                };
                yield choices[RNG.nextInt(choices.length)];
            }
            case HOSTILE -> {
                ItemStack[] choices = {
                        new ItemStack(Items.f_42484_),
                        new ItemStack(Items.f_41999_),
                        new ItemStack(Items.f_42588_),
                        new ItemStack(Items.f_41951_)
                };
                yield choices[RNG.nextInt(choices.length)];
            }
            case HUNT, BOSS_1, BOSS_2, BOSS_FINAL -> {
                ItemStack[] choices = {
                        new ItemStack(Items.f_42681_),
                        new ItemStack(Items.f_42678_),
                        new ItemStack(Items.f_42730_),
                        new ItemStack(Items.f_42729_)
                };
                yield choices[RNG.nextInt(choices.length)];
            }
            default -> ItemStack.f_41583_;
        };
    }

    /**
     * The text comes from ModLanguage keys. HUNT, the boss phases and any unlisted phase all use
     * the hunt keys through the default branch.
     */
    private String[] giftMessage(AIStateManager.Phase phase) {
        return switch (phase) {
            case AWAKENING -> new String[]{
                    ModLanguage.get("gift.msg.awakening.0"),
                    ModLanguage.get("gift.msg.awakening.1"),
                    ModLanguage.get("gift.msg.awakening.2")
            };
            case AWARE -> new String[]{
                    ModLanguage.get("gift.msg.aware.0"),
                    ModLanguage.get("gift.msg.aware.1"),
                    ModLanguage.get("gift.msg.aware.2")
            };
            case HOSTILE -> new String[]{
                    ModLanguage.get("gift.msg.hostile.0"),
                    ModLanguage.get("gift.msg.hostile.1"),
                    ModLanguage.get("gift.msg.hostile.2")
            };
            default -> new String[]{
                    ModLanguage.get("gift.msg.hunt.0"),
                    ModLanguage.get("gift.msg.hunt.1"),
                    ModLanguage.get("gift.msg.hunt.2")
            };
        };
    }
}
