// Stand-in for Brigadier's CommandDispatcher: literal commands, each node guarded by its requirement.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<LiteralArgumentBuilder<S>> nodes = roots;
        LiteralArgumentBuilder<S> node = null;
        // Matches only literal words split on spaces, unlike Brigadier, which also parses argument
        // nodes and redirects.
        for (String word : input.trim().split(" +")) {
            node = nodes.stream().filter(n -> n.literal.equals(word) && n.requirement.test(source)).findFirst().orElse(null);
            if (node == null) {
                break;
            }
            nodes = node.children;
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source));
    }
}
