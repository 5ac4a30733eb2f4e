// Stand-in for Minecraft 1.20.1: the integrated server. Its levels are the overworld, the nether
// and the end, then one for each data/*/dimension/*.json on the classpath; each tick runs the
// queued tasks, then ticks every level in that order between the two ServerTickEvents.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import launcher.DimensionFiles;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final long seed;
    private final Thread serverThread = Thread.currentThread();
    private boolean runningTasks;
    private int tickCount;
    private long gameTime;
    private long dayTime;

    public MinecraftServer(long seed) {
        this.seed = seed;
        addLevel(new ServerLevel(this, Level.f_46428_, true, true, -64, 384, biome("minecraft", "plains")));
        addLevel(new ServerLevel(this, Level.f_46429_, false, false, 0, 256, biome("minecraft", "nether_wastes")));
        addLevel(new ServerLevel(this, Level.f_46430_, false, false, 0, 256, biome("minecraft", "the_end")));
        for (DimensionFiles.Dimension d : DimensionFiles.find()) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, d.id());
            addLevel(new ServerLevel(this, key, false, d.hasSkyLight(), d.minY(), d.height(),
                    biome(d.biome().m_135827_(), d.biome().m_135815_())));
        }
    }

    private static Holder<Biome> biome(String ns, String path) {
        return new Holder.Reference<>(new Biome(), ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(ns, path)));
    }

    private void addLevel(ServerLevel level) { levels.put(level.m_46472_(), level); }

    // ── levels and time ──
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    /**
     * This stub returns a snapshot, whereas the game returns a live view of its level map.
     */
    public Iterable<ServerLevel> m_129785_() { return List.copyOf(levels.values()); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public int m_129921_() { return tickCount; }
    public long gameTime() { return gameTime; }
    public long dayTime() { return dayTime; }
    public void setDayTime(long time) { this.dayTime = time; }
    public long seed() { return seed; }
    public GameRules getGameRules() { return gameRules; }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }

    /** Called by the overworld's tick: one tick of game time, and of day time while the daylight cycle runs. */
    public void advanceTime() {
        gameTime++;
        if (gameRules.m_46207_(GameRules.f_46140_)) dayTime++;
    }

    // ── tasks ──

    @Override public void execute(Runnable task) {
        if (Thread.currentThread() == serverThread && !runningTasks) task.run();
        else tasks.add(task);
    }

    // ── ticking ──
    public void tickServer() {
        tickCount++;
        List<Runnable> due = new ArrayList<>();
        for (int n = tasks.size(); n > 0; n--) due.add(tasks.poll());
        runningTasks = true;
        try { due.forEach(Runnable::run); } finally { runningTasks = false; }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : m_129785_()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    // ── players ──
    /** Puts a player at the world spawn; the client, if any, is the one that shows what it sees. */
    public ServerPlayer login(String name, UUID uuid, net.minecraft.client.Minecraft client) {
        ServerLevel overworld = m_129783_();
        ServerPlayer player = new ServerPlayer(this, overworld, name, uuid);
        player.setClient(client);
        if (client != null) client.joinWorld(player);
        var spawn = overworld.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        playerList.m_11314_().add(player);
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_284548_().removePlayer(player);
        playerList.m_11314_().remove(player);
    }
}
