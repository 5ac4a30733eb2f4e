/*
 * Defines one server-to-client message carrying an entity id and two flags, and the channel that
 * carries it. register must run before sendSync, since CHANNEL stays null until it is assigned
 * there. On receipt the handler hands the values to NightApproachClientState.apply on the client's
 * main thread.
 */
package com.dordarex.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Pakiet: serwer → klient. Informuje o śledzonym celu i ustawia frozen.
 */
public class NightApproachPacket {
    public static final String VERSION = "1";

    public static SimpleChannel CHANNEL;

    public static void register() {
        // Both version predicates accept only a string equal to VERSION.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("dordarex", "night_approach"),
                () -> VERSION, v -> VERSION.equals(v), v -> VERSION.equals(v));
        CHANNEL.registerMessage(0, SyncMsg.class,
                SyncMsg::encode, SyncMsg::decode,
                SyncMsg::handle);
    }

    public static void sendSync(ServerPlayer player, int entityId, boolean active, boolean frozen) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncMsg(entityId, active, frozen));
    }

    public record SyncMsg(int entityId, boolean active, boolean frozen) {
        /**
         * The wire order is int, active, frozen; decode must read in exactly this order because
         * the two booleans are not tagged.
         */
        static void encode(SyncMsg msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.entityId());
            buf.writeBoolean(msg.active());
            buf.writeBoolean(msg.frozen());
        }
        static SyncMsg decode(FriendlyByteBuf buf) {
            return new SyncMsg(buf.readInt(), buf.readBoolean(), buf.readBoolean());
        }
        static void handle(SyncMsg msg, Supplier<NetworkEvent.Context> ctx) {
            // enqueueWork defers apply to the main game thread instead of running it on the
            // network thread that delivered the packet.
            ctx.get().enqueueWork(() -> NightApproachClientState.apply(msg.entityId(), msg.active(), msg.frozen()));
            ctx.get().setPacketHandled(true);
        }
    }
}
