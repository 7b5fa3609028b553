// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.world.level.block;

public class RotatedPillarBlock extends Block
{
    public RotatedPillarBlock(String id)
    {
        super(id);
    }
}
