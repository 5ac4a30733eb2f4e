package com.dordarex;

import java.util.List;

import launcher.Console;
import launcher.Game;

/** Boots the game the launcher runs, quietly, and reads what the player saw. */
public final class TestGame {
    private TestGame() {}

    private static Game current;

    public static Game start() {
        Console.setEcho(false);
        return current = Game.start();
    }

    /** A new server and player for each test, the last one stopped (the mod stays loaded). */
    public static Game restart() {
        if (current != null) current.stop();
        Console.clear();
        return start();
    }

    /** The game with the login's keepInventory screen out of the way. */
    public static Game startInWorld() {
        Game game = start();
        game.tick(5);
        Game.minecraft().m_91152_(null);
        return game;
    }

    /** Console lines since the last clear that contain the text. */
    public static List<String> seen(String text) {
        return Console.lines().stream().filter(l -> l.contains(text)).toList();
    }
}
