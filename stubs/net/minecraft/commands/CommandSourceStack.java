// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionSet;

/** A command typed by a player, who holds a permission level from 0 to 4. */
public class CommandSourceStack
{
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel)
    {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public PermissionSet permissions()
    {
        return permission -> permission instanceof Permission.HasCommandLevel needed && permissionLevel >= needed.level().id();
    }

    public ServerLevel getLevel() { return (ServerLevel) player.level(); }

    public MinecraftServer getServer() { return getLevel().getServer(); }

    /**
     * allowLogging is ignored here, whereas the game with it also sends the message to operators
     * and the log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { player.sendSystemMessage(message.get()); }

    public void sendFailure(Component message) { player.sendSystemMessage(message); }
}
