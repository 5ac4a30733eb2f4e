/*
 * Runs each player's disguise logic from tick. A DordaRexEntity stalker spawns near the player
 * with a mob from DISGUISE_TYPES placed on it as a mask, and the mask follows the stalker. Both
 * are removed with particles and sound when the player looks at them (the dot test or onLook) or
 * moves more than 60 blocks away. An ambush variant spawns behind the player; when the player
 * comes within 8 blocks, its mask is dropped, it gets a large speed boost, and lethal damage is
 * scheduled 20 ticks later. All state sits in static maps keyed by player UUID, and cooldowns
 * count tick calls, not game time.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class MorphDisguise {

    /**
     * An entry can outlive its entity; tick checks m_6084_ on it and clears the stale reference.
     */
    private static final Map<UUID, DordaRexEntity> disguisedStalkers = new HashMap<>();
    private static final Map<UUID, Entity> maskEntities = new HashMap<>();
    /**
     * Counts down by one on each tick call that reaches it, which happens only while no live
     * disguise exists.
     */
    private static final Map<UUID, Integer> morphCooldowns = new HashMap<>();

    /**
     * Drops this player's entries from every map but discards no entities, unlike cleanupPlayer.
     */
    public static void remove(UUID uid) {
        disguisedStalkers.remove(uid);
        maskEntities.remove(uid);
        morphCooldowns.remove(uid);
        ambushMode.remove(uid); ambushCooldowns.remove(uid); callCounts.remove(uid);
    }
    private static final Random RNG = new Random();

    private static final double MORPH_SPAWN_MIN = 15.0;
    private static final double MORPH_SPAWN_MAX = 35.0;
    private static final double LOOK_DETECT_DIST = 20.0;
    /**
     * The toMob vector is normalized, so if the look vector is unit length as well, 0.97 means
     * within about 14 degrees of the look direction.
     */
    private static final double LOOK_THRESHOLD = 0.97;

    private static final double AMBUSH_TRIGGER_DIST = 8.0;
    /**
     * This is the chance per call once the ambush cooldown reaches zero.
     */
    private static final float AMBUSH_CHANCE = 0.03f;
    private static final Map<UUID, Boolean> ambushMode = new HashMap<>();
    private static final Map<UUID, Integer> ambushCooldowns = new HashMap<>();

    /**
     * There are five mask types; a random one is drawn for each spawn.
     */
    private static final EntityType<? extends Mob>[] DISGUISE_TYPES = new EntityType[]{
        EntityType.f_20557_,
        EntityType.f_20510_,
        EntityType.f_20520_,
        EntityType.f_20555_,
        EntityType.f_20501_,
    };

    /**
     * Each player's calls, bumped once per call, so the 20-call gate below counts that player's
     * own calls.
     */
    private static final Map<UUID, Integer> callCounts = new HashMap<>();

    /**
     * The order matters: bump the call count, reset the player in excluded phases, tend a live
     * disguise, or else count down the cooldown, check night or depth, and roll to spawn.
     */
    public static void tick(ServerPlayer player, ServerLevel level) {

        if (CreatorModeManager.isActive()) return;
        UUID uid = player.m_20148_();
        // The count goes up before the phase check, so calls made during excluded phases still
        // move the 20-call gate forward.
        int calls = callCounts.merge(uid, 1, Integer::sum);
        AIStateManager mgr = AIStateManager.get(uid);

        if (mgr.getPhase() == AIStateManager.Phase.DORMANT
                || mgr.getPhase() == AIStateManager.Phase.AWAKENING
                || mgr.getPhase() == AIStateManager.Phase.DEFEATED) {
            // Leaving for one of these phases discards any live stalker and mask.
            cleanupPlayer(uid);
            return;
        }

        DordaRexEntity disguised = disguisedStalkers.get(uid);
        if (disguised != null && disguised.m_6084_()) {
            tickExistingDisguise(player, level, uid, mgr, disguised);
            // An ambush stalker that was not seen springs once the player comes close.
            if (Boolean.TRUE.equals(ambushMode.get(uid))) tickAmbush(player, level, uid, mgr);
            return;
        }

        // The stalker is gone, so only its mask and the stale reference need removing.
        if (disguised != null) removeMask(uid, level);

        int cd = morphCooldowns.getOrDefault(uid, 0);
        if (cd > 0) {
            morphCooldowns.put(uid, cd - 1);
            return;
        }

        // Time of day within a 24000-tick day: 37000 gives 13000, which is night; 23500 counts as
        // day.
        long dayTime = level.m_46468_() % 24000L;
        boolean isNight = dayTime >= 13000L && dayTime <= 23000L;
        boolean deepUnderground = player.m_20186_() < 40.0;

        // Spawning needs night or a Y below 40.
        if (!isNight && !deepUnderground) return;

        float chance;
        switch (mgr.getPhase()) {
            case AWARE       -> chance = 0.0008f;
            case HOSTILE      -> chance = 0.0020f;
            case HUNT         -> chance = 0.0040f;
            case BOSS_1, BOSS_2, BOSS_FINAL -> chance = 0.0060f;
            default -> chance = 0.0f;
        }

        // The roll happens once per 20 calls with the chance scaled by 20, which keeps the rate
        // about the same: in HUNT, 0.004 × 20 = 0.08, so about 8% of gated calls spawn.
        if (calls % 20 != 0) return;
        if (RNG.nextFloat() > chance * 20) return;

        spawnDisguised(player, level, uid, mgr);

        // New ambushes are considered only right after spawnDisguised, and only from day count 3 on.
        // For example, 72000 / 24000 = 3.
        long cycle = level.m_46468_() / 24000L;
        if (cycle >= 3) {
            tickAmbush(player, level, uid, mgr);
        }
    }

    /**
     * Moves the mask onto the stalker's position and rotation, then removes both if the player is
     * looking at the stalker within 20 blocks or is more than 60 blocks away; between 20 and 60
     * nothing happens.
     */
    private static void tickExistingDisguise(
            ServerPlayer player, ServerLevel level,
            UUID uid, AIStateManager mgr, DordaRexEntity disguised) {

        Entity mask = maskEntities.get(uid);

        if (mask != null && mask.m_6084_()) {
            mask.m_7678_(disguised.m_20185_(), disguised.m_20186_(), disguised.m_20189_(),
                disguised.m_146908_(), disguised.m_146909_());
        }

        double dist = disguised.m_20270_(player);

        if (dist <= LOOK_DETECT_DIST) {
            Vec3 eyePos = player.m_20299_(1.0f);
            Vec3 lookDir = player.m_20154_();
            Vec3 toMob = disguised.m_20299_(1.0f)
                    .m_82546_(eyePos).m_82541_();
            double dot = lookDir.m_82526_(toMob);

            if (dot >= LOOK_THRESHOLD) {
                demorphWithEffect(disguised, mask, level, player, uid, mgr, true);
                return;
            }
        }

        if (dist > 60.0) {
            demorphWithEffect(disguised, mask, level, player, uid, mgr, false);
        }
    }

    private static void tickAmbush(
            ServerPlayer player, ServerLevel level,
            UUID uid, AIStateManager mgr) {

        // When an ambush is armed, this only checks the stalker's life and distance; otherwise it
        // counts down the cooldown or rolls AMBUSH_CHANCE for a new ambush.
        if (Boolean.TRUE.equals(ambushMode.get(uid))) {

            DordaRexEntity stalker = disguisedStalkers.get(uid);
            if (stalker == null || !stalker.m_6084_()) {
                ambushMode.put(uid, false);
                return;
            }
            double dist = stalker.m_20270_(player);

            if (dist < AMBUSH_TRIGGER_DIST) {
                triggerAmbush(stalker, player, level, uid, mgr);
            }
            return;
        }

        int acd = ambushCooldowns.getOrDefault(uid, 0);
        // tick reaches this branch only right after spawnDisguised, so the cooldown drops by one
        // per such spawn.
        if (acd > 0) { ambushCooldowns.put(uid, acd - 1); return; }

        if (RNG.nextFloat() > AMBUSH_CHANCE) return;

        spawnAmbush(player, level, uid, mgr);
    }

    private static void spawnAmbush(
            ServerPlayer player, ServerLevel level,
            UUID uid, AIStateManager mgr) {

        // The angle is the player's yaw plus 120 to 240 degrees; with yaw 0 and an offset of 180,
        // x stays about level with the player and z becomes the player's z minus dist.
        double angle = Math.toRadians(player.m_146908_() + 120 + RNG.nextFloat() * 120);
        // The distance is 12 to 20 blocks.
        double dist = 12.0 + RNG.nextDouble() * 8.0;
        double x = player.m_20185_() - Math.sin(angle) * dist;
        double z = player.m_20189_() + Math.cos(angle) * dist;
        // Y comes from the heightmap of the floored column, so the stalker stands on the surface.
        int y = level.m_6924_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.m_14107_(x), Mth.m_14107_(z));

        DordaRexEntity ambushStalker = ModEntities.DORDAREX.get()
                .m_20615_(level);
        if (ambushStalker == null) return;
        ambushStalker.setPhaseId(mgr.getVisualPhase());
        // Yaw is angle + π in degrees, half a turn from the spawn angle.
        ambushStalker.m_7678_(x, y, z, (float)Math.toDegrees(angle + Math.PI), 0f);
        ambushStalker.m_21557_(true);
        ambushStalker.setBossMode(false);
        ambushStalker.setImmortal(true);
        ambushStalker.m_20225_(true);
        level.m_7967_(ambushStalker);

        EntityType<? extends Mob> maskType =
                DISGUISE_TYPES[RNG.nextInt(DISGUISE_TYPES.length)];
        Entity mask = spawnMask(maskType, level, x, y, z);

        // The disguise spawned just before leaves the world, so no stalker stays untracked.
        cleanupPlayer(uid);
        disguisedStalkers.put(uid, ambushStalker);
        maskEntities.put(uid, mask);
        ambushMode.put(uid, true);

        // Between 12000 and 17999 counted calls before another ambush may be rolled.
        ambushCooldowns.put(uid, 12000 + RNG.nextInt(6000)); 

        DordaRex.LOGGER.debug("[MorphDisguise] Ambush spawned for {}", player.m_7755_().getString());
    }

    private static void triggerAmbush(
            DordaRexEntity stalker, ServerPlayer player,
            ServerLevel level, UUID uid, AIStateManager mgr) {

        // The mask leaves the map before being discarded, so tickExistingDisguise no longer moves
        // it.
        Entity mask = maskEntities.remove(uid);
        if (mask != null) mask.m_142687_(Entity.RemovalReason.DISCARDED);
        stalker.m_21557_(false);
        stalker.setImmortal(true);
        AttributeInstance speedAttr =
            stalker.m_21051_(Attributes.f_22279_);
        if (speedAttr != null) {
            // A fixed id lets the removal just before it clear any earlier boost, so repeated
            // ambushes replace the modifier instead of stacking it.
            UUID boostId = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
            speedAttr.m_22120_(boostId);
            // MULTIPLY_BASE adds base × 200, so a base speed of 0.3 would become 0.3 + 60 = 60.3.
            speedAttr.m_22118_(new AttributeModifier(
                boostId, "ambush_sprint", 200.0,
                AttributeModifier.Operation.MULTIPLY_BASE));
        }

        level.m_8767_(ParticleTypes.f_123812_,
            stalker.m_20185_(), stalker.m_20186_() + 1, stalker.m_20189_(),
            3, 0.3, 0.3, 0.3, 0.1);
        level.m_6263_(null, stalker.m_20185_(), stalker.m_20186_(), stalker.m_20189_(),
            SoundEvents.f_12563_, SoundSource.HOSTILE, 1.5F, 0.6F);
        // Sends a title packet with empty text.
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
            Component.m_237119_()));

        schedulePlayerDeath(player, level, 20);

        // Sent straight to the player, past AIChatSender's gap and silence, so the scare always
        // comes before the kill.
        player.m_213846_(Component.m_237113_("§k§cAMBUSH_JUMPSCARE§r"));
        // The stalker's reference is dropped here but the entity is not discarded; it stays in the
        // world.
        ambushMode.put(uid, false);
        disguisedStalkers.remove(uid);

        DordaRex.LOGGER.info("[MorphDisguise] AMBUSH triggered on {}", player.m_7755_().getString());
    }

    /**
     * Queues a task for the server's current tick count plus the delay; when it runs, it does
     * nothing if m_6084_ is false for the player, and otherwise plays a sound and deals
     * Float.MAX_VALUE damage from source m_269341_.
     */
    private static void schedulePlayerDeath(ServerPlayer player, ServerLevel level, int delayTicks) {
        DelayedTasks.schedule(new TickTask(level.m_7654_().m_129921_() + delayTicks, () -> {
            if (!player.m_6084_()) return;
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12089_, SoundSource.MASTER, 2.0F, 0.5F);
            player.m_6469_(level.m_269111_().m_269341_(),
                Float.MAX_VALUE);
        }));
    }

    private static void spawnDisguised(
            ServerPlayer player, ServerLevel level,
            UUID uid, AIStateManager mgr) {

        // Unlike an ambush, the spawn angle can be anywhere in the full circle around the player.
        double angle = Math.toRadians(player.m_146908_() + RNG.nextFloat() * 360);
        // The distance is between 15 and 35 blocks.
        double dist = MORPH_SPAWN_MIN + RNG.nextDouble()
                * (MORPH_SPAWN_MAX - MORPH_SPAWN_MIN);
        double x = player.m_20185_() + Math.sin(angle) * dist;
        double z = player.m_20189_() + Math.cos(angle) * dist;
        // The coordinates are floored, so x = -3.7 samples column -4, the one the stalker stands in.
        int y = level.m_6924_(
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            Mth.m_14107_(x), Mth.m_14107_(z));

        DordaRexEntity real = ModEntities.DORDAREX.get()
                .m_20615_(level);
        if (real == null) return;
        real.setPhaseId(mgr.getVisualPhase());
        real.m_7678_(x, y, z, 0f, 0f);
        real.m_21557_(true);
        real.setBossMode(false);
        real.setImmortal(true);
        real.m_20225_(true);
        // This later call overrides the m_21557_(true) above, so the stalker ends with false.
        real.m_21557_(false);
        level.m_7967_(real);

        EntityType<? extends Mob> maskType =
                DISGUISE_TYPES[RNG.nextInt(DISGUISE_TYPES.length)];
        Entity mask = spawnMask(maskType, level, x, y, z);

        disguisedStalkers.put(uid, real);
        maskEntities.put(uid, mask);
        ambushMode.put(uid, false);
        // 600 to 1799 counted calls before the next spawn roll.
        morphCooldowns.put(uid, 600 + RNG.nextInt(1200));
    }

    /**
     * This can return null; callers store it as is, and tickExistingDisguise, demorphWithEffect
     * and onLook all handle a null mask.
     */
    private static Entity spawnMask(
            EntityType<? extends Mob> type,
            ServerLevel level, double x, int y, double z) {

        Mob mask = type.m_20615_(level);
        if (mask == null) return null;
        mask.m_7678_(x, y, z, 0f, 0f);
        mask.m_21557_(true);
        mask.m_20225_(true);
        mask.m_21530_();
        level.m_7967_(mask);
        return mask;
    }

    private static void demorphWithEffect(
            DordaRexEntity real, Entity mask,
            ServerLevel level, ServerPlayer player,
            UUID uid, AIStateManager mgr, boolean playerSaw) {

        // The mask's particles show only when the mask still exists.
        if (mask != null && mask.m_6084_()) {

            level.m_8767_(ParticleTypes.f_123759_,
                mask.m_20185_(), mask.m_20186_() + 0.5, mask.m_20189_(),
                12, 0.3, 0.4, 0.3, 0.08);
            mask.m_142687_(Entity.RemovalReason.DISCARDED);
        }

        level.m_8767_(ParticleTypes.f_123755_,
            real.m_20185_(), real.m_20186_() + 1.0, real.m_20189_(),
            20, 0.4, 0.6, 0.4, 0.03);
        level.m_6263_(null, real.m_20185_(), real.m_20186_(), real.m_20189_(),
            SoundEvents.f_11880_, SoundSource.HOSTILE, 0.6F, 1.4F);

        // The stalker is discarded and every reference to it cleared, so the next tick starts from
        // the cooldown branch.
        real.m_142687_(Entity.RemovalReason.DISCARDED);
        disguisedStalkers.remove(uid);
        maskEntities.remove(uid);
        ambushMode.put(uid, false);

        // Being seen sets a 1200 to 2399 cooldown and has a one-in-three chance of a chat line;
        // losing the player by distance sets a shorter 400 to 1199.
        if (playerSaw) {

            if (RNG.nextInt(3) == 0) {
                String[] msgs = {
                    ModLanguage.get("morph.caught.0"),
                    ModLanguage.get("morph.caught.1"),
                    ModLanguage.get("morph.caught.2")
                };
                AIChatSender.send(player, msgs[RNG.nextInt(msgs.length)], mgr.getPhase());
            }
            morphCooldowns.put(uid, 1200 + RNG.nextInt(1200));
        } else {
            morphCooldowns.put(uid, 400 + RNG.nextInt(800));
        }
    }

    /**
     * Called from outside with the entity the player is looking at; it matches by entity id
     * against either the mask or the stalker.
     */
    public static void onLook(ServerPlayer player, Entity target) {
        UUID uid = player.m_20148_();
        DordaRexEntity real = disguisedStalkers.get(uid);
        if (real == null || !real.m_6084_()) return;

        Entity mask = maskEntities.get(uid);
        if (mask == null) return;

        if (target.m_19879_() == mask.m_19879_()
                || target.m_19879_() == real.m_19879_()) {
            ServerLevel level = (ServerLevel) player.m_9236_();
            AIStateManager mgr = AIStateManager.get(uid);
            demorphWithEffect(real, mask, level, player, uid, mgr, true);
        }
    }

    /**
     * Discards any live stalker and mask and clears the ambush flag, but keeps the cooldowns and
     * call counts.
     */
    private static void cleanupPlayer(UUID uid) {
        DordaRexEntity stalker = disguisedStalkers.remove(uid);
        if (stalker != null && stalker.m_6084_()) stalker.m_142687_(Entity.RemovalReason.DISCARDED);
        Entity m = maskEntities.remove(uid);
        if (m != null && m.m_6084_()) m.m_142687_(Entity.RemovalReason.DISCARDED);
        ambushMode.remove(uid);
    }

    /**
     * Discards the mask if it still exists and drops the stalker reference without touching that
     * entity.
     */
    private static void removeMask(UUID uid, ServerLevel level) {
        Entity m = maskEntities.remove(uid);
        if (m != null && m.m_6084_()) m.m_142687_(Entity.RemovalReason.DISCARDED);
        disguisedStalkers.remove(uid);
    }
}
