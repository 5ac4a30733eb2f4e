// Stand-in host: one single-player game (integrated server and client in this JVM). The launcher
// and the tests both start it here.
package launcher;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

public final class Game {
    private static Minecraft minecraft;

    public final MinecraftServer server;
    public final ServerPlayer player;

    private int wait;

    private Game(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }

    /** Ticks left before the launcher reads the next line. */
    public int waiting() { return wait; }
    public void waitTicks(int ticks) { this.wait = ticks; }

    public static Minecraft minecraft() { return minecraft; }

    /** Loads the mod (once per JVM), opens the title screen, starts a server and logs the player in. */
    public static synchronized Game start() {
        if (minecraft == null) {
            minecraft = new Minecraft();
            ModLoader.load(minecraft);
            minecraft.m_91152_(new TitleScreen());
        }
        MinecraftServer server = new MinecraftServer(0L);
        HostCommands.register(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        ServerPlayer player = server.login("Player", UUID.nameUUIDFromBytes("Player".getBytes()), minecraft);
        return new Game(server, player);
    }

    /** One game tick: the server's, then the client's. */
    public void tick() {
        if (wait > 0) wait--;
        server.tickServer();
        minecraft.tick();
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

    /** A line the player types: a command if it starts with '/', chat otherwise. */
    public void input(String line) {
        if (line.isBlank()) return;
        if (line.startsWith("/")) {
            String command = line.substring(1);
            if (!HostCommands.client(this, command)) server.m_129892_().m_230957_(new CommandSourceStack(server, player), command);
        } else {
            chat(player, line);
        }
    }

    /** A chat line from a player: the server's chat event, then, unless cancelled, public chat. */
    public void chat(ServerPlayer from, String text) {
        ServerChatEvent event = new ServerChatEvent(from, text, Component.m_237113_(text));
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        Component line = Component.m_237113_("<" + from.m_6302_() + "> " + event.getMessage().getString());
        for (ServerPlayer p : server.m_6846_().m_11314_()) p.m_213846_(line);
    }

    public void stop() {
        for (ServerPlayer p : java.util.List.copyOf(server.m_6846_().m_11314_())) server.logout(p);
        Console.world("game", "stopped");
    }
}
