/*
 * Handles use of any of the three summon totems. After the server-side checks it reads the
 * player's AIStateManager, refuses while the phase is DORMANT or DEFEATED, enforces a four-day
 * cooldown shared by all tiers, and applies the tier gates using the first, second and third
 * summon flags. When every check passes it builds an arena at the player, spawns an immortal
 * boss-mode DordaRexEntity above them, advances the flags and phase to the matching boss, plays a
 * sound, records the use time and consumes one totem. Each refusal returns before any world or
 * state change.
 */
package com.dordarex.item;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.boss.BossArenaBuilder;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModEntities;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * One class serves all three totem items; the tier is decided at use time by comparing the held
 * item against the ModItems entries, not by a field.
 */
public class SummonTotemItem extends Item {

    public SummonTotemItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.m_5776_()) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResultHolder.m_19098_(player.m_21120_(hand));

        // State is looked up per player, so the flags, phase and cooldown belong to the user
        // rather than to the totem stack.
        AIStateManager ai = AIStateManager.get(player.m_20148_());

        // Cannot summon while the AI is dormant or already defeated
        if (ai.getPhase() == AIStateManager.Phase.DORMANT || ai.getPhase() == AIStateManager.Phase.DEFEATED) {
            serverPlayer.m_213846_(Component.m_237113_(ModLanguage.get("totem.dormant")));
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        // Cooldown: 4 Minecraft days = 96000 ticks
        long now           = serverLevel.m_46467_();
        // A single timestamp covers every tier, so a tier 1 use also blocks tier 2 for the full
        // cooldown.
        long sinceLastUse  = now - ai.getLastTotemUseTick();
        long COOLDOWN_TICKS = 96000L; // 4 days × 24000 ticks/day

        if (sinceLastUse < COOLDOWN_TICKS) {
            long remainingTicks = COOLDOWN_TICKS - sinceLastUse;
            // Example: sinceLastUse of 30000 leaves 66000 ticks; integer division gives 66000 /
            // 24000 = 2, and adding 1 shows 3 days in the message.
            long remainingDays  = (remainingTicks / 24000L) + 1L;
            serverPlayer.m_213846_(
                Component.m_237113_(
                    String.format(ModLanguage.get("totem.cooldown"), remainingDays)
                )
            );
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        // determine which tier this totem is
        net.minecraft.world.item.Item held = player.m_21120_(hand).m_41720_();
        boolean isT1 = held == ModItems.SUMMON_TOTEM.get();
        boolean isT2 = held == ModItems.SUMMON_TOTEM_2.get();
        boolean isT3 = held == ModItems.SUMMON_TOTEM_3.get();

        // Both flags are read once, before anything below sets them, so a use is judged only on
        // earlier summons.
        boolean boss1Done = ai.isFirstSummon();
        boolean boss2Done = ai.isSecondSummon();

        // Tier 1 totem: can only be used once (never summoned before)
        if (isT1 && boss1Done) {
            serverPlayer.m_213846_(
                Component.m_237113_(ModLanguage.get("totem.tooweak"))
            );
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        // Tier 2 totem: only after boss 1 was summoned (firstSummon true) AND boss 2 not yet done
        if (isT2 && !boss1Done) {
            serverPlayer.m_213846_(
                Component.m_237113_(ModLanguage.get("totem.tooearly"))
            );
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
        if (isT2 && boss2Done) {
            serverPlayer.m_213846_(
                Component.m_237113_(ModLanguage.get("totem.tooweak"))
            );
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        // Tier 3 totem: only after boss 2 was summoned (secondSummon true), and only once
        if (isT3 && !boss2Done) {
            // Tier 3 needs secondSummon, and tier 2 sets that only after firstSummon is already
            // true, so the three totems can succeed only in the order 1, 2, 3.
            serverPlayer.m_213846_(
                Component.m_237113_(ModLanguage.get("totem.tooearly"))
            );
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
        if (isT3 && ai.isThirdSummon()) {
            serverPlayer.m_213846_(
                Component.m_237113_(ModLanguage.get("totem.tooweak"))
            );
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        // build arena around the player's current position
        BossArenaBuilder.build(serverLevel,
                (int) player.m_20185_(),
                (int) player.m_20186_(),
                (int) player.m_20189_());

        // summon the boss just above the player
        DordaRexEntity boss = ModEntities.DORDAREX.get().m_20615_(serverLevel);
        // If the entity cannot be created, the arena already built stays in place and the flags,
        // phase and cooldown below still advance.
        if (boss != null) {
            // The arena call above received coordinates cast to int, which truncates toward zero,
            // so an x of -3.7 became -3 there while the boss keeps the exact -3.7, one block above
            // the player's feet.
            boss.m_6027_(player.m_20185_(),
                         player.m_20186_() + 1.0,
                         player.m_20189_());
            boss.setBossMode(true);
            // NullifyTotemItem is the code shown that clears this flag again.
            boss.setImmortal(true);
            // The visual phase is read before setPhase runs below, so it reflects the state from
            // before this summon.
            boss.setPhaseId(ai.getVisualPhase());
            serverLevel.m_7967_(boss);
        }

        // mark which boss is now active and update AI phase
        if (isT1) {
            // Each branch sets its summon flag so the next tier's gate opens on a later use, then
            // sends its chat line tagged with the phase it just set.
            ai.setFirstSummon(true);
            ai.setPhase(AIStateManager.Phase.BOSS_1);
            AIChatSender.send(serverPlayer, ModLanguage.get("ai.b1.0"), AIStateManager.Phase.BOSS_1);
        } else if (isT2) {
            ai.setSecondSummon(true);
            ai.setPhase(AIStateManager.Phase.BOSS_2);
            AIChatSender.send(serverPlayer, ModLanguage.get("ai.b2.2"), AIStateManager.Phase.BOSS_2);
        } else if (isT3) {
            ai.setThirdSummon(true);
            ai.setPhase(AIStateManager.Phase.BOSS_FINAL);
            AIChatSender.send(serverPlayer, ModLanguage.get("ai.bf.0"), AIStateManager.Phase.BOSS_FINAL);
        }

        // play the summon sound
        serverLevel.m_6263_(null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0f, 0.5f);

        // record the time this totem was used
        ai.setLastTotemUseTick(serverLevel.m_46467_());

        // consume the totem
        player.m_21120_(hand).m_41774_(1);

        // Reached only on success. The cooldown was stamped just before with a fresh read of the
        // game time rather than the earlier now value.
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }
}
