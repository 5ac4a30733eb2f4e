/*
 * Creates void-dimension mobs in code: mutant zombies, mutant skeletons, and one of three passive
 * types turned hostile. Each is placed at a block centre with a random yaw and given additive
 * attribute modifiers through setAttr, and only then added to the level. spawnCitadelGroup
 * scatters a given number of zombies and skeletons around a point. On the mod bus,
 * onAttributeModification gives four entity types the attribute that the damage modifiers target,
 * so setAttr finds an instance for them instead of returning early.
 */
package com.dordarex.world;

import com.dordarex.DordaRex;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Spawnuje mutantowe zombie i szkielety na wyspie void.
 *
 * Mutant zombie:
 *   - HP: +40
 *   - Speed: +0.18
 *   - Damage: +5
 *   - Zasięg śledzenia: +32 bloki
 *
 * Mutant skeleton:
 *   - HP: +10
 *   - Speed: +0.12
 *   - Zasięg śledzenia: +20 bloków
 */
@Mod.EventBusSubscriber(modid = "dordarex", bus = Mod.EventBusSubscriber.Bus.MOD)
public class VoidMobRegistry {

    /**
     * One shared Random serves every spawn call, for positions, yaw, group offsets and the passive
     * type.
     */
    private static final Random RNG = new Random();

    /**
     * Fixed ids make setAttr replace an earlier modifier of the same kind rather than stack it.
     * The same id is reused across zombie, skeleton and passive mobs, which never share one
     * entity.
     */
    private static final UUID SPEED_BOOST_ID  = UUID.fromString("a1b2c3d4-0001-0002-0003-aabbccddeeff");
    private static final UUID HEALTH_BOOST_ID = UUID.fromString("a1b2c3d4-0001-0002-0003-aabbccddee00");
    private static final UUID DAMAGE_BOOST_ID = UUID.fromString("a1b2c3d4-0001-0002-0003-aabbccddee01");

    /**
     * Farm animals have no attack damage of their own, and the melee goal they get here and in
     * VoidMobHandler hits with it.
     */
    @SubscribeEvent
    public static void onAttributeModification(EntityAttributeModificationEvent event) {
        // Each type gets the attribute that the "void_dmg" and "void_passive_dmg" modifiers
        // target, and setAttr silently skips any mob that lacks it.
        for (EntityType<? extends LivingEntity> type : List.of(EntityType.f_20520_, EntityType.f_20510_, EntityType.f_20555_, EntityType.f_20557_))
            event.add(type, Attributes.f_22281_);
    }

    // ── Mutant Zombie ──────────────────────────────────────────────────────────

    public static Zombie spawnMutantZombie(ServerLevel level, BlockPos pos) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // Returns null when the type yields no entity, and callers such as spawnCitadelGroup
        // ignore the result either way.
        if (zombie == null) return null;

