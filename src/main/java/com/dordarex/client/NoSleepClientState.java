package com.dordarex.client;

/**
 * Klient: zapamiętuje poziom glitcha ekranu.
 */
public class NoSleepClientState {
    /**
     * Shared static fields with no synchronization. The defaults mean no glitch, no darkness and
     * inactive.
     */
    public static int glitchLevel = 0;
    public static float darkness = 0f;
    public static boolean active = false;
}
