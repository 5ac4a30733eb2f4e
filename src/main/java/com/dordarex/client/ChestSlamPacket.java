/*
 * Sets up a Forge SimpleChannel named dordarex:chest_slam that carries one empty message telling a
 * single client to run the chest slam effect. register must run before sendTrigger, because
 * CHANNEL is assigned only there. On arrival, the handler queues ChestSlamClientHandler.trigger
 * onto the main thread. That call only raises a flag, which the client tick consumes at its END
 * phase.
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
 * Pakiet serwer → klient uruchamiający ChestSlamClientHandler.
 */
public class ChestSlamPacket {

    public static final String VERSION = "1";
    public static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("dordarex", "chest_slam"),
                () -> VERSION,
                VERSION::equals,
                VERSION::equals
        );
        CHANNEL.registerMessage(0, TriggerMsg.class,
                TriggerMsg::encode, TriggerMsg::decode, TriggerMsg::handle);
    }

    public static void sendTrigger(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new TriggerMsg());
    }

    public record TriggerMsg() {
        static void encode(TriggerMsg msg, FriendlyByteBuf buf) {}
        static TriggerMsg decode(FriendlyByteBuf buf) { return new TriggerMsg(); }
        static void handle(TriggerMsg msg,
                           Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(ChestSlamClientHandler::trigger);
            ctx.get().setPacketHandled(true);
        }
    }
}
