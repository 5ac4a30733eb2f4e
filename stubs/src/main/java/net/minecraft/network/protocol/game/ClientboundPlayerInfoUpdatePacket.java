// Stand-in for Minecraft 1.20.1: adds an entry to the player's tab list.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerInfoUpdatePacket(UUID profileId, String name) implements Packet<Object> {
}
