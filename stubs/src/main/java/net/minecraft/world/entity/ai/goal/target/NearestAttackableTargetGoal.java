// Stand-in for Minecraft 1.20.1: targets the nearest living entity of a class within the mob's
// follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> type;
    private final Predicate<LivingEntity> condition;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, mustSee, e -> true); }

    /**
     * mustSee is ignored here. The search also runs every tick without the game's random interval,
     * so a lost target is replaced at once.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, Predicate<LivingEntity> condition) {
        this.mob = mob;
        this.type = type;
        this.condition = condition;
    }

    @Override public void tick() {
        LivingEntity current = mob.m_5448_();
        if (current != null && current.m_6084_() && current.m_9236_() == mob.m_9236_()) return;
        double range = mob.m_21133_(Attributes.f_22277_);
        mob.m_6710_(mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(range),
                        e -> e != mob && e.m_6084_() && condition.test(e) && !(e instanceof Player p && p.m_7500_()))
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null));
    }
}
