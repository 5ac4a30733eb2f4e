package com.dordarex.event;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tab List Entry
 *
 * Manages a fake player-info entry in a single player's tab list.
 * Because each ServerPlayer has its own connection, sending a clientbound
 * packet on it only affects that player.
 *
 * The entry uses a fixed UUID derived from a constant name, so it never
 * collides with real player UUIDs.
 */
public class TabEntryManager {

    // Fixed UUID that never matches any real player UUID
    private static final UUID FAKE_UUID =
        UUID.nameUUIDFromBytes("dordarex:tab_entry".getBytes());

    /**
     * Show our entry in this player's tab list, under the fixed UUID that hideEntry removes.
     */
    public static void showEntry(ServerPlayer player, String glitchedName) {
        player.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(FAKE_UUID, glitchedName));
    }

    /**
     * Remove our entry from ONLY this player's tab list.
     */
    public static void hideEntry(ServerPlayer player) {
        // REMOVE_PLAYER hides the entry for this specific connection
        player.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(FAKE_UUID)));
    }
}
