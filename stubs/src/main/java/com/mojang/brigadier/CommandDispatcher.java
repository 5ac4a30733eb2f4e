// Stand-in for Mojang's brigadier: the command tree; parses a line word by word and runs it.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", true, null, null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }


    public int execute(String input, S source) throws CommandSyntaxException {
        // Whitespace splitting keeps a quoted argument with spaces from being one token, unlike
        // brigadier's reader.
        String[] words = input.trim().isEmpty() ? new String[0] : input.trim().split("\\s+");
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        for (int i = 0; i < words.length; i++) {
            CommandNode<S> next = null;
            CommandSyntaxException argError = null;
            // Children are tried in the order they were added, so an argument may take a word that
            // a later literal matches; brigadier prefers the literal.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.isLiteral()) {
                    if (child.getName().equals(words[i])) { next = child; break; }
                } else {
                    String token = child.getType().greedy() ? String.join(" ", java.util.Arrays.copyOfRange(words, i, words.length)) : words[i];
                    try {
                        args.put(child.getName(), child.getType().parse(token));
                        next = child;
                        if (child.getType().greedy()) i = words.length - 1;
                        break;
                    } catch (CommandSyntaxException e) {
                        argError = e;
                    }
                }
            }
            if (next == null) {
                if (argError != null) throw argError;
                throw new CommandSyntaxException(i == 0 ? "Unknown command: " + words[0] : "Incorrect argument for command at '" + words[i] + "'");
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
