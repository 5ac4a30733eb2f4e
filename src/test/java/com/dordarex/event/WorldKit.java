package com.dordarex.event;

import java.util.List;

import com.dordarex.TestGame;
import com.dordarex.lang.ModLanguage;

import launcher.Console;
import launcher.Game;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

/** Shared moves of the world-event tests: boot, other players joining, commands as them, time. */
public final class WorldKit {
    private WorldKit() {}

    /** Boots the game, answers the keepInventory prompt with NO and holds the world's day at the given time. */
    static Game boot(long dayTime) {
        Game game = TestGame.start();
        game.tick(5);
        Game.minecraft().click(213, 169);
        game.input("/gamerule doDaylightCycle false");
        game.server.setDayTime(dayTime);
        game.tick(5);
        return game;
    }

    /** A new player (fresh per-player state) that joins and goes to x y z. */
    public static ServerPlayer join(Game game, String name, int x, int y, int z) {
        game.input("/join " + name);
        ServerPlayer p = game.server.m_6846_().m_11314_().stream().filter(q -> q.m_6302_().equals(name)).findFirst().orElseThrow();
        as(game, p, "tp " + x + " " + y + " " + z);
        return p;
    }

    /** A command typed by that player. */
    public static void as(Game game, ServerPlayer p, String command) {
        game.server.m_129892_().m_230957_(new CommandSourceStack(game.server, p), command);
    }

    /** Lets time pass until the game time is at least t (the server alone: the client sits idle meanwhile). */
    static void reach(Game game, long t) {
        while (game.server.gameTime() < t) game.server.tickServer();
    }

    static void leave(Game game, List<ServerPlayer> players) {
        for (ServerPlayer p : players) game.input("/leave " + p.m_6302_());
    }

    static Block block(ServerLevel level, int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    static void put(ServerLevel level, int x, int y, int z, Block b) { level.m_7731_(new BlockPos(x, y, z), b.m_49966_(), 3); }

    /** A text of the mod's language as the console shows it. */
    static String text(String key) { return Console.strip(ModLanguage.get(key)); }

    /** How many console lines since the last clear are for that player and contain the text. */
    static long told(ServerPlayer p, String text) {
        return Console.lines().stream().filter(l -> l.contains("-> " + p.m_6302_() + "]") && l.contains(text)).count();
    }

    /** Lines told to that player of the texts keyPrefix0 .. keyPrefix(n-1). */
    static long toldAny(ServerPlayer p, String keyPrefix, int n) {
        long c = 0;
        for (int i = 0; i < n; i++) c += told(p, text(keyPrefix + i));
        return c;
    }
}
