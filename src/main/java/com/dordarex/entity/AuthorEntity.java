/*
 * A hostile boss mob whose behaviour steps up through phases 0, 1 and 2 as its health fraction
 * falls. On the server, each tick updates the boss bar, raises the phase along with speed and
 * damage, and copies the phase into synced data. On the client, the tick only reads that synced
 * value to pick particles. In phase 2 it teleports beside its target every 80 ticks. It drops two
 * CipherBookFactory books when a ServerPlayer is the damage source entity, and the phase is saved
 * under "AuthorPhase".
 */
package com.dordarex.entity;

import com.dordarex.item.CipherBookFactory;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AuthorEntity extends Monster {

    /**
     * This is the server-side phase. The tick code only ever raises it; loading from a tag can set
     * it to any value.
     */
    private int phase = 0;
    /** The phase as the client sees it; its particles read this. */
    private static final EntityDataAccessor<Integer> SYNCED_PHASE =
            SynchedEntityData.m_135353_(AuthorEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The cooldown starts at 0, so the first phase-2 tick decrements it to -1 and teleports at
     * once. After that it is 80 ticks between attempts.
     */
    private int teleportCooldown = 0;
    /**
     * The bar's progress is set every server tick. Players join the bar in m_6457_ and leave it in
     * m_6452_, and m_6667_ and m_142687_ clear it entirely.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237113_("§4N.N."),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.NOTCHED_20
    );

    public AuthorEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§4N.N."));
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // This builds on Monster's base attributes. f_22279_ (0.4) and f_22281_ (20.0) are the two
        // that the phase code later raises, to 0.5 or 0.65 and to 30.0.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 500.0)
                .m_22268_(Attributes.f_22281_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.4)
                .m_22268_(Attributes.f_22277_, 100.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22278_, 0.9)
                .m_22268_(Attributes.f_22282_, 2.0);
    }

    @Override
    protected void m_8099_() {
        // The lowest number is the highest priority, so floating comes before melee, melee before
        // strolling, and strolling before looking at players. The target selector picks the
        // nearest Player.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.4, false));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // SYNCED_PHASE needs a default here before the tick code reads or writes it. super is
        // called first so the base entries are defined too.
        this.f_19804_.m_135372_(SYNCED_PHASE, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) {
            spawnParticles();
            return;
        }

        // With a fraction of 0.6, the first check moves phase 0 to 1. With a fraction of 0.3, the
        // second check moves phase 0 or 1 to 2, so a single hit from above 0.65 straight to 0.3
        // skips phase 1 and its speed change.
        float healthFraction = this.m_21223_() / this.m_21233_();
        bossEvent.m_142711_(healthFraction);

        // Phase transitions
        if (healthFraction <= 0.65f && healthFraction > 0.33f && phase == 0) {
            phase = 1;
            this.m_21051_(Attributes.f_22279_).m_22100_(0.5);
        }
        if (healthFraction <= 0.33f && phase < 2) {
            phase = 2;
            this.m_21051_(Attributes.f_22279_).m_22100_(0.65);
            this.m_21051_(Attributes.f_22281_).m_22100_(30.0);
        }
        this.f_19804_.m_135381_(SYNCED_PHASE, phase);

        // Phase 2 teleport
        if (phase == 2 && --teleportCooldown <= 0) {
            teleportCooldown = 80;
            LivingEntity target = m_5448_();
            if (target != null) {
                double ox = (this.f_19796_.m_188500_() - 0.5) * 4.0;
                double oz = (this.f_19796_.m_188500_() - 0.5) * 4.0;
                this.m_6021_(target.m_20185_() + ox, target.m_20186_(), target.m_20189_() + oz);
                this.m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_11852_, m_5720_(), 1.2f, 0.6f);
            }
        }
    }

    private void spawnParticles() {
        // This returns early on about two ticks out of three. It reads the synced phase because
        // the client's own phase field is not updated by the tick code. Any value other than 0 or
        // 1 picks the third particle type.
        if (this.f_19796_.m_188503_(3) != 0) return;
        int phase = this.f_19804_.m_135370_(SYNCED_PHASE);
        SimpleParticleType p = phase == 0
                ? ParticleTypes.f_123762_
                : phase == 1 ? ParticleTypes.f_175830_ : ParticleTypes.f_123744_;
        this.m_9236_().m_7106_(p,
                m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                m_20186_() + 1.0,
                m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                0, 0.05, 0);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        bossEvent.m_7706_();
        // The drops happen only on the server and only when the source's m_7639_ is a
        // ServerPlayer, who also gets the chat line. The bar is cleared on either side.
        if (!this.m_9236_().m_5776_() && source.m_7639_() instanceof ServerPlayer player) {
            this.m_19983_(CipherBookFactory.createFinalTruth());
            this.m_19983_(CipherBookFactory.createAlphabetKey());
            player.m_213846_(Component.m_237113_(
                    "§8[SYSTEM] §7A file has been dropped."));
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Clearing the bar on every removal reason means it also goes away when the entity leaves
        // without dying.
        super.m_142687_(reason);
        bossEvent.m_7706_();
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    @Override protected SoundEvent m_7975_(DamageSource ds) { return SoundEvents.f_12008_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12556_; }
    @Override protected SoundEvent m_7515_() { return SoundEvents.f_12554_; }
    @Override public MobType m_6336_() { return MobType.f_21640_; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("AuthorPhase", phase);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as 0. The next server tick copies the loaded value into
        // SYNCED_PHASE.
        phase = tag.m_128451_("AuthorPhase");
    }
}
