// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The integrated server, holding its levels by dimension. */
public class MinecraftServer
{
    public final Map<String, ServerLevel> levels = new HashMap<>();

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
}
