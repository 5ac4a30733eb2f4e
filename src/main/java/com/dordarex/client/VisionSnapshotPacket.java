/*
 * Carries a VisionSnapshot from client to server on the vision_snapshot channel. sendToServer
 * copies the snapshot's fields into a Msg, encode writes them in a fixed order, and decode reads
 * them back in that same order with string length caps. handle then rebuilds a VisionSnapshot on
 * the server thread and passes it to AIVisionServer, keyed by the sender's m_20148_ value.
 * register must run first, because sendToServer silently drops snapshots while CHANNEL is null.
 */
package com.dordarex.client;

import com.dordarex.ai.AIVisionServer;
import com.dordarex.ai.VisionSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Pakiet sieci: Klient → Serwer — wysyła VisionSnapshot.
 */
public class VisionSnapshotPacket {
    /**
     * Both VERSION::equals predicates reject a peer that reports any other string, so client and
     * server must carry the same value.
     */
    private static final String VERSION = "1";
    public static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("dordarex", "vision_snapshot"),
                () -> VERSION, VERSION::equals, VERSION::equals
        );
        // Message id 0 is the only one registered on this channel, and encode, decode and handle
        // are all bound to it.
        CHANNEL.registerMessage(0, Msg.class, Msg::encode, Msg::decode, Msg::handle);
    }

    public static void sendToServer(VisionSnapshot snap) {
        if (CHANNEL == null) return;
        CHANNEL.sendToServer(new Msg(
                snap.x, snap.y, snap.z, snap.hp, snap.maxHp,
                snap.isNight, snap.isUnderground, snap.isCave,
                snap.lightLevel, snap.lookingAt, snap.biome,
                snap.nearbyMobs, snap.dayTime
        ));
    }

    public record Msg(
            double x, double y, double z,
            float hp, float maxHp,
            boolean isNight, boolean isUnderground, boolean isCave,
            int lightLevel, String lookingAt, String biome,
            List<String> nearbyMobs, long dayTime
    ) {
        /**
         * The buffer carries no field tags, so this order must match decode exactly; any reordered
         * or added field shifts every later read.
         */
        static void encode(Msg msg, FriendlyByteBuf buf) {
            buf.writeDouble(msg.x);
            buf.writeDouble(msg.y);
            buf.writeDouble(msg.z);

            buf.writeFloat(msg.hp);
            buf.writeFloat(msg.maxHp);

            buf.writeBoolean(msg.isNight);
            buf.writeBoolean(msg.isUnderground);
            buf.writeBoolean(msg.isCave);

            buf.m_130130_(msg.lightLevel);
            buf.m_130072_(msg.lookingAt, 256);
            buf.m_130072_(msg.biome, 256);

            // The count goes before the names so decode knows how many strings to read; each name
            // is capped at 128, against 256 for lookingAt and biome.
            buf.m_130130_(msg.nearbyMobs.size());
            for (String s : msg.nearbyMobs) {
                buf.m_130072_(s, 128);
            }

            buf.writeLong(msg.dayTime);
        }

        static Msg decode(FriendlyByteBuf buf) {
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();

            float hp = buf.readFloat();
            float maxHp = buf.readFloat();

            boolean isNight = buf.readBoolean();
            boolean isUnderground = buf.readBoolean();
            boolean isCave = buf.readBoolean();

            int lightLevel = buf.m_130242_();
            String lookingAt = buf.m_130136_(256);
            String biome = buf.m_130136_(256);

            int mobCount = buf.m_130242_();
            // The daemon sends at most 5 mobs; any other count is a broken message.
            if (mobCount < 0 || mobCount > 5) throw new IllegalArgumentException("Bad mob count: " + mobCount);
            // Because the count is checked first, the initial capacity is at most 5, so a negative
            // or huge value from the wire never reaches the ArrayList constructor.
            List<String> mobs = new ArrayList<>(mobCount);
            for (int i = 0; i < mobCount; i++) {
                mobs.add(buf.m_130136_(128));
            }

            long dayTime = buf.readLong();

            return new Msg(x, y, z, hp, maxHp, isNight, isUnderground, isCave,
                    lightLevel, lookingAt, biome, mobs, dayTime);
        }

        static void handle(Msg msg, Supplier<NetworkEvent.Context> ctx) {
            // With no sending player there is nowhere to file the snapshot, so it is marked
            // handled and discarded.
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                ctx.get().setPacketHandled(true);
                return;
            }

            // enqueueWork defers the lambda to the main thread instead of running it on the
            // network thread, and the lambda captures both player and msg.
            ctx.get().enqueueWork(() -> {
                VisionSnapshot snap = new VisionSnapshot(
                        msg.x, msg.y, msg.z,
                        msg.hp, msg.maxHp,
                        msg.isNight, msg.isUnderground, msg.isCave,
                        msg.lightLevel, msg.lookingAt, msg.biome,
                        msg.nearbyMobs, msg.dayTime
                );
                AIVisionServer.updateSnapshot(player.m_20148_(), snap);
            });

            // The packet is marked handled right after queuing, before the queued work has run.
            ctx.get().setPacketHandled(true);
        }
    }
}
