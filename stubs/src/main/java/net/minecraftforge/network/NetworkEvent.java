// Stand-in for Forge 47: the context a packet handler runs in. Work it enqueues runs on the
// receiving side's main thread (the server's task queue, or the client's).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final Executor executor;
        private boolean handled;

        public Context(NetworkDirection direction, ServerPlayer sender, Executor executor) {
            this.direction = direction; this.sender = sender; this.executor = executor;
        }

        public ServerPlayer getSender() { return sender; }
        public CompletableFuture<Void> enqueueWork(Runnable work) { return CompletableFuture.runAsync(work, executor); }
        public void setPacketHandled(boolean handled) { this.handled = handled; }
    }
}
