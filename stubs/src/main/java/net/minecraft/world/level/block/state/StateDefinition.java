// Stand-in for Minecraft 1.20.1: the properties a block's states have.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final S base;

    private StateDefinition(List<Property<?>> properties, S base) { this.properties = properties; this.base = base; }

    public S m_61090_() { return base; }
    public List<Property<?>> properties() { return properties; }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... props) {
            Collections.addAll(properties, props);
            return this;
        }

        /**
         * Builds only one state of default values; the game builds a state for each combination of
         * values.
         */
        @SuppressWarnings("unchecked")
        public StateDefinition<O, S> create() {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (Property<?> p : properties) values.put(p, p.defaultValue());
            return new StateDefinition<>(List.copyOf(properties), (S) new BlockState((Block) owner, values));
        }
    }
}
