// Stand-in for Minecraft 1.20.1: an enum block-state property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    public EnumProperty(String name, Class<T> type) { super(name, List.of(type.getEnumConstants())); }
}
