package com.dordarex.event;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket.Action;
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
    // The entry's profile name (at most 16 characters); the tab list shows the glitched display name.
    private static final String PROFILE_NAME = "craftaimine";

    /**
     * Show our entry in this player's tab list, under the fixed UUID that hideEntry removes.
     */
    public static void showEntry(ServerPlayer player, String glitchedName) {
        // An entry that is no ServerPlayer is written in the packet's own encoding: the actions,
        // then for each entry its UUID and each action's part, in the actions' order.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_245616_(EnumSet.of(Action.ADD_PLAYER, Action.UPDATE_LISTED, Action.UPDATE_DISPLAY_NAME), Action.class);
        buf.m_236828_(List.of(FAKE_UUID), (b, uuid) -> {
            b.m_130077_(uuid);
            b.m_130072_(PROFILE_NAME, 16);
            b.m_130130_(0); // no profile properties
            b.writeBoolean(true); // listed
            b.m_236821_(Component.m_237113_(glitchedName), FriendlyByteBuf::m_130083_);
        });
        player.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(buf));
    }

    /**
     * Remove our entry from ONLY this player's tab list.
     */
    public static void hideEntry(ServerPlayer player) {
        // REMOVE_PLAYER hides the entry for this specific connection
        player.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(FAKE_UUID)));
    }
}
