package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.creator.CreatorModeManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.lang.ModLanguage;
import com.dordarex.registry.ModEntities;
import com.dordarex.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * If the player goes outdoors, there's a chance the entity appears on the roof edge
 * and stays still staring at them. If the player looks at them long enough (3 seconds),
 * the entity disappears and a nearby door or glass block "reacts" inside the house.
 */
public class RoofStalkerSystem {
    /**
     * One generator is shared by every player's spawn roll and sound pitch.
     */
    private static final Random RNG = new Random();

    private static final int STARE_TICKS_REQUIRED = 60;  // 3 seconds of eye contact
    private static final int ROOF_SEARCH_HEIGHT   = 12;  // max blocks above player to search for roof
    private static final long COOLDOWN_TICKS       = 24000; // 20 minutes between roof events per player

    /**
     * All per-player state lives only in these maps, keyed by player UUID, and remove() clears
     * every one of them.
     */
    private static final Map<UUID, Boolean>          wasIndoors        = new HashMap<>();
    private static final Map<UUID, BlockPos>         lastIndoorPos     = new HashMap<>();
    private static final Map<UUID, DordaRexEntity> activeRoofStalker = new HashMap<>();
    private static final Map<UUID, Integer>          mutualStareTicks  = new HashMap<>();
    private static final Map<UUID, Long>             nextAllowedTick   = new HashMap<>();

    /**
     * Clears the player's tracking and discards any stalker still alive, so none outlives its
     * tracking entry. This also clears the cooldown, so a cleared player may trigger again at
     * once.
     */
    public static void remove(UUID uid) {
        wasIndoors.remove(uid);
        lastIndoorPos.remove(uid);
        DordaRexEntity stalker = activeRoofStalker.remove(uid);
        if (stalker != null && stalker.m_6084_()) stalker.m_142687_(Entity.RemovalReason.DISCARDED);
        mutualStareTicks.remove(uid);
        nextAllowedTick.remove(uid);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        // Handles the END phase only, so stare ticks are counted once per player tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (CreatorModeManager.isActive()) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        UUID uid = player.m_20148_();
        AIStateManager ai = AIStateManager.get(uid);

        // Handle active roof stalker first (mutual stare check)
        DordaRexEntity stalker = activeRoofStalker.get(uid);
        // While a stalker exists, indoor tracking pauses. The last recorded state is outdoors, so
        // its removal cannot immediately count as a new doorway crossing.
        if (stalker != null) {
            handleActiveStalker(player, level, ai, uid, stalker);
            return;
        }

        // Only trigger from the HOSTILE phase onwards; before that just track indoor state
        if (ai.getPhase().ordinal() < AIStateManager.Phase.HOSTILE.ordinal()) {
            boolean indoorsNow = !level.m_45527_(player.m_20183_());
            wasIndoors.put(uid, indoorsNow);
            if (indoorsNow) lastIndoorPos.put(uid, player.m_20183_());
            return;
        }

        long now = level.m_46467_();
        boolean nowIndoors = !level.m_45527_(player.m_20183_());
        boolean previouslyIndoors = wasIndoors.getOrDefault(uid, false);
        wasIndoors.put(uid, nowIndoors);
        // Holds the last indoor position before stepping out; reactInHouse centres its scan here.
        if (nowIndoors) lastIndoorPos.put(uid, player.m_20183_());

        // Detect transition: was inside -> now outside
        boolean justStepped = previouslyIndoors && !nowIndoors;
        if (!justStepped) return;

        // Cooldown check
        long cooldownUntil = nextAllowedTick.getOrDefault(uid, 0L);
        // Uses world game time, and a missing entry defaults to 0, so the first crossing is always
        // allowed. 24000 ticks at 20 per second is 20 minutes.
        if (now < cooldownUntil) return;

        // ~35% probability of roof spawn when crossing threshold outdoors
        if (RNG.nextFloat() > 0.35f) return;

        // Find roof edge above player
        BlockPos roofPos = findRoofEdge(level, player.m_20183_());
        // With no roof found, the cooldown is not started either.
        if (roofPos == null) return;

        spawnRoofStalker(player, level, ai, uid, roofPos);
        // The cooldown starts even if spawnRoofStalker returned without creating an entity.
        nextAllowedTick.put(uid, now + COOLDOWN_TICKS);
    }

    /**
     * Offsets run 0, 1, -1, 2, -2, so columns nearer the player are tried first. At most 25
     * columns × 11 heights (dy 2 to 12) = 275 checks, and the first hit wins. Returns null if
     * nothing matches.
     */
    private static BlockPos findRoofEdge(ServerLevel level, BlockPos playerPos) {
        // Scan the columns in a 5x5 area around the player, upward from 2 blocks above,
        // for the first sky-visible position that has a non-air block below it
        int[] offsets = {0, 1, -1, 2, -2};
        for (int dx : offsets) {
            for (int dz : offsets) {
                BlockPos base = playerPos.m_7918_(dx, 0, dz);
                for (int dy = 2; dy <= ROOF_SEARCH_HEIGHT; dy++) {
                    BlockPos check = base.m_6630_(dy);
                    if (level.m_45527_(check) && !level.m_8055_(check.m_7495_()).m_60795_()) {
                        return check; // found a roof-top air block with solid below
                    }
                }
            }
        }
        return null;
    }

