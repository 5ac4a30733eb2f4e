// Stand-in for Forge 47: a registry; ids are handed to blocks, items and entity types as they
// register, and a repeated id is refused.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public ForgeRegistry(ResourceLocation name) { this.name = name; }

    public ResourceLocation name() { return name; }

    public void register(ResourceLocation id, V value) {
        if (entries.containsKey(id)) throw new IllegalArgumentException("Duplicate registration " + id + " in " + name);
        entries.put(id, value);
        if (value instanceof Block b) b.setId(id);
        else if (value instanceof Item i) i.setId(id);
        else if (value instanceof EntityType<?> t) t.setId(id);
    }

    /**
     * Unknown keys give null here; Forge's defaulted registries, such as blocks and items, return
     * their default entry instead.
     */
    @Override public V getValue(ResourceLocation key) { return entries.get(key); }
    @Override public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
    @Override public boolean containsKey(ResourceLocation key) { return entries.containsKey(key); }
    @Override public Set<ResourceLocation> getKeys() { return entries.keySet(); }
    @Override public Collection<V> getValues() { return entries.values(); }
}
