/*
 * Now and then scares a player who is mining underground. Each block break runs a chain of
 * filters, then a 1-in-120 roll; on success it sends ChestSlamPacket to that player and plays a
 * sound at their position. The filters need creator mode off, a ServerPlayer in a ServerLevel
 * whose m_46472_ equals Level.f_46428_, a phase at or past AWARE, Y at most 50, the m_45527_ check
 * false at the player's position, an elapsed cooldown, and a block near eye height within 2.5
 * blocks horizontally. Cooldowns live in a static per-UUID map of game times, which remove clears
 * for one player.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.ai.AIStateManager;
import com.dordarex.client.ChestSlamPacket;
import com.dordarex.creator.CreatorModeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MiningJumpscareSystem {

    private static final Random RNG = new Random();
    /**
     * Holds the game time (m_46467_) of each player's last trigger; a missing entry reads as 0.
     */
    private static final Map<UUID, Long> cooldowns = new HashMap<>();

    public static void remove(UUID uid) { cooldowns.remove(uid); }
    /**
     * 6000 ticks is five minutes at the standard 20 ticks per second.
     */
    private static final long COOLDOWN_TICKS = 6000L;

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (CreatorModeManager.isActive()) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        if (level.m_46472_() != Level.f_46428_) return;

        AIStateManager mgr = AIStateManager.get(player.m_20148_());
        // This relies on the declaration order of Phase: any constant declared at or after AWARE
        // passes.
        if (mgr.getPhase().ordinal() < AIStateManager.Phase.AWARE.ordinal()) return;

        if (player.m_20186_() > 50.0) return;

        if (level.m_45527_(player.m_20183_())) return;

        long now = level.m_46467_();
        long last = cooldowns.getOrDefault(player.m_20148_(), 0L);
        // Last trigger at 10000 and now 15999 gives 5999, which is skipped; at 16000 it passes. A
        // player with no entry passes once world time reaches 6000.
        if (now - last < COOLDOWN_TICKS) return;

        BlockPos broken = event.getPos();
        double eyeY = player.m_20188_();
        // The block's centre Y must be within 0.6 of eye height. With eyes at 11.62, block Y 11
        // passes (0.12) and Y 12 fails (0.88).
        if (Math.abs(broken.m_123342_() + 0.5 - eyeY) > 0.6) return;

        double dx = broken.m_123341_() + 0.5 - player.m_20185_();
        double dz = broken.m_123343_() + 0.5 - player.m_20189_();
        // Horizontal distance from the block centre to the player's position, ignoring Y: offsets
        // of 2 and 1.5 give sqrt(4 + 2.25) = 2.5, which still passes because the check is a strict
        // >.
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist > 2.5) return;

        // The roll comes after every filter, so only breaks that qualify use up a chance.
        if (RNG.nextInt(120) != 0) return;

        // The cooldown is written only on success, so failed rolls do not delay the next chance.
        cooldowns.put(player.m_20148_(), now);
        DordaRex.LOGGER.debug("[MiningJumpscare] Triggered for {}", player.m_7755_().getString());

        ChestSlamPacket.sendTrigger(player);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_12563_, SoundSource.HOSTILE, 1.5F, 0.3F);
    }
}
