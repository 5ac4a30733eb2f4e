// Stand-in for Minecraft 1.20.1: an entity with health, attributes, effects and hands. It dies at
// zero health, fires LivingDeathEvent, and is removed 20 ticks later, as in the game.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float f_20885_;
    public float f_20883_;
    public int f_20919_;
    protected boolean f_20890_;
    private BlockPos sleepingPos;
    private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    @Override public void m_8119_() {
        super.m_8119_();
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) if (!it.next().tickDown()) it.remove();
        if (health <= 0.0F && !m_213877_()) m_6153_();
    }

    /** The 20 ticks between death and removal. */
    protected void m_6153_() { if (++f_20919_ >= 20) m_142687_(RemovalReason.KILLED); }

    // ── health ──
    public float m_21223_() { return health; }
    public void m_21153_(float h) { this.health = Math.max(0.0F, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage here is applied in full, with no armor reduction, no hurt-invulnerability ticks
        // and no Forge attack or hurt events, all of which the game has.
        if (m_6673_(source) || m_9236_().m_5776_() || f_20890_ || health <= 0.0F) return false;
        lastDamageSource = source;
        m_21153_(health - amount);
        if (health <= 0.0F) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        // When the event is cancelled, this stub raises zero health to 1; Forge's die only returns
        // and leaves health as it was.
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            if (health <= 0.0F) health = 1.0F;
            return;
        }
        f_20890_ = true;
        if (health > 0.0F) health = 0.0F;
    }

    public DamageSource m_21225_() { return lastDamageSource; }

    // ── attributes ──
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    // ── effects ──
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.m_19544_());
        // The game merges a new effect into the existing instance. Here the incoming instance
        // replaces the old one unless the old one's m_19564_ is greater.
        if (old != null && old.m_19564_() > effect.m_19564_()) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    // ── hands and equipment ──
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    // ── rotation ──
    @Override public void m_5616_(float yaw) { this.f_20885_ = yaw; }
    @Override public void m_5618_(float yaw) { this.f_20883_ = yaw; }

    // ── sleeping ──
    public boolean m_5803_() { return sleepingPos != null; }
    public void m_5802_(BlockPos pos) { this.sleepingPos = pos; m_20124_(Pose.SLEEPING); }
    public void m_5796_() { this.sleepingPos = null; m_20124_(Pose.STANDING); }

    // ── misc the mod overrides ──
    public boolean m_21255_() { return false; }
    public float m_21324_(float partialTick) { return 0.0F; }
    protected SoundEvent m_7515_() { return null; }
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }
    protected float m_6121_() { return 1.0F; }
    public MobType m_6336_() { return MobType.f_21642_; }
}
