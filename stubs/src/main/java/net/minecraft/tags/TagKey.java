// Stand-in for Minecraft 1.20.1: a named set of registry entries.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

public class TagKey<T> {
    private final String name;
    private final Set<T> members = new HashSet<>();
    public TagKey(String name) { this.name = name; }
    public boolean contains(T value) { return members.contains(value); }
    public void add(T value) { members.add(value); }
    @Override public String toString() { return "#" + name; }
}
