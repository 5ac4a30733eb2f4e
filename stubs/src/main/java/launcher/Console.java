// Stand-in host: what the player would see or hear, one console line each; tests read the lines.
package launcher;

import java.util.ArrayList;
import java.util.List;

public final class Console {
    private static final List<String> LINES = new ArrayList<>();
    private static boolean echo = true;

    private Console() {}

    /** Turns the echo to standard output on or off (tests keep the lines but print less). */
    public static void setEcho(boolean on) { echo = on; }

    public static synchronized void world(String kind, String text) {
        String line = "[" + kind + "] " + strip(text);
        LINES.add(line);
        if (echo) System.out.println(line);
    }

    public static synchronized List<String> lines() { return new ArrayList<>(LINES); }
    public static synchronized void clear() { LINES.clear(); }

    /** Drops the game's formatting codes (a section sign and the character after it). */
    public static String strip(String text) { return text == null ? "" : text.replaceAll("\u00a7.", ""); }
}
