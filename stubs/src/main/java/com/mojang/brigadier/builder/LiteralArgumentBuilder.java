// Stand-in of Brigadier for building and running BlockDiff here; not the real code.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    protected boolean accept(String word, Map<String, Object> arguments) {
        return literal.equals(word);
    }

    @Override
    protected void suggest(String partial, CommandContext<S> context, SuggestionsBuilder builder) {
        // The prefix test is case-sensitive here, while Brigadier compares lower-cased text.
        if (literal.startsWith(partial)) builder.suggest(literal);
    }
}
