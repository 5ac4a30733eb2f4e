package com.dordarex.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Preview version of the DordaRex. Same body as {@link DordaRexEntity},
 * but fully paralyzed :
 * - No AI goals and the NO_AI flag set (does not move, does not attack)
 * - Invulnerable, immune to damage, not pushable
 * - Silent
 * - Rendered by {@link DordaRexPreviewRenderer}.
 */
public class DordaRexPreviewEntity extends DordaRexEntity {

    /** Frozen rest pose, saved in NBT. */
    private byte frozenPose = 0;

    public byte getFrozenPose() { return frozenPose; }

    public DordaRexPreviewEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Paralyse le mob et le rend invulnerable.
        this.m_21557_(true);
        this.m_20331_(true);
        // Immortal off keeps the parent's spark and chat branch from running. Damage is still
        // refused by the m_6469_ override below.
        this.setImmortal(false);
    }

    @Override
    public boolean isPreview() { return true; }

    @Override
    protected void m_8099_() {
        // Absolutely nothing -- pose-only entity.
    }

    @Override
    public void m_8119_() {
        // The parent tick still updates the pose, and isPreview() keeps it from despawning by day.
        // Velocity is zeroed after it so nothing carries into the next tick.
        super.m_8119_();
        // Annule toute velocite residuelle.
        this.m_20334_(0, 0, 0);
    }


    @Override
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    @Override
    public boolean m_6673_(DamageSource source) { return true; }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    protected void m_7324_(Entity entity) {}

    @Override protected SoundEvent m_7515_() { return null; }
    @Override protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Override protected SoundEvent m_5592_() { return null; }

    @Override
    protected float m_6121_() { return 0f; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("IsPreview", true);
        tag.m_128344_("FrozenPose", frozenPose);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The flags are set again after super.m_7378_, so a loaded preview ends up paralysed and
        // not immortal whatever the tag held.
        this.m_21557_(true);
        this.m_20331_(true);
        this.setImmortal(false);
        // If the tag is missing, frozenPose keeps its default of 0.
        if (tag.m_128441_("FrozenPose")) {
            frozenPose = tag.m_128445_("FrozenPose");
        }
    }
}
