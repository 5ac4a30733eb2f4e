// Stand-in for Mojang's brigadier: a word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) { this.greedy = greedy; }

    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType greedyString() { return new StringArgumentType(true); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    /**
     * Any token passes unchanged; brigadier's word() rejects characters not allowed unquoted.
     */
    @Override public String parse(String token) { return token; }
    @Override public boolean greedy() { return greedy; }
}
