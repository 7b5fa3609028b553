// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class Commands
{
    public static ArgumentBuilder<CommandSourceStack> literal(String name) { return new ArgumentBuilder<>(name, null); }

    public static ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<?> type) { return new ArgumentBuilder<>(name, type); }

    /** Runs a typed command. A refused one runs nothing, and its error goes back to the source in red. */
    public static void performCommand(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, String command)
    {
        // Catches only syntax errors; Minecraft also reports any other exception.
        try { dispatcher.execute(command, source); }
        catch (CommandSyntaxException e) { source.sendFailure(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED)); }
    }
}
