// Stand-in for Minecraft 1.20.1: an NBT string.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;
    private StringTag(String value) { this.value = value; }
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    public String m_7916_() { return value; }
    @Override public Tag m_6426_() { return this; }
    /**
     * Unlike the game, quotes and backslashes inside the value are not escaped.
     */
    @Override public String toString() { return "\"" + value + "\""; }
}
