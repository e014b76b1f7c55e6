// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** The properties of a block; any() is its state with each property at its first value. */
public class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();
    private final S any;

    @SuppressWarnings("unchecked")
    private StateDefinition(O owner, List<Property<?>> list) {
        Map<Property<?>, Object> values = new HashMap<>();
        for (Property<?> property : list) {
            properties.put(property.getName(), property);
            values.put(property, property.getPossibleValues().get(0));
        }
        any = (S) new BlockState((Block) owner, values);
    }

    public S m_61090_() {
        return any;
    }

    public Property<?> getProperty(String name) {
        return properties.get(name);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> list = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * Adds without checks, so a repeated property ends up once; Minecraft throws for a
         * duplicate or invalid property name.
         */
        public Builder<O, S> m_61104_(Property<?>... added) {
            list.addAll(List.of(added));
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>(owner, list);
        }
    }
}
