// Stand-in for NeoForge (stubs/): only what the mod calls.
package net.neoforged.api.distmarker;

/** The side the game runs as: a client (with its integrated server) or a dedicated server. */
public enum Dist
{
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}
