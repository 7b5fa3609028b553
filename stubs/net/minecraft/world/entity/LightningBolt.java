// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity
{
    public LightningBolt(EntityType<LightningBolt> type, Level level)
    {
        super(type, level);
    }
}
