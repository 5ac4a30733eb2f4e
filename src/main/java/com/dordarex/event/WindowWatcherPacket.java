/*
 * Sets up a network channel with three messages. The server tells one player's client to start
 * watching a window position, or to stop with a jumpscare flag. The client reports an accumulated
 * look-tick count back to the server. register must run before any send method, because CHANNEL
 * stays null until then. The server handler keeps the latest count per sender UUID in a map, which
 * getLookTicks reads and resetLookTicks clears.
 */
package com.dordarex.event;

import com.dordarex.client.WatcherClientHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class WindowWatcherPacket {

    public static final String CHANNEL_ID = "dordarex:window_watcher";
    public static final String VERSION = "1";

    /**
     * Assigned only in register; every send method dereferences it.
     */
    public static SimpleChannel CHANNEL;

    // Per-player look-ticks: tracked on server, set to the latest value reported by LookUpdateMsg
    private static final Map<UUID, Long> lookTicksMap = new HashMap<>();
    /**
     * Returns 0 for a player with no report yet or after a reset, so a new watch starts counting
     * from zero.
     */
    public static long getLookTicks(UUID uid) { return lookTicksMap.getOrDefault(uid, 0L); }
    public static void resetLookTicks(UUID uid) { lookTicksMap.remove(uid); }

    public static void register() {
        // Each side accepts the other only if its version string equals VERSION exactly; any
        // mismatch rejects the channel.
        CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dordarex", "window"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals
        );

        // Discriminators become 0, 1 and 2 in registration order, so both sides must register in
        // the same order or messages decode as the wrong type.
        int id = 0;
        CHANNEL.registerMessage(id++, StartWatchingMsg.class, StartWatchingMsg::encode, StartWatchingMsg::decode, StartWatchingMsg::handle);
        CHANNEL.registerMessage(id++, StopWatchingMsg.class, StopWatchingMsg::encode, StopWatchingMsg::decode, StopWatchingMsg::handle);
        CHANNEL.registerMessage(id++, LookUpdateMsg.class, LookUpdateMsg::encode, LookUpdateMsg::decode, LookUpdateMsg::handle);
    }

    public static void sendStartWatching(ServerPlayer player, BlockPos windowPos) {
        // Targets only this player's connection, not everyone in the level.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StartWatchingMsg(windowPos));
    }

    public static void sendStopWatching(ServerPlayer player, boolean jumpscare) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StopWatchingMsg(jumpscare));
    }

    // Client → Server: reports the client's accumulated look-ticks
    public static void sendLookUpdate(long ticks) {
        // Called from the client; the server learns the sender from the handler's context, not
        // from the message body.
        CHANNEL.sendToServer(new LookUpdateMsg(ticks));
    }

    // ── Messages ───────────────────────────────────────────────────────────

    public record StartWatchingMsg(BlockPos windowPos) {
        static void encode(StartWatchingMsg msg, net.minecraft.network.FriendlyByteBuf buf) {
            buf.m_130064_(msg.windowPos());
        }
        static StartWatchingMsg decode(net.minecraft.network.FriendlyByteBuf buf) {
            // Decode must read fields in the same order encode writes them.
            return new StartWatchingMsg(buf.m_130135_());
        }
        static void handle(StartWatchingMsg msg, java.util.function.Supplier<NetworkEvent.Context> ctx) {
            // enqueueWork moves the client call off the network thread onto the main thread.
            ctx.get().enqueueWork(() -> WatcherClientHandler.startWatching(msg.windowPos()));
            ctx.get().setPacketHandled(true);
        }
    }

    public record StopWatchingMsg(boolean jumpscare) {
        static void encode(StopWatchingMsg msg, net.minecraft.network.FriendlyByteBuf buf) {
            buf.writeBoolean(msg.jumpscare());
        }
        static StopWatchingMsg decode(net.minecraft.network.FriendlyByteBuf buf) {
            return new StopWatchingMsg(buf.readBoolean());
        }
        static void handle(StopWatchingMsg msg, java.util.function.Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> WatcherClientHandler.stopWatching(msg.jumpscare()));
            ctx.get().setPacketHandled(true);
        }
    }

    // Client → Server: carries the accumulated look-tick value
    public record LookUpdateMsg(long ticks) {
        static void encode(LookUpdateMsg msg, net.minecraft.network.FriendlyByteBuf buf) {
            buf.writeLong(msg.ticks());
        }
        static LookUpdateMsg decode(net.minecraft.network.FriendlyByteBuf buf) {
            return new LookUpdateMsg(buf.readLong());
        }
        static void handle(LookUpdateMsg msg, java.util.function.Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // getSender is null when the message did not arrive from a server-side player
                // connection, and then the report is dropped.
                var sender = ctx.get().getSender();
                if (sender != null) {
                    // Overwrites instead of adding, because the client already sends a running
                    // total; reports of 40 then 100 leave 100.
                    lookTicksMap.put(sender.m_20148_(), msg.ticks());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
