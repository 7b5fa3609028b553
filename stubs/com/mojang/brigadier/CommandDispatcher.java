// Stand-in for brigadier (stubs/): only what the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S>
{
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command)
    {
        root.then(command);
    }

    /**
     * Walks the words of the input down the tree. A node whose requirement the source fails does not
     * exist for it; a literal is tried before an argument, whose parse error is the one reported.
     */
    public int execute(String input, S source) throws CommandSyntaxException
    {
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split(" +"))
        {
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children)
                if (child.requirement.test(source) && child.type == null && child.name.equals(word)) next = child;
            for (ArgumentBuilder<S> child : node.children)
                if (next == null && child.requirement.test(source) && child.type != null)
                {
                    // A failing parse aborts at once; Brigadier tries the remaining children
                    // first.
                    arguments.put(child.name, child.type.parse(word));
                    next = child;
                }
            if (next == null) throw unknown(input);
            node = next;
        }
        if (node.command == null) throw unknown(input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException unknown(String input)
    {
        return new CommandSyntaxException("Unknown or incomplete command: " + input + "<--[HERE]");
    }
}
