// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.server.permissions;

/** The operator levels 0 to 4, in order. */
public enum PermissionLevel
{
    ALL, MODERATORS, GAMEMASTERS, ADMINS, OWNERS;

    public int id() { return ordinal(); }

    public static PermissionLevel byId(int id) { return values()[id]; }
}
