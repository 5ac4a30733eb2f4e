package com.dordarex.world;

import com.dordarex.DordaRex;
import com.dordarex.lang.ModLanguage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class VoidPortalHandler {

    /**
     * Shared by both dimensions. onOverworldTick and onVoidTick each decrement every entry, so while
     * both levels tick, a value of 80 runs out in about 40 server ticks.
     */
    private static final Map<java.util.UUID, Integer> cooldown = new HashMap<>();
    private static final Map<java.util.UUID, double[]> returnPos = new HashMap<>();
    /**
     * A UUID stays here until remove() is called, so the activation sound plays at most once per
     * player until then.
     */
    private static final java.util.Set<java.util.UUID> portalSoundPlayed = new java.util.HashSet<>();
    private static final int COOLDOWN = 80;

    // Clears the per-player portal state for this UUID
    public static void remove(java.util.UUID uid) {
        cooldown.remove(uid);
        returnPos.remove(uid);
        portalSoundPlayed.remove(uid);
    }

    private static void checkPortalActivationSound(ServerPlayer player) {
        // The day comes from AIStateManager, not from the level clock that teleportToVoid uses to
        // gate entry.
        if (portalSoundPlayed.contains(player.m_20148_())) return;
        int day = com.dordarex.ai.AIStateManager.get(player.m_20148_()).getWorldDay();
        if (day < 10) return;
        portalSoundPlayed.add(player.m_20148_());
        player.m_9236_().m_5594_(null, player.m_20183_(),
            net.minecraft.sounds.SoundEvents.f_12288_,
            net.minecraft.sounds.SoundSource.AMBIENT, 1.0f, 0.6f);
    }

    /**
     * Static, so it applies to every overworld level and lasts until the next server starts
     * (reset).
     */
    private static boolean originSpawned = false;

    /** A new server gets its own origin and Author encounters. */
    static void reset() { originSpawned = false; authorSpawned.clear(); }

    @SubscribeEvent
    public void onOverworldTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;

        // Generate the origin structure once, after tick 100 with players online
        if (!originSpawned && level.m_46467_() >= 100 && !level.m_6907_().isEmpty()) {
            // Set before generateIfNeeded runs, so a failing generation is not retried on later
            // ticks.
            originSpawned = true;
            com.dordarex.world.OriginStructure.generateIfNeeded(level);
        }

        // Zero is the resting value. Entries are never removed here, only clamped at 0.
        cooldown.replaceAll((id, v) -> Math.max(0, v - 1));

        // Portal activation sound check (every 20 ticks = 1 second)
        if (level.m_46467_() % 20 == 0) {
            for (ServerPlayer p : level.m_6907_()) {
                checkPortalActivationSound(p);
            }
        }

        // Portal glow particles
        if (level.m_46467_() % 10 == 0 && OriginStructure.portalY > -900) {
            spawnPortalParticles(level);
        }

        // Portal teleport every 10 ticks
        if (level.m_46467_() % 10 != 0) return;

        // Iterates over a copy because teleporting moves the player out of this level's player
        // list during the loop.
        for (ServerPlayer player : new java.util.ArrayList<>(level.m_6907_())) {
            java.util.UUID uid = player.m_20148_();
            // Stops a player who has just come back through the return portal from being sent
            // straight into the void again.
            if (cooldown.getOrDefault(uid, 0) > 0) continue;
            if (!isOnPortal(player, level)) continue;

            // Saved before teleporting so teleportToOverworld can put the player back where they
            // entered.
            returnPos.put(uid, new double[]{
                player.m_20185_(), player.m_20186_(), player.m_20189_()
            });

            teleportToVoid(player, level);
            // The cooldown is set even when teleportToVoid refuses entry or only queues the
            // player. This throttles the refusal message to once per cooldown.
            cooldown.put(uid, COOLDOWN);
        }
    }

    // ── Author spawn — tracks which players had him spawned ──────────
    private static final java.util.Set<java.util.UUID> authorSpawned = new java.util.HashSet<>();

    @SubscribeEvent
    public void onVoidTick(net.minecraftforge.event.TickEvent.LevelTickEvent event) {
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (!level.m_46472_().equals(ModDimensions.VOID)) return;

        // Cooldown all players every tick
        cooldown.replaceAll((id, v) -> Math.max(0, v - 1));

        // Build citadels once a player is present
        if (!level.m_6907_().isEmpty()) {
            VoidWorldBuilder.buildCitadelsIfNeeded(level);
        }

        // Spawn void mobs once ready
        VoidWorldBuilder.spawnMobsWhenReady(level);

        // Every 40 ticks: build the Author structure near (6000, 0), spawn him once per player close by
        if (level.m_46467_() % 40 == 0) {
            for (ServerPlayer player : new java.util.ArrayList<>(level.m_6907_())) {
                double dx = player.m_20185_() - AuthorStructure.AUTHOR_X;
                double dz = player.m_20189_() - AuthorStructure.AUTHOR_Z;
                double distSq = dx*dx + dz*dz;
                // 200*200 = 40000, so the Author structure is built within 200 blocks horizontally
                // of (6000, 0). The Y coordinate is ignored.
                if (distSq < 200*200)
                    com.dordarex.world.AuthorStructure.buildIfNeeded(level);
                // Within 30 blocks, but only once the structure reports built. A player who
                // arrives early is picked up by a later 40-tick pass.
                if (distSq < 30*30
                    && !authorSpawned.contains(player.m_20148_())
                    && com.dordarex.world.AuthorStructure.isBuilt()) {
                    // authorSpawned is only added to until the next server starts, so each UUID
                    // gets one spawn per server.
                    authorSpawned.add(player.m_20148_());
                    spawnAuthor(level, player);
                }
            }
        }

        if (level.m_46467_() % 10 != 0) return; // TP check every 10 ticks

        // Check each player for standing in the return portal
        for (ServerPlayer player : new java.util.ArrayList<>(level.m_6907_())) {
            java.util.UUID uid = player.m_20148_();
            if (cooldown.getOrDefault(uid, 0) > 0) continue;

            net.minecraft.core.BlockPos feet = player.m_20183_();
            net.minecraft.core.BlockPos below = feet.m_7495_();

            // Trigger when the portal block is at the feet or just below
            boolean onPlatform = level.m_8055_(feet).m_60713_(net.minecraft.world.level.block.Blocks.f_50265_)
                              || level.m_8055_(below).m_60713_(net.minecraft.world.level.block.Blocks.f_50265_);

            if (onPlatform) {
                teleportToOverworld(player, level);
                cooldown.put(uid, COOLDOWN);
            }
        }
    }


    // ── Portal detection ─────────────────────────────────────────────
    private boolean isOnPortal(ServerPlayer player, ServerLevel level) {
        BlockPos feet = player.m_20183_();
        int px = feet.m_123341_();
        int pz = feet.m_123343_();
        // Hitbox: 3-block wide (-1 to +1), 5-block deep (-8 to -4)
        if (px < OriginStructure.SLOT_X0 || px > OriginStructure.SLOT_X1 || pz < OriginStructure.SLOT_Z0 || pz > OriginStructure.SLOT_Z1) return false;
        // Y range — portal platform height up to +2
        if (OriginStructure.portalY > -900) {
            // When portalY is at or below -900, this Y check is skipped and only the X/Z and block
            // tests apply.
            int py = feet.m_123342_();
            if (py < OriginStructure.portalY || py > OriginStructure.portalY + 2) return false;
        }
        BlockPos below = feet.m_7495_();
        return level.m_8055_(below).m_60713_(net.minecraft.world.level.block.Blocks.f_50080_)
            || level.m_8055_(below).m_60713_(net.minecraft.world.level.block.Blocks.f_50723_)
            || level.m_8055_(feet).m_60713_(net.minecraft.world.level.block.Blocks.f_50080_);
    }

    // ── Spawn The Author in void ─────────────────────────────────────
    private void spawnAuthor(ServerLevel level, net.minecraft.server.level.ServerPlayer player) {
        com.dordarex.entity.AuthorEntity author =
            com.dordarex.registry.ModEntities.AUTHOR.get().m_20615_(level);
        // If the entity type cannot create an instance, nothing is spawned, no sound plays and no
        // message is sent.
        if (author == null) return;

        // Centred on block (6006, -5), facing yaw 180.
        author.m_7678_(6006 + 0.5, 66, -4 + 0.5, 180f, 0f);
        level.m_7967_(author);

        // Dramatic void sound
        level.m_6263_(null, AuthorStructure.AUTHOR_X, AuthorStructure.AUTHOR_Y, AuthorStructure.AUTHOR_Z,
            net.minecraft.sounds.SoundEvents.f_12563_,
            net.minecraft.sounds.SoundSource.HOSTILE, 2.0f, 0.4f);

        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
            "§8[SYSTEM] §7...he's still here."));

        com.dordarex.DordaRex.LOGGER.info(
            "[VoidPortalHandler] Author spawned for {}", player.m_7755_().getString());
    }

    private void teleportToVoid(ServerPlayer player, ServerLevel overworld) {
        ServerLevel voidLevel = overworld.m_7654_().m_129880_(ModDimensions.VOID);
        if (voidLevel == null) {
            player.m_5661_(
                Component.m_237113_(ModLanguage.get("error.void_missing")), false);
            DordaRex.LOGGER.error("[VoidPortalHandler] dordarex:void == null!");
            return;
        }

        // Blocked before Day 10
        long currentDay = overworld.m_46468_() / 24000L;
        if (currentDay < 10) {
            player.m_5661_(
                net.minecraft.network.chat.Component.m_237113_("§8..."), false);
            overworld.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123759_,
                player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), 8, 0.3, 0.3, 0.3, 0.05);
            return;
        }

        // Teleport only once the void world is fully generated
        if (AsyncWorldBuilder.queueSize() <= 0 && VoidWorldBuilder.isGenerated()) {
            // Arrival point in the void
            double tx = VoidWorldBuilder.SPAWN_X + 0.5;
            double ty = 66;
            double tz = VoidWorldBuilder.SPAWN_Z + 0.5;

            overworld.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11860_, SoundSource.BLOCKS, 2.0f, 0.5f);
            overworld.m_8767_(ParticleTypes.f_123760_,
                player.m_20185_(), player.m_20186_(), player.m_20189_(), 80, 0.5, 1.0, 0.5, 0.3);

            player.m_8999_(voidLevel, tx, ty, tz, 180f, 0f);
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                "§8You entered his world."), true);
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_216964_, 100, 0, false, false));
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_19610_, 60, 0, false, false));
            DordaRex.LOGGER.info("[VoidPortalHandler] {} → dordarex:void",
                player.m_7755_().getString());
            return;
        }

        // Otherwise start generation and queue the player until it is ready
        VoidWorldBuilder.generateIfNeeded(voidLevel);
        VoidLoadingManager.enqueue(player, overworld);
    }

    // ── Portal idle particles ────────────────────────────────────────
    private static final java.util.Random PRNG = new java.util.Random();

    private static void spawnPortalParticles(ServerLevel level) {
        int pY  = OriginStructure.portalY;
        // Portal column X range
        int px0 = 0;
        int px1 = 0;
        // Z range inside the portal hitbox
        int pz0 = -7;
        int pz1 = -5;

        // Scatter ember particles in portal zone
        for (int i = 0; i < 6; i++) {
            double x = px0 + PRNG.nextDouble() * (px1 - px0 + 1);
            double z = pz0 + PRNG.nextDouble() * (pz1 - pz0 + 1);
            double y = pY + 0.1 + PRNG.nextDouble() * 2.5;
            level.m_8767_(
                new net.minecraft.core.particles.DustParticleOptions(
                    new org.joml.Vector3f(0.9f, 0.05f, 0.05f), 0.8f + PRNG.nextFloat() * 0.6f),
                x, y, z, 1, 0.05, 0, 0.05, 0.02);
        }
        // Occasional brighter burst at portal center
        if (level.m_46467_() % 30 == 0) {
            // Centre of the particle area: (0, -6).
            double cx = (px0 + px1) / 2.0;
            double cz = (pz0 + pz1) / 2.0;
            level.m_8767_(
                new net.minecraft.core.particles.DustParticleOptions(
                    new org.joml.Vector3f(0.6f, 0f, 0.1f), 1.2f),
                cx, pY + 1.5, cz, 12, 0.8, 0.8, 0.8, 0.04);
        }
    }

    private void teleportToOverworld(ServerPlayer player, ServerLevel voidLevel) {
        ServerLevel overworld = voidLevel.m_7654_().m_129880_(Level.f_46428_);
        if (overworld == null) return;

        double[] ret = returnPos.get(player.m_20148_());
        double rx, ry, rz;

        if (ret != null) {
            // The extra 0.5 on the stored Y lifts the player slightly above the saved position.
            rx = ret[0]; ry = ret[1] + 0.5; rz = ret[2];
        } else {
            // With no saved position, the player is placed 2 blocks above the surface height at
            // (0, 0).
            int sy = overworld.m_6924_(
                net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, 0, 0);
            rx = 0.5; ry = sy + 2; rz = 0.5;
        }

        player.m_8999_(overworld, rx, ry, rz, player.m_146908_(), player.m_146909_());
        player.m_5661_(
            Component.m_237113_("§7You escaped. For now."), true);
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));

        DordaRex.LOGGER.info("[VoidPortalHandler] {} ← overworld",
            player.m_7755_().getString());
    }

}
