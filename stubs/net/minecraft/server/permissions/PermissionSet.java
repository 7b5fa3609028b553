// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.server.permissions;

public interface PermissionSet
{
    boolean hasPermission(Permission permission);
}
