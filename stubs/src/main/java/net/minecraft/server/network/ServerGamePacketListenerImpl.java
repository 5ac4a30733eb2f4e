// Stand-in for Minecraft 1.20.1: a player's connection; packets go to the player's client and
// the console.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
    public void m_9829_(Packet<?> packet) { player.receivePacket(packet); }
}
