// Stand-in for Minecraft 1.20.1: a key binding; a press is counted until consumed.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name; this.key = key; this.category = category;
    }

    /**
     * Only mappings passed here count clicks, while Minecraft's constructor adds each mapping to
     * its list itself.
     */
    public static void register(KeyMapping mapping) { ALL.add(mapping); }

    static void click(int key) {
        for (KeyMapping k : ALL) if (k.key == key) k.clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public int key() { return key; }
}
