// Stand-in for Forge 47: a chat message reaches the client; cancelling hides it.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ClientChatReceivedEvent extends Event {
    private Component message;
    public ClientChatReceivedEvent(Component message) { this.message = message; }
    public Component getMessage() { return message; }
}
