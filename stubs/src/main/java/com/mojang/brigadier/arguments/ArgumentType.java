// Stand-in for Mojang's brigadier: parses one argument from a word (or the rest of the line).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String token) throws CommandSyntaxException;
    default boolean greedy() { return false; }
}
