/*
 * Defines a network channel for a two-step keep-inventory exchange. The server's sendPrompt
 * records the player and sends an empty PromptMsg. The client handles it by queuing
 * KeepInventoryClientHandler.openPrompt on its main thread. The client's reply goes back through
 * sendAnswer as AnswerMsg. The server applies it only when the sender is still in the prompted
 * set. register() must run before either send method, because CHANNEL stays null until then.
 */
package com.dordarex.client;

import com.dordarex.lang.ModLanguage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class KeepInventoryPacket {

    public static final String VERSION = "1";
    public static SimpleChannel CHANNEL;
    /** Players asked and not yet answered; only their one answer changes the rule. */
    private static final Set<UUID> prompted = new HashSet<>();

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("dordarex", "keep_inventory"),
                () -> VERSION, VERSION::equals, VERSION::equals
        );
        // Message ids are given out in registration order (PromptMsg 0, AnswerMsg 1), so both
        // sides must register the same types in the same order.
        int id = 0;
        CHANNEL.registerMessage(id++, PromptMsg.class, PromptMsg::encode, PromptMsg::decode, PromptMsg::handle);
        CHANNEL.registerMessage(id++, AnswerMsg.class, AnswerMsg::encode, AnswerMsg::decode, AnswerMsg::handle);
    }

    public static void sendPrompt(ServerPlayer player) {
        // The player is recorded before sending, so an answer always finds the entry. Prompting
        // the same player twice still leaves a single entry, which means one answer.
        prompted.add(player.m_20148_());
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PromptMsg());
    }

    public static void sendAnswer(boolean enable) {
        CHANNEL.sendToServer(new AnswerMsg(enable));
    }

    // 서버 → 클라이언트 — 프롬프트 열기 요청
    public record PromptMsg() {
        /**
         * PromptMsg carries no data; it only signals that the prompt should open.
         */
        static void encode(PromptMsg msg, FriendlyByteBuf buf) {}
        static PromptMsg decode(FriendlyByteBuf buf) { return new PromptMsg(); }
        static void handle(PromptMsg msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(KeepInventoryClientHandler::openPrompt);
            ctx.get().setPacketHandled(true);
        }
    }

    // 클라이언트 → 서버 — 플레이어 응답
    public record AnswerMsg(boolean enable) {
        static void encode(AnswerMsg msg, FriendlyByteBuf buf) {
            buf.writeBoolean(msg.enable());
        }
        static AnswerMsg decode(FriendlyByteBuf buf) {
            return new AnswerMsg(buf.readBoolean());
        }
        static void handle(AnswerMsg msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer sender = ctx.get().getSender();
                // remove() returns false for a player who was never prompted or has already
                // answered, so such answers are dropped. A successful removal uses up the prompt.
                if (sender == null || !prompted.remove(sender.m_20148_())) return;
                GameRules rules = sender.m_284548_().m_46469_();
                GameRules.BooleanValue rule = rules.m_46170_(GameRules.f_46133_);
                // Sets the boolean rule f_46133_ in the sender's level to the answered value,
                // passing the value from m_20194_ along with it.
                rule.m_46246_(msg.enable(), sender.m_20194_());
                // The confirmation text is taken from the language keys for "on" or "off",
                // matching the answer.
                sender.m_213846_(Component.m_237113_(
                        msg.enable() ? ModLanguage.get("keepinv.confirm.on") : ModLanguage.get("keepinv.confirm.off")));
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
