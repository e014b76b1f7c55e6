// Stand-in of Brigadier for building and running BlockDiff here; not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing here, unlike Brigadier, whose register returns the built literal node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs a command line: each word is taken by a child of the node before it. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        // Words are split at runs of spaces only, where Brigadier reads each argument with its own
        // string parser.
        ArgumentBuilder<S, ?> node = walk(input.trim().split(" +"), 0, source, arguments);
        if (node == null || node.getCommand() == null) {
            throw new SimpleCommandExceptionType(() -> "Unknown or incomplete command: " + input).create();
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** What may follow a partial line: the words of the last node's children. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Takes the raw line and gives a plain list, unlike Brigadier, which takes parse results
        // and returns a future of Suggestions.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(words, 1, source, arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder();
        if (node != null) {
            node.listSuggestions(words[words.length - 1], new CommandContext<>(source, arguments), builder);
        }
        return builder.buildFuture().join().getList();
    }

    private ArgumentBuilder<S, ?> walk(String[] words, int leave, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < words.length - leave && node != null; i++) {
            node = node.match(words[i], source, arguments);
        }
        return node;
    }
}
