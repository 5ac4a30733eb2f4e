// Stand-in for Minecraft 1.20.1: an NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public String m_128778_(int i) {
        // A negative index throws in this stub, whereas the game returns an empty string.
        return i < size() && get(i) instanceof StringTag s ? s.m_7916_() : "";
    }
    @Override public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : this) copy.add(t.m_6426_());
        return copy;
    }
}
