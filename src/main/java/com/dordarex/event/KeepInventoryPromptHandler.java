/*
 * Sends the keep-inventory prompt packet to the first player who logs in to a given world, then
 * logs it. Each world is keyed by a name-based UUID made from "dordarex_world_" plus the player's
 * level's m_7328_ value. The key goes into a static set that is only ever added to, so each world
 * is prompted at most once while the class stays loaded.
 */
package com.dordarex.event;

import com.dordarex.DordaRex;
import com.dordarex.client.KeepInventoryPacket;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class KeepInventoryPromptHandler {

    /**
     * One static set shared by every handler instance; entries are never removed in this class.
     */
    private static final Set<UUID> askedWorlds = new HashSet<>();

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.m_284548_();
        UUID worldId = UUID.nameUUIDFromBytes(
            ("dordarex_world_" + level.m_7328_()).getBytes()
        );
        // The gate is per world, not per player: a second player joining the same world gets no
        // prompt.
        if (askedWorlds.contains(worldId)) return;
        askedWorlds.add(worldId);

        KeepInventoryPacket.sendPrompt(player);
        DordaRex.LOGGER.info("[DordaRex] KeepInventory prompt sent to {}", player.m_7755_().getString());
    }
}
