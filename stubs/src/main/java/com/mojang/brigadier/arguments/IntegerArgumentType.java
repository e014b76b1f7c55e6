// Stand-in of Brigadier for building and running BlockDiff here; not the real code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class IntegerArgumentType {
    /**
     * There are no min and max bounds here, unlike Brigadier's integer(min, max).
     */
    public static ArgumentType<Integer> integer() {
        return word -> {
            try {
                return Integer.parseInt(word);
            } catch (NumberFormatException e) {
                throw new SimpleCommandExceptionType(() -> "Invalid integer '" + word + "'").create();
            }
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
