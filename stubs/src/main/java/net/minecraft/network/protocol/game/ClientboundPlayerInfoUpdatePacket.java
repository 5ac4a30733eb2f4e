// Stand-in for Minecraft 1.20.1: adds entries to the player's tab list. Only the game's buffer
// constructor is kept, and it reads the game's encoding: the actions as a bit set over Action, then
// a list of entries, each its UUID followed by each action's part in Action's order.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundPlayerInfoUpdatePacket implements Packet<Object> {
    public enum Action { ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME }

    /** One entry as read; displayName is null when none was sent. */
    public record Entry(UUID profileId, String profileName, boolean listed, Component displayName) {}

    private final List<Entry> entries = new ArrayList<>();

    public ClientboundPlayerInfoUpdatePacket(FriendlyByteBuf buf) {
        EnumSet<Action> actions = buf.readEnumSet(Action.class);
        for (int n = buf.m_130242_(); n > 0; n--) {
            UUID id = buf.readUUID();
            String name = null;
            boolean listed = false;
            Component displayName = null;
            for (Action action : actions) {
                switch (action) {
                    case ADD_PLAYER -> {
                        name = buf.m_130136_(16);
                        if (buf.m_130242_() != 0) throw new UnsupportedOperationException("the stand-in reads no profile properties");
                    }
                    case UPDATE_LISTED -> listed = buf.readBoolean();
                    case UPDATE_DISPLAY_NAME -> displayName = buf.readBoolean() ? buf.readComponent() : null;
                    default -> throw new UnsupportedOperationException("the stand-in reads no " + action);
                }
            }
            entries.add(new Entry(id, name, listed, displayName));
        }
    }

    public List<Entry> entries() { return entries; }
}
