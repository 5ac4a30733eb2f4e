/*
 * A hostile mob that is both a roaming night creature and a multi-stage boss, driven by three
 * synced flags (boss mode, immortality, phase id) that the client also reads for particles and
 * textures. Each server tick keeps an immortal mob at 1 health or more, fills the boss bar, sends
 * timed boss chat and despawns plain mobs by day. When a mortal one dies, onBossKilled advances
 * each nearby player's AI phase, drops the alphabet key and plays a death puff. While immortal,
 * damage is refused and quick repeated player hits raise hostility. The three flags are written to
 * and read from the saved tag.
 */
package com.dordarex.entity;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.ai.MessageContext;
import com.dordarex.ai.PlayerTracker;
import com.dordarex.item.CipherBookFactory;
import com.dordarex.lang.ModLanguage;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class DordaRexEntity extends Monster {
    /**
     * Synced boss flag: when true the bar is filled each tick, tracking players join it, chat runs
     * every 300 ticks, the daytime despawn is skipped and the renderer scales the model by 1.3.
     */
    private static final EntityDataAccessor<Boolean> IS_BOSS =
            SynchedEntityData.m_135353_(DordaRexEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Defaults to true in the data defines, so a freshly spawned mob refuses all damage until
     * setImmortal(false) is called or a loaded tag clears it.
     */
    private static final EntityDataAccessor<Boolean> IS_IMMORTAL =
            SynchedEntityData.m_135353_(DordaRexEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Phase id 0, 1 or 2 picks the ambient particle set and the texture; onBossKilled raises it to
     * 1 after boss 1 and to 2 after boss 2, and any other value gets the phase-2 particles but the
     * phase-0 texture.
     */
    private static final EntityDataAccessor<Integer> PHASE_ID =
            SynchedEntityData.m_135353_(DordaRexEntity.class, EntityDataSerializers.f_135028_);

    private int attackCooldown = 0;
    /**
     * Counts ticks since this instance was created; it is not saved, so the 300-tick chat rhythm
     * restarts after a reload.
     */
    private int tickAlive = 0;
    // Set once the death has been handled, so the dying ticks don't repeat it
    private boolean killHandled = false;
    /**
     * Red bar with ten notches; players join it only while boss mode is on, and it is cleared on
     * death, on removal and when boss mode is turned off.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237113_("§4craftAIMine"),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.NOTCHED_10
    );

    /**
     * Explicitly clears the flag that the preview subclass sets to true to paralyse itself.
     */
    public DordaRexEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        m_21557_(false);
    }

    /**
     * Starts from the base monster attributes and overrides five of them; the preview subclass
     * inherits the same values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 0.8);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals compete: floating first, then melee pursuit at 1.2 speed,
        // wandering at 0.8, and looking at players within 8 blocks.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        // Targets the nearest player; the preview subclass overrides goal registration with an
        // empty body, so it gets none of these.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starting values: not a boss, immortal, phase 0; loaded tags and the setters change them
        // afterwards.
        this.f_19804_.m_135372_(IS_BOSS, false);
        this.f_19804_.m_135372_(IS_IMMORTAL, true);
        this.f_19804_.m_135372_(PHASE_ID, 0);  // format numerique (pas de string)
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickAlive++;

        // Sous un plafond bas (un des deux blocs au-dessus occupé), l'entité
        // passe en pose SWIMMING pour réduire sa hitbox.
        if (!m_9236_().m_5776_()) {
            boolean isUnderCover = !m_9236_().m_46859_(this.m_20183_().m_7494_())
                    || !m_9236_().m_46859_(this.m_20183_().m_6630_(2));
            if (isUnderCover && m_20089_() != Pose.SWIMMING) {
                // SWIMMING makes the dimension override return 0.6 by 0.35, so the mob fits under
                // the low ceiling until the check clears.
                m_20124_(Pose.SWIMMING);
            } else if (!isUnderCover && !this.m_21255_() && m_20089_() == Pose.SWIMMING) {
                m_20124_(Pose.STANDING);
            }
        }

        // Ambient particles (client-side)
        if (m_9236_().m_5776_()) {
            // Client copies stop here after particles; everything below runs on the server only,
            // which is what makes the ServerLevel cast valid.
            spawnAmbientParticles();
            return;
        }

        ServerLevel serverLevel = (ServerLevel) m_9236_();

        // Boss bar update
        if (isBossMode()) {
            // Fraction of current over max health, e.g. 50 of 200 gives 0.25 of the bar.
            bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        }

        // Immortal: health never drops below 1
        if (isImmortal() && this.m_21223_() < 1.0f) {
            // Runs after the base tick, so any health below 1 seen here is raised back before the
            // death check below can fire.
            this.m_21153_(1.0f);
        }

        // Death detection for the final boss
        // While in immortal mode, death is ignored.
        if (!isImmortal() && !this.m_6084_()) {
            // Dying ticks keep arriving after death; killHandled makes onBossKilled run once, and
            // the return skips chat and despawn for the rest of the dying.
            if (!killHandled) {
                killHandled = true;
                onBossKilled(serverLevel);
            }
            return;
        }

        // Dialogues du boss toutes les 300 ticks
        if (isBossMode() && tickAlive % 300 == 0) {
            // tickAlive is already 1 on the first tick, so the first message goes out at tick 300,
            // then 600 and so on.
            sendBossChatToNearbyPlayers(serverLevel);
        }

        // Only plain mobs despawn; bosses and the preview subclass skip this whole block.
        if (!isBossMode() && !isPreview()) {
            // Despawn ONLY during the day.
            long timeOfDay = serverLevel.m_46468_() % 24000;
            // A mob goes by day only once it has lived through night: plain ones come at night,
            // while a scripted appearance spawned by day is left to the system that made it.
            if (timeOfDay <= 0 || timeOfDay >= 13000) seenNight = true;
            // Day : from 0 (dawn) to 13000 (dusk)
            if (seenNight && timeOfDay > 0 && timeOfDay < 13000) {
                // Daytime => the mob vanishes in a puff of smoke
                serverLevel.m_8767_(ParticleTypes.f_123762_,
                        m_20185_(), m_20186_(), m_20189_(), 20, 0.3, 0.5, 0.3, 0.05);
                // E.g. a mob spawned at time 14000 sets seenNight, survives 24000 (which wraps to
                // 0, still counted as night) and is discarded at 1; a mob spawned at 6000 stays
                // until 13000 and vanishes only the next morning. The removal goes through the
                // override below, which also clears the bar.
                this.m_142687_(Entity.RemovalReason.DISCARDED);
                return;
            }
        }
    }

    // Set on the first tick at night; until then the daytime despawn leaves the mob alone
    private boolean seenNight = false;

    /**
     * Computes the yaw/pitch needed for the mob to look at the target
     * and applies it INSTANTLY.
     */
    public void snapLookAt(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20188_() - this.m_20188_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // atan2(dz, dx) is measured from +X; subtracting 90 gives the yaw where 0 faces +Z, e.g. a
        // target straight along +Z gives 90 - 90 = 0.
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        // Negated so a target above gives a negative pitch, e.g. dy equal to the horizontal
        // distance gives -45.
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontalDist));
        // Pitch clamped to [-90, 90]
        pitch = Math.max(-90.0F, Math.min(90.0F, pitch));

        // The yaw goes through three different rotation setters and the pitch through a fourth,
        // applying the turn in one call.
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146926_(pitch);
    }

    /** Overridden by DordaRexPreviewEntity to disable the daytime despawn. */
    public boolean isPreview() { return false; }

    private void spawnAmbientParticles() {
        // Reads the synced phase id, which the server changes in onBossKilled, so clients switch
        // particle sets through the entity data sync.
        int phase = this.f_19804_.m_135370_(PHASE_ID);
        if (phase == 0) {
            m_9236_().m_7106_(ParticleTypes.f_123762_,
                    m_20185_() + f_19796_.m_188583_() * 0.3,
                    m_20186_() + 1.0 + f_19796_.m_188500_(),
                    m_20189_() + f_19796_.m_188583_() * 0.3,
                    0, 0.02, 0);
        } else if (phase == 1) {
            m_9236_().m_7106_(ParticleTypes.f_123755_,
                    m_20185_() + f_19796_.m_188583_() * 0.4,
                    m_20186_() + 1.0 + f_19796_.m_188500_(),
                    m_20189_() + f_19796_.m_188583_() * 0.4,
                    0, 0.03, 0);
            // Phase 1 adds a second particle on about one call in three.
            if (f_19796_.m_188503_(3) == 0) {
                m_9236_().m_7106_(ParticleTypes.f_123744_,
                        m_20185_() + f_19796_.m_188583_() * 0.3,
                        m_20186_() + f_19796_.m_188500_() * 2.0,
                        m_20189_() + f_19796_.m_188583_() * 0.3,
                        0, 0.01, 0);
            }
        } else {
            // Any phase other than 0 or 1 uses this densest set: two particles every call, spread
            // over up to 2 blocks of height.
            m_9236_().m_7106_(ParticleTypes.f_175830_,
                    m_20185_() + f_19796_.m_188583_() * 0.5,
                    m_20186_() + f_19796_.m_188500_() * 2.0,
                    m_20189_() + f_19796_.m_188583_() * 0.5,
                    0, 0.05, 0);
            m_9236_().m_7106_(ParticleTypes.f_123744_,
                    m_20185_() + f_19796_.m_188583_() * 0.4,
                    m_20186_() + f_19796_.m_188500_() * 2.0,
                    m_20189_() + f_19796_.m_188583_() * 0.4,
                    0, 0.02, 0);
        }
    }

    private void sendBossChatToNearbyPlayers(ServerLevel level) {
        // Scans every player in the level and skips those more than 60 blocks away; each one gets
        // a message built from their own AI state and kill count.
        for (ServerPlayer player : level.m_6907_()) {
            double dist = m_20270_(player);
            if (dist > 60.0) continue;

            AIStateManager ai = AIStateManager.get(player.m_20148_());
            PlayerTracker tracker = PlayerTracker.get(player.m_20148_());

            // Uses the BOSS_HIT trigger with the player's kill count; a null result from
            // generateMessage sends nothing.
            MessageContext ctx = new MessageContext(player, MessageContext.TriggerType.BOSS_HIT,
                    tracker.getMobsKilled(), false);
            String msg = ai.generateMessage(ctx);
            if (msg != null) {
                AIChatSender.send(player, msg, ai.getPhase());
            }
        }
    }

    private void onBossKilled(ServerLevel level) {
        // Each player within 100 blocks advances by their own phase: BOSS_FINAL ends the fight,
        // BOSS_2 moves to BOSS_FINAL with phase id 2, BOSS_1 returns to HUNT with phase id 1;
        // players in other phases only see the drop and effects.
        for (ServerPlayer player : level.m_6907_()) {
            double dist = m_20270_(player);
            if (dist > 100.0) continue;

            AIStateManager ai = AIStateManager.get(player.m_20148_());

            if (ai.getPhase() == AIStateManager.Phase.BOSS_FINAL) {
                ai.setDefeated();
                AIChatSender.sendImportant(player,
                        ModLanguage.get("ai.bf.6"),
                        AIStateManager.Phase.BOSS_FINAL);

                // Spawned once per final-phase player in range, so two such players give two sets
                // of bursts.
                spawnVictoryParticles(level);
            } else if (ai.getPhase() == AIStateManager.Phase.BOSS_2) {
                // Transition to the final boss
                this.f_19804_.m_135381_(PHASE_ID, 2);
                ai.setVisualPhase(2);
                ai.setPhase(AIStateManager.Phase.BOSS_FINAL);
                AIChatSender.sendImportant(player,
                        ModLanguage.get("ai.transition.boss2"),
                        AIStateManager.Phase.BOSS_2);
            } else if (ai.getPhase() == AIStateManager.Phase.BOSS_1) {
                // End of Boss 1: back to the hunt phase
                this.f_19804_.m_135381_(PHASE_ID, 1);
                ai.setVisualPhase(1);
                ai.setPhase(AIStateManager.Phase.HUNT);
                AIChatSender.sendImportant(player,
                        ModLanguage.get("ai.bf.3"),
                        AIStateManager.Phase.BOSS_1);
            }
        }

        // Drops the alphabet key
        net.minecraft.world.entity.item.ItemEntity keyDrop =
                new net.minecraft.world.entity.item.ItemEntity(
                        level, m_20185_(), m_20186_() + 0.5, m_20189_(),
                        CipherBookFactory.createAlphabetKey());
        // The key drops once per death however many players were in range, half a block above the
        // mob's feet.
        keyDrop.m_32010_(20);
        keyDrop.m_149678_();
        level.m_7967_(keyDrop);

        // Visual puff when the boss dies
        level.m_8767_(ParticleTypes.f_123812_,
                m_20185_(), m_20186_() + 1.0, m_20189_(), 3, 0.3, 0.3, 0.3, 0.1);
        // A null player means the sound is played to everyone nearby, with none excluded.
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                SoundEvents.f_12556_, SoundSource.HOSTILE, 1.5F, 0.8F);
    }

    private void spawnVictoryParticles(ServerLevel level) {
        // Five bursts of 50 particles each, at random offsets of about 2 blocks sideways and up to
        // 3 blocks up.
        for (int i = 0; i < 5; i++) {
            level.m_8767_(ParticleTypes.f_123767_,
                    m_20185_() + f_19796_.m_188583_() * 2.0,
                    m_20186_() + f_19796_.m_188500_() * 3.0,
                    m_20189_() + f_19796_.m_188583_() * 2.0,
                    50, 0.5, 0.5, 0.5, 0.2);
        }
    }

    // Provocation counter -- after 3 hits, each less than 5 seconds apart, the IA notices the aggression
    private int provokeHitCount = 0;
    /**
     * Starts far in the past so the first hit always resets the counter, since now minus -999 is
     * over 100 for any game time of zero or more.
     */
    private long lastProvokeHitTick = -999L;

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While immortal every hit is refused by returning false, before the base damage handling
        // can run.
        if (isImmortal()) {
            // Immortal -- no damage (sparks + message if player provokes)
            if (!m_9236_().m_5776_()) {
                ServerLevel sl = (ServerLevel) m_9236_();
                sl.m_8767_(ParticleTypes.f_123797_,
                        m_20185_(), m_20186_() + 1.0, m_20189_(), 10, 0.3, 0.3, 0.3, 0.1);

                // Only damage whose source entity is a server player counts toward provocation.
                if (source.m_7639_() instanceof ServerPlayer player) {
                    AIStateManager ai = AIStateManager.get(player.m_20148_());
                    long now = sl.m_46467_();
                    // Reset the counter if more than 100 ticks (5 sec) separate the hits
                    if (now - lastProvokeHitTick > 100) provokeHitCount = 0;
                    lastProvokeHitTick = now;
                    // The counter lives on the mob, not per player, so hits from different players
                    // add up. E.g. hits at ticks 1000, 1060 and 1150 count 1, 2, 3 and trigger the
                    // reaction; a hit at 1300 is over 100 after 1150 and starts again at 1.
                    provokeHitCount++;

                    // After 3 close hits, the IA notices the aggression
                    if (provokeHitCount >= 3) {
                        // Adds 15 hostility points and resets, so each further three quick hits
                        // add another 15.
                        ai.addHostilityPoints(15);
                        AIChatSender.send(player, ModLanguage.get("ai.provoke.mob"), ai.getPhase());
                        provokeHitCount = 0;
                    } else if (f_19796_.m_188503_(5) == 0) {
                        // Occasional teasing
                        AIChatSender.send(player, ModLanguage.get("ai.provoke.taunt"), ai.getPhase());
                    } else if (f_19796_.m_188503_(8) == 0) {
                        // A taunt comes on about one in five hits below the threshold, otherwise
                        // this line on one in eight of the rest, about one in ten overall.
                        AIChatSender.send(player, ModLanguage.get("ai.b1.1"), ai.getPhase());
                    }
                }
            }
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12451_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12557_;
    }

    @Override
    public net.minecraft.world.entity.EntityDimensions m_6972_(Pose pose) {
        // SWIMMING, set by the tick's ceiling check, is the only pose with custom dimensions; all
        // others use the default ones.
        if (pose == Pose.SWIMMING) {
            // Hitbox reduite sous la pose "coince" : 0.6 x 0.35.
            return net.minecraft.world.entity.EntityDimensions.m_20395_(0.6F, 0.35F);
        }
        return super.m_6972_(pose);
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12556_;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        if (isBossMode()) {
            // Players who start tracking join the bar only in boss mode; turning boss mode on
            // later does not add players already watching.
            bossEvent.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Removal runs whether or not the player ever joined the bar.
        bossEvent.m_6539_(player);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Death and removal both run the same bar-clearing call used when boss mode is turned off.
        bossEvent.m_7706_();
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        super.m_142687_(reason);
        bossEvent.m_7706_();
    }

    public boolean isBossMode() {
        return this.f_19804_.m_135370_(IS_BOSS);
    }

    public void setBossMode(boolean boss) {
        this.f_19804_.m_135381_(IS_BOSS, boss);
        if (!boss) {
            bossEvent.m_7706_();
        }
    }

    // ===== getters/setters =====

    public boolean isImmortal() { return this.f_19804_.m_135370_(IS_IMMORTAL); }
    public void setImmortal(boolean immortal) { this.f_19804_.m_135381_(IS_IMMORTAL, immortal); }

    public int getPhaseId() { return this.f_19804_.m_135370_(PHASE_ID); }
    public void setPhaseId(int phaseId) { this.f_19804_.m_135381_(PHASE_ID, phaseId); }

    /** Boss mode, immortality and phase id are saved with the mob, so a reloaded boss stays one. */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("BossMode", isBossMode());
        tag.m_128379_("Immortal", isImmortal());
        tag.m_128405_("Phase", getPhaseId());
    }

    /**
     * Saved data sets all three; a summon's "Phase" tag (the creator-mode command blocks write it)
     * sets the phase id alone, and a missing key keeps its value.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("BossMode")) setBossMode(tag.m_128471_("BossMode"));
        if (tag.m_128441_("Immortal")) setImmortal(tag.m_128471_("Immortal"));
        if (tag.m_128441_("Phase")) setPhaseId(tag.m_128451_("Phase"));
    }
}