    private static void spawnRoofStalker(ServerPlayer player, ServerLevel level, AIStateManager ai,
                                          UUID uid, BlockPos roofPos) {
        DordaRexEntity stalker = ModEntities.DORDAREX.get().m_20615_(level);
        // If no entity is created, nothing is tracked and the player stays in the normal path.
        if (stalker == null) return;

        stalker.setPhaseId(ai.getVisualPhase());
        // The +0.5 offsets centre the entity on the block in X and Z.
        stalker.m_7678_(roofPos.m_123341_() + 0.5, roofPos.m_123342_(), roofPos.m_123343_() + 0.5, 0f, 60f);
        stalker.m_21557_(true); // frozen — no movement
        stalker.setBossMode(false);
        stalker.setImmortal(true);
        stalker.m_20225_(true);
        level.m_7967_(stalker);

        // Distant ambient cue so it feels wrong without being loud
        level.m_5594_(null, roofPos, ModSounds.NOSLEEP_GLITCH_BURST.get(), SoundSource.AMBIENT,
            0.16f, 0.7f + RNG.nextFloat() * 0.2f);

        // It is tracked only after being added to the level, with the stare counter starting at
        // zero.
        activeRoofStalker.put(uid, stalker);
        mutualStareTicks.put(uid, 0);
    }

    private static void handleActiveStalker(ServerPlayer player, ServerLevel level, AIStateManager ai,
                                             UUID uid, DordaRexEntity stalker) {
        // A stalker removed elsewhere is only untracked; there is no house reaction.
        if (!stalker.m_6084_()) {
            activeRoofStalker.remove(uid);
            mutualStareTicks.remove(uid);
            return;
        }

        // Keep it facing the player (frozen position but snaps look)
        stalker.snapLookAt(player);

        // If player moves too far away, remove silently
        double dist = stalker.m_20270_(player);
        // Beyond 40 blocks it is discarded without a house reaction. The cooldown set at spawn
        // still applies.
        if (dist > 40) {
            stalker.m_142687_(Entity.RemovalReason.DISCARDED);
            activeRoofStalker.remove(uid);
            mutualStareTicks.remove(uid);
            return;
        }

        boolean playerLooking = isPlayerLookingAt(player, stalker);
        if (playerLooking) {
            int ticks = mutualStareTicks.getOrDefault(uid, 0) + 1;
            mutualStareTicks.put(uid, ticks);

            // Looking away subtracts 3 per tick, so 20 ticks away erases a full 60. For example,
            // 45 ticks looking then 5 away leaves 30.
            if (ticks >= STARE_TICKS_REQUIRED) {
                onStareComplete(player, level, ai, uid, stalker);
            }
        } else {
            // Reduce counter if looking away
            int ticks = mutualStareTicks.getOrDefault(uid, 0);
            mutualStareTicks.put(uid, Math.max(0, ticks - 3));
        }
    }

    /**
     * Only the angle is tested, not line of sight. The dot product of the two unit vectors is the
     * cosine of the angle to the entity's mid-height. 0.90 allows about 25.8° off the look
     * direction.
     */
    private static boolean isPlayerLookingAt(ServerPlayer player, DordaRexEntity stalker) {
        Vec3 eyePos   = player.m_146892_();
        Vec3 toStalker = stalker.m_20182_().m_82520_(0, stalker.m_20206_() / 2f, 0)
            .m_82546_(eyePos).m_82541_();
        Vec3 look = player.m_20154_().m_82541_();
        double dot = look.m_82526_(toStalker);
        return dot > 0.90; // roughly within ~26 degree cone
    }

    private static void onStareComplete(ServerPlayer player, ServerLevel level, AIStateManager ai,
                                         UUID uid, DordaRexEntity stalker) {
        // Remove the roof stalker
        stalker.m_142687_(Entity.RemovalReason.DISCARDED);
        activeRoofStalker.remove(uid);
        mutualStareTicks.remove(uid);

        // React inside the house: trigger nearby doors/windows/glass
        reactInHouse(level, lastIndoorPos.get(uid));
        AIChatSender.sendImportant(player, ModLanguage.get("ai.roof.stare_complete"), ai.getPhase());
    }

    /**
     * Scans 9×5×9 = 405 positions around the last indoor spot. An open door takes priority and is
     * closed with a sound. Glass only plays a sound, and only when no open door was found.
     */
    private static void reactInHouse(ServerLevel level, BlockPos center) {
        if (center == null) return;

        // Scan a small region for an open door and glass to animate
        BlockPos doorPos = null;
        BlockPos glassPos = null;

        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-4, -2, -4), center.m_7918_(4, 2, 4))) {
            BlockState state = level.m_8055_(pos);

            if (doorPos == null && state.m_60734_() instanceof DoorBlock) {
                // Closed doors are ignored; only an open one is chosen.
                boolean open = state.m_61143_(DoorBlock.f_52727_);
                if (open) doorPos = pos.m_7949_();
            }

            if (glassPos == null) {
                if (state.m_204336_(BlockTags.f_13049_)
                    || state.m_60734_() instanceof StainedGlassBlock
                    || state.m_60734_() instanceof StainedGlassPaneBlock
                    || state.m_60734_() == Blocks.f_50058_
                    || state.m_60734_() == Blocks.f_50185_) {
                    glassPos = pos.m_7949_();
                }
            }

            if (doorPos != null && glassPos != null) break;
        }

        if (doorPos != null) {
            BlockState state = level.m_8055_(doorPos);
            level.m_7731_(doorPos, state.m_61124_(DoorBlock.f_52727_, false), 3);
            level.m_5594_(null, doorPos, SoundEvents.f_12626_,
                SoundSource.BLOCKS, 1.0f, 0.8f);
        } else if (glassPos != null) {
            level.m_5594_(null, glassPos, SoundEvents.f_11983_,
                SoundSource.BLOCKS, 1.0f, 0.7f);
        }
    }
}
