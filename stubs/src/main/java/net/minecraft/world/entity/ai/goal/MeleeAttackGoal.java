// Stand-in for Minecraft 1.20.1: walks straight to the mob's target and hits it when in reach,
// once every 20 ticks, with the mob's attack damage.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private int cooldown;

    /**
     * followEvenIfNotSeen is ignored, and movement is a straight step rather than the game's
     * pathfinding.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override public void tick() {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_() || target.m_9236_() != mob.m_9236_()) return;
        if (cooldown > 0) cooldown--;
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Two 0.6-wide mobs give a reach of 1.8 here. The game compares 0.6·2 squared plus 0.6,
        // which is 2.04, with the squared distance, so its reach is about 1.43.
        double reach = mob.m_20205_() * 2.0 + target.m_20205_();
        mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        if (dist > reach * 0.8) {
            double step = Math.min(dist - reach * 0.8, mob.m_21133_(Attributes.f_22279_) * speedModifier * 0.5);
            mob.m_6034_(mob.m_20185_() + dx / dist * step, mob.m_20186_(), mob.m_20189_() + dz / dist * step);
        }
        if (mob.m_20270_(target) <= reach && cooldown <= 0) {
            cooldown = 20;
            mob.m_7327_(target);
        }
    }
}
