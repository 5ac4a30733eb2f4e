package com.dordarex;

import java.util.List;

import launcher.Console;
import launcher.Game;

/** Boots the game the launcher runs, quietly, and reads what the player saw. */
public final class TestGame {
    private TestGame() {}

    public static Game start() {
        Console.setEcho(false);
        return Game.start();
    }

    /** Console lines since the last clear that contain the text. */
    public static List<String> seen(String text) {
        return Console.lines().stream().filter(l -> l.contains(text)).toList();
    }
}
