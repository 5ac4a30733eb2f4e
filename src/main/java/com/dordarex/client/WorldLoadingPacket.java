/*
 * Carries server-driven loading progress to one client over its own channel, where it opens,
 * updates or closes WorldLoadingScreen. register builds the channel and must run before either
 * send method, since both use CHANNEL. Each message's handle runs its screen calls as queued work
 * on the main thread rather than on the network thread.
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

public class WorldLoadingPacket {

    public static final String VERSION = "1";
    public static SimpleChannel CHANNEL;

    public static void register() {
        // Each side accepts the other only when it reports exactly VERSION.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("dordarex", "world_loading"),
                () -> VERSION,
                ver -> VERSION.equals(ver),
                ver -> VERSION.equals(ver)
        );
        // Ids follow registration order, ProgressMsg 0 and DismissMsg 1, so both sides must
        // register in this order.
        int id = 0;
        CHANNEL.registerMessage(id++, ProgressMsg.class,
                ProgressMsg::encode, ProgressMsg::decode, ProgressMsg::handle);
        CHANNEL.registerMessage(id++, DismissMsg.class,
                DismissMsg::encode, DismissMsg::decode, DismissMsg::handle);
    }

    public static void sendProgress(ServerPlayer player, float progress, String label) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ProgressMsg(progress, label));
    }

    public static void sendDismiss(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new DismissMsg());
    }

    // ── Messages ──────────────────────────────────────────────

    public record ProgressMsg(float progress, String label) {
        static void encode(ProgressMsg msg, FriendlyByteBuf buf) {
            buf.writeFloat(msg.progress());
            // decode reads the float and then the label with the same 64, matching this write
            // order.
            buf.m_130072_(msg.label(), 64);
        }
        static ProgressMsg decode(FriendlyByteBuf buf) {
            return new ProgressMsg(buf.readFloat(), buf.m_130136_(64));
        }
        /**
         * A progress message opens the screen only when it is not shown, so later labels are
         * ignored while it stays up. If another screen has replaced it, the next message opens a
         * fresh one.
         */
        static void handle(ProgressMsg msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                if (!WorldLoadingScreen.isVisible()) {
                    WorldLoadingScreen.show(msg.label());
                }
                WorldLoadingScreen.updateProgress(msg.progress());
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public record DismissMsg() {
        static void encode(DismissMsg msg, FriendlyByteBuf buf) {}
        static DismissMsg decode(FriendlyByteBuf buf) { return new DismissMsg(); }
        static void handle(DismissMsg msg, Supplier<NetworkEvent.Context> ctx) {
            // Does nothing if no loading screen exists; see WorldLoadingScreen.dismiss.
            ctx.get().enqueueWork(WorldLoadingScreen::dismiss);
            ctx.get().setPacketHandled(true);
        }
    }
}
