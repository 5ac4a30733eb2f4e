// Stand-in for Mojang's brigadier: a node of the command tree (a literal word or an argument).
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

public class CommandNode<S> {
    private final String name;
    private final boolean literal;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, boolean literal, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name; this.literal = literal; this.type = type; this.command = command; this.requirement = requirement;
    }

    public String getName() { return name; }
    public boolean isLiteral() { return literal; }
    public ArgumentType<?> getType() { return type; }
    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public List<CommandNode<S>> getChildren() { return children; }

    /** Adds a child, merging it into an existing literal of the same name. */
    public void addChild(CommandNode<S> child) {
        for (CommandNode<S> c : children) {
            if (c.literal && child.literal && c.name.equals(child.name)) {
                child.children.forEach(c::addChild);
                return;
            }
        }
        children.add(child);
    }
}