        // Adding 0.5 centres the mob on the block's x and z. Yaw is random in [0, 360), pitch is
        // 0, and y is the block's own height.
        zombie.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                RNG.nextFloat() * 360f, 0f);
        zombie.m_21530_(); // nie despawnuje się

        // Mutant stats
        setAttr(zombie, Attributes.f_22276_,  HEALTH_BOOST_ID,  "void_hp",     40.0, AttributeModifier.Operation.ADDITION);
        // This runs after the "void_hp" modifier, so the value passed in is read with that
        // modifier already in place. Moving it above setAttr would read the unmodified value.
        zombie.m_21153_(zombie.m_21233_());
        setAttr(zombie, Attributes.f_22279_, SPEED_BOOST_ID,   "void_speed",  0.18, AttributeModifier.Operation.ADDITION);
        setAttr(zombie, Attributes.f_22281_, DAMAGE_BOOST_ID,  "void_dmg",    5.0,  AttributeModifier.Operation.ADDITION);
        // Unlike the other three modifiers, this one gets a fresh random id per mob, so no later
        // call with a shared id replaces it.
        setAttr(zombie, Attributes.f_22277_,   UUID.randomUUID(), "void_range",  32.0, AttributeModifier.Operation.ADDITION);

        zombie.m_146915_(true);

        // Przedmiot z głównej ręki nie wypada
        zombie.m_21409_(EquipmentSlot.MAINHAND, 0f);

        // The mob reaches the level only after position, flags and all modifiers are set, so it
        // enters fully configured.
        level.m_47205_(zombie);
        DordaRex.LOGGER.debug("[VoidMobRegistry] Mutant zombie at {}", pos);
        return zombie;
    }

    // ── Mutant Skeleton ────────────────────────────────────────────────────────

    public static Skeleton spawnMutantSkeleton(ServerLevel level, BlockPos pos) {
        Skeleton skeleton = EntityType.f_20524_.m_20615_(level);
        if (skeleton == null) return null;

        skeleton.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                RNG.nextFloat() * 360f, 0f);
        skeleton.m_21530_();

        setAttr(skeleton, Attributes.f_22276_,  HEALTH_BOOST_ID, "void_sk_hp",        10.0, AttributeModifier.Operation.ADDITION);
        skeleton.m_21153_(skeleton.m_21233_());
        setAttr(skeleton, Attributes.f_22279_, SPEED_BOOST_ID,  "void_sk_speed",     0.12, AttributeModifier.Operation.ADDITION);
        setAttr(skeleton, Attributes.f_22277_,   UUID.randomUUID(), "void_sk_range",   20.0, AttributeModifier.Operation.ADDITION);

        skeleton.m_146915_(true);
        level.m_47205_(skeleton);
        return skeleton;
    }

    // ── Corrupted Passive Mob ──────────────────────────────────────────────────

    public static void spawnCorruptedPassive(ServerLevel level, BlockPos pos) {
        // nextInt(3) gives 0, 1 or 2, and default handles 2, so each of the three types has a
        // one-in-three chance.
        int type = RNG.nextInt(3);
        Mob mob = switch (type) {
            case 0  -> EntityType.f_20520_.m_20615_(level);
            case 1  -> EntityType.f_20510_.m_20615_(level);
            default -> EntityType.f_20555_.m_20615_(level);
        };
        // When the entity is null, nothing is positioned or added and the call ends without a
        // result.
        if (mob == null) return;

        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                RNG.nextFloat() * 360f, 0f);
        mob.m_21530_();

        // Both modifiers reuse the shared fixed ids. The damage modifier needs the attribute
        // registered in onAttributeModification, or setAttr skips it.
        setAttr(mob, Attributes.f_22279_, SPEED_BOOST_ID, "void_passive_speed", 0.1, AttributeModifier.Operation.ADDITION);
        setAttr(mob, Attributes.f_22281_, DAMAGE_BOOST_ID, "void_passive_dmg", 3.0, AttributeModifier.Operation.ADDITION);

        // Each branch adds a melee goal and a nearest-Player target goal, both at priority 1, with
        // Chicken moving at 1.5 instead of 1.4. A created mob that matches none of these classes
        // keeps only the attribute changes.
        if (mob instanceof Sheep s) {
            s.f_21345_.m_25352_(1, new MeleeAttackGoal(s, 1.4, true));
            s.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(s, Player.class, true));
        } else if (mob instanceof Pig p) {
            p.f_21345_.m_25352_(1, new MeleeAttackGoal(p, 1.4, true));
            p.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(p, Player.class, true));
        } else if (mob instanceof Chicken c) {
            c.f_21345_.m_25352_(1, new MeleeAttackGoal(c, 1.5, true));
            c.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(c, Player.class, true));
        }

        level.m_47205_(mob);
    }

    // ── Spawn helpers ──────────────────────────────────────────────────────────

    /** Spawnuje grupę mutantów w pobliżu danej pozycji (np. zamek). */
    public static void spawnCitadelGroup(ServerLevel level, int cx, int cy, int cz,
                                          int zombies, int skeletons) {
        // All zombies are spawned before any skeleton, and a null result from either spawn method
        // is skipped silently.
        for (int i = 0; i < zombies; i++) {
            // nextInt(20) - 10 yields -10..9, so with cx = 100 the x coordinate falls in 90..109.
            // The y coordinate is cy + 1, one block above the given height.
            int ox = RNG.nextInt(20) - 10, oz = RNG.nextInt(20) - 10;
            BlockPos p = new BlockPos(cx + ox, cy + 1, cz + oz);
            spawnMutantZombie(level, p);
        }
        for (int i = 0; i < skeletons; i++) {
            int ox = RNG.nextInt(20) - 10, oz = RNG.nextInt(20) - 10;
            BlockPos p = new BlockPos(cx + ox, cy + 1, cz + oz);
            spawnMutantSkeleton(level, p);
        }
    }

    private static void setAttr(Mob mob, Attribute attr, UUID id, String name,
                                 double value, AttributeModifier.Operation op) {
        AttributeInstance inst = mob.m_21051_(attr);
        // A mob without this attribute is left unchanged and no error is raised.
        if (inst == null) return;
        // Removing the id first means a second call with the same id replaces the modifier instead
        // of adding another one beside it.
        inst.m_22120_(id);
        inst.m_22125_(new AttributeModifier(id, name, value, op));
    }
}
