// Stand-in for Minecraft 1.20.1: a mob with goals. Goals run in a plain form: targeting picks the
// nearest player in follow range, melee attack walks to the target and hits it.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    protected void m_8099_() {}

    public static AttributeSupplier.Builder m_21552_() {
        return AttributeSupplier.m_22244_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.7)
                .m_22268_(Attributes.f_22277_, 16.0).m_22268_(Attributes.f_22278_, 0.0).m_22268_(Attributes.f_22284_, 0.0);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!noAi && m_6084_() && !m_9236_().m_5776_()) {
            f_21346_.tick();
            f_21345_.tick();
        }
    }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    /** Loading saved or summoned data: NoAI, as the game reads it. */
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); m_21557_(tag.m_128471_("NoAI")); }
    public boolean m_21525_() { return noAi; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public void m_21530_() { this.persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }
    public void m_21409_(EquipmentSlot slot, float chance) {}

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    /** A melee hit on the target with this mob's attack damage. */
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        return target.m_6469_(m_9236_().m_269111_().m_269333_(this), damage);
    }
}
