package com.dordarex.event;

import com.dordarex.ai.AIChatSender;
import com.dordarex.ai.AIStateManager;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.lang.ModLanguage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The AI's base: whatever stands near a living DordaRex counts as its work. CraftMeBlock asks here
 * whether the AI is near, and a player who breaks blocks near it hears about it, louder once the
 * breaking goes on.
 */
public class AIBaseSystem {

    /** A broken block within this many blocks of a DordaRex belongs to the AI's base. */
    private static final double BASE_RADIUS = 16.0;
    /** From this many breaks on, the player gets the major line instead of the first one. */
    private static final int MAJOR_BREAKS = 3;

    /** Blocks each player has broken near the AI. */
    private static final Map<UUID, Integer> breakCounts = new HashMap<>();

    public static void remove(UUID uid) { breakCounts.remove(uid); }

    /** True when a living DordaRex stands within radius blocks of the block's centre. */
    public static boolean isAiNear(ServerLevel level, BlockPos pos, double radius) {
        double x = pos.m_123341_() + 0.5, y = pos.m_123342_() + 0.5, z = pos.m_123343_() + 0.5;
        return !level.m_6443_(DordaRexEntity.class, new AABB(pos).m_82400_(radius),
                e -> e.m_6084_() && e.m_20275_(x, y, z) <= radius * radius).isEmpty();
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        if (!isAiNear(level, event.getPos(), BASE_RADIUS)) return;

        int breaks = breakCounts.merge(player.m_20148_(), 1, Integer::sum);
        String key = breaks >= MAJOR_BREAKS ? "ai.base.angry_major" : "ai.base.angry";
        AIChatSender.sendImportant(player, ModLanguage.get(key), AIStateManager.get(player.m_20148_()).getPhase());
    }
}
