// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    public abstract String nameOf(Object value);

    public Optional<T> parse(String text) {
        return values.stream().filter(v -> nameOf(v).equals(text)).findFirst();
    }
}
