// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.world.level.block;

public class LeavesBlock extends Block
{
    public LeavesBlock(String id)
    {
        super(id);
    }
}
