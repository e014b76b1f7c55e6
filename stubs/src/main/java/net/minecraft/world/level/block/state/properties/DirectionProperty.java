// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    public DirectionProperty(String name, List<Direction> values) {
        super(name, values);
    }

    @Override
    public String nameOf(Object value) {
        return ((Direction) value).name().toLowerCase(Locale.ROOT);
    }
}
