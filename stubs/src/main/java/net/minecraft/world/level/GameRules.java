// Stand-in for Minecraft 1.20.1: the server's game rules (the boolean ones the game runs on).
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;
        Key(String id, boolean defaultValue) { this.id = id; this.defaultValue = defaultValue; }
        @Override public String toString() { return id; }
    }

    public static final Map<String, Key<BooleanValue>> KEYS = new LinkedHashMap<>();
    private static Key<BooleanValue> key(String id, boolean def) { Key<BooleanValue> k = new Key<>(id, def); KEYS.put(id, k); return k; }

    public static final Key<BooleanValue> f_46133_ = key("keepInventory", false);
    public static final Key<BooleanValue> f_46140_ = key("doDaylightCycle", true);
    public static final Key<BooleanValue> f_46134_ = key("doMobSpawning", true);

    private final Map<Key<BooleanValue>, BooleanValue> values = new LinkedHashMap<>();

    public GameRules() { KEYS.values().forEach(k -> values.put(k, new BooleanValue(k.defaultValue))); }

    public BooleanValue m_46170_(Key<BooleanValue> key) { return values.get(key); }
    public boolean m_46207_(Key<BooleanValue> key) { return values.get(key).m_46223_(); }

    public static class BooleanValue {
        private boolean value;
        BooleanValue(boolean value) { this.value = value; }
        public boolean m_46223_() { return value; }
        /**
         * The server argument is ignored and nothing is notified; the game's rule also runs its
         * change callback with the server.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }
}
