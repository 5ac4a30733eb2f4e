// Stand-in for Forge 47: a channel of indexed messages. A message is encoded into a buffer,
// decoded on the other side and handed to its handler there, in this one process, between the
// integrated server and the client.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation name() { return name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(id)) throw new IllegalArgumentException("Message id " + id + " already used on " + name);
        Codec<M> codec = new Codec<>(id, encoder, decoder, handler);
        byType.put(type, codec);
        byId.put(id, codec);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer player = target.player();
        Minecraft client = player == null ? null : player.client();
        // Drops the message when the player has no client here; Forge sends it over the player's
        // connection instead.
        if (client == null) return;
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null, client));
    }

    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer sender = mc.serverPlayer();
        if (sender == null) return;
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender, sender.m_20194_()));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(codec.id);
        codec.encoder.accept(message, buf);
        Codec<M> received = (Codec<M>) byId.get(buf.m_130242_());
        M decoded = received.decoder.apply(buf);
        // The handler runs at once on the sending thread; Forge calls it later on the receiving
        // side's network thread.
        received.handler.accept(decoded, () -> context);
    }
}
