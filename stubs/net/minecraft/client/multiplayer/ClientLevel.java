// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's copy of the level; the particles live here. */
public class ClientLevel extends Level
{
    public ClientLevel(long seed)
    {
        super(OVERWORLD, seed);
    }
}
