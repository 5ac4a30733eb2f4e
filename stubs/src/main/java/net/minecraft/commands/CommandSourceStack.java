// Stand-in for Minecraft 1.20.1: who runs a command (here a player), and where (a command block's
// command runs from the block).
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final MinecraftServer server;
    private final Vec3 position;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) { this(server, player, null); }
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, Vec3 position) { this.server = server; this.player = player; this.position = position; }

    /** Where ~ coordinates count from: the source's own place, else the player's. */
    public Vec3 position() { return position != null ? position : player.m_20182_(); }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        if (player != null) player.m_213846_(message.get()); else launcher.Console.world("server", message.get().getString());
    }
    public void m_81352_(Component message) {
        if (player != null) player.m_213846_(Component.m_237113_("\u00a7c" + message.getString()));
        else launcher.Console.world("server", message.getString());
    }
}
