// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.server.permissions;

public interface Permission
{
    /** Held by a source whose permission level is at least this one. */
    record HasCommandLevel(PermissionLevel level) implements Permission
    {
    }
}
