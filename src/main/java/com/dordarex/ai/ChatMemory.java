package com.dordarex.ai;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Keeps each player's last six chat lines in a static map of deques. getDistorted returns one of
 * them at random after applying one of five distortions, each chosen with equal chance. remember
 * must have stored something before getDistorted can return anything other than null, and both
 * remove and clear drop the player's entry.
 */
public class ChatMemory {

    // Cap how many messages we keep per player
    private static final Map<UUID, Deque<String>> memory = new HashMap<>();
    private static final int MAX_MESSAGES = 6;

    /** Remove memory for a player. */
    public static void remove(UUID uid) {
        memory.remove(uid);
    }

    private static final Random RNG = new Random();

    /** Store a message, dropping the oldest once full. */
    public static void remember(UUID uid, String message) {
        Deque<String> q = memory.computeIfAbsent(uid, k -> new ArrayDeque<>());

        // First in, first out: the seventh line evicts the oldest, so a deque never holds more
        // than six.
        if (q.size() >= MAX_MESSAGES) {
            q.pollFirst();
        }

        q.addLast(message);
    }

    /** Does the AI know anything about this player? */
    public static boolean hasMemory(UUID uid) {
        Deque<String> q = memory.get(uid);
        return q != null && !q.isEmpty();
    }

    /** Retrieve a distorted version of a remembered message. */
    public static String getDistorted(UUID uid) {
        Deque<String> q = memory.get(uid);
        if (q == null || q.isEmpty()) return null;

        List<String> list = new ArrayList<>(q);
        // Copying into a list allows a uniform random index; the deque itself is left unchanged.
        String msg = list.get(RNG.nextInt(list.size()));

        return distort(msg);
    }

    /** Distortion engine — makes AI "misremember". */
    private static String distort(String s) {
        // nextInt(5) gives 0 to 4 with 1/5 chance each, and 4 falls through to whisper.
        int mode = RNG.nextInt(5);

        return switch (mode) {
            case 0 -> glitch(s);
            case 1 -> reverse(s);
            case 2 -> fragment(s);
              case 3 -> stutter(s);
            default -> whisper(s);
        };
    }

    // ── Distortion modes ───────────────────────────────────────────────────

    private static final char[] GLITCH = { '4','3','0','1','!','?','#','@','%','$','*' };

    private static String glitch(String s) {
        StringBuilder sb = new StringBuilder();

        for (char c : s.toCharArray()) {
            // Each character is replaced independently with a 25% chance, so the length is kept.
            if (RNG.nextFloat() < 0.25f)
                sb.append(GLITCH[RNG.nextInt(GLITCH.length)]);
            else
                sb.append(c);
        }

        return sb.toString();
    }

    private static String reverse(String s) {
        // Only the word order changes, so "go to sleep" becomes "sleep to go". Runs of spaces
        // become empty words that keep their position.
        String[] words = s.split(" ");
        StringBuilder sb = new StringBuilder();

        for (int i = words.length - 1; i >= 0; i--) {
            if (i < words.length - 1) sb.append(' ');
            sb.append(words[i]);
        }

        return sb.toString();
    }

    private static String fragment(String s) {
        if (s.length() <= 3) return s + "...";
        // The cut falls between 1 and half the length, so a 10-character line keeps its first 1 to
        // 5 characters before "...".
        int cut = RNG.nextInt(s.length() / 2) + 1;
        return s.substring(0, cut) + "...";
    }

    private static String stutter(String s) {
        String[] words = s.split(" ");
        // An all-space string splits into zero words, and a leading space makes the first word
        // empty; both cases return the input unchanged.
        if (words.length == 0) return s;
        String w = words[0];
        if (w.isEmpty()) return s;
        // "hello there" becomes "h-h-hello there".
        return w.charAt(0) + "-" + w.charAt(0) + "-" + s;
    }

    private static String whisper(String s) {
        return "..." + s.toLowerCase() + "...";
    }

    /** Clear memory. */
    public static void clear(UUID uid) {
        // Has the same effect as remove.
        memory.remove(uid);
    }
}
