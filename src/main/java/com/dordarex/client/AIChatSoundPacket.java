/*
 * Defines a Forge network channel whose one message type carries no data and only tells the
 * receiving client to play a sound. register must run before sendToPlayer, because CHANNEL stays
 * null until register assigns it. The server sends Msg to one player, and the client decodes it
 * and queues playOnClient on its main thread.
 */
package com.dordarex.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class AIChatSoundPacket {

    private static final String VERSION = "1";
    public static SimpleChannel CHANNEL;

    public static void register() {
        // Both acceptance predicates require the peer to report exactly VERSION, so a peer with
        // any other channel version is refused.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("dordarex", "ai_chat_sound"),
                () -> VERSION,
                version -> VERSION.equals(version),
                version -> VERSION.equals(version)
        );
        // Msg has no fields, so encode writes nothing and decode just builds a new instance.
        CHANNEL.registerMessage(0, Msg.class, Msg::encode, Msg::decode, Msg::handle);
    }

    public static void sendToPlayer(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Msg());
    }

    public record Msg() {
        static void encode(Msg m, FriendlyByteBuf buf) {}
        static Msg decode(FriendlyByteBuf buf) { return new Msg(); }

        static void handle(Msg m, Supplier<NetworkEvent.Context> ctx) {
            // Network handlers do not run on the main client thread, so the sound is queued there
            // with enqueueWork.
            ctx.get().enqueueWork(() -> playOnClient());
            ctx.get().setPacketHandled(true);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static void playOnClient() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12215_.get(), 0.4f, 0.3f));
    }
}
