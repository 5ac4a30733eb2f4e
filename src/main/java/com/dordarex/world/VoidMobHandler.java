/*
 * Reacts to each entity joining a server-side level that ModDimensions.isVoid accepts. Every Mob
 * there gets five 6000-tick effects, and Sheep, Cow, Pig and Chicken also get player-targeting and
 * melee goals. Client-side levels, other dimensions and non-Mob entities return early, in that
 * order.
 */
package com.dordarex.world;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Buffuje moby zespawnione w wymiarze void.
 * Ten handler aktywuje się TYLKO dla dordarex:void.
 */
public class VoidMobHandler {

    private static final Set<UUID> buffed = new HashSet<>();

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!ModDimensions.isVoid(level)) return;
        if (!(event.getEntity() instanceof Mob mob)) return;

        applyVoidBuffs(mob);

        // Passywne moby dostają agresywne AI
        if (mob instanceof Sheep || mob instanceof Cow || mob instanceof Pig || mob instanceof Chicken) {
            makeAggressive(mob);
        }
    }

    private void applyVoidBuffs(Mob mob) {
        // Dodatkowe efekty — 5 minut (6000 ticków)
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 6000, 1, false, false)); // Speed II
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 6000, 0, false, false)); // Strength I
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 6000, 0, false, false)); // Regen I
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 6000, 0, false, false)); // Glowing
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 6000, 0, false, false)); // Resistance I
    }

    private void makeAggressive(Mob mob) {
        // Any exception while adding goals is swallowed, so the buffs already applied stay and the
        // join goes ahead. If the first goal is added and the second fails, the mob keeps only the
        // target goal.
        try {
            // The target goal at priority 1 picks the nearest Player, and the true flag requires
            // line of sight. The melee goal at priority 2 with speed 1.4 needs a PathfinderMob, so
            // any other mob only gains a target.
            mob.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(mob,
                Player.class, true));
            if (mob instanceof PathfinderMob pfMob)
                mob.f_21345_.m_25352_(2, new MeleeAttackGoal(pfMob, 1.4, true));
        } catch (Exception ignored) {}
    }
}
