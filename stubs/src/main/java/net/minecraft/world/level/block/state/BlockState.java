// Stand-in for Minecraft 1.20.1: one state of a block (the block plus its property values).
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block.isAirBlock(); }
    public boolean m_280296_() { return block.isSolidBlock(); }
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }
    public int m_60791_() { return block.lightEmission(this); }

    /**
     * Sets a property. The game refuses a property the block doesn't have; mod blocks keep that
     * rule, while vanilla blocks here take whatever property the mod sets on them.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p) && block.strictProperties())
            throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(p, value);
        return new BlockState(block, copy);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) {
            if (block.strictProperties())
                throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
            return p.defaultValue();
        }
        return (T) v;
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }
    @Override public int hashCode() { return Objects.hash(block, values); }
    @Override public String toString() { return "Block{" + block.id() + "}" + (values.isEmpty() ? "" : values); }
}
