// Stand-in for Minecraft 1.20.1: an NBT number (byte, short or int).
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final Number value;
    public NumericTag(Number value) { this.value = value; }
    public Number value() { return value; }
    @Override public Tag m_6426_() { return this; }
    @Override public String toString() { return String.valueOf(value); }
}
