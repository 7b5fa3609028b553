// Stand-in for brigadier (stubs/): only what the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one space-free word of the command line. */
public interface ArgumentType<T>
{
    /**
     * Takes a word, where Brigadier's takes a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
