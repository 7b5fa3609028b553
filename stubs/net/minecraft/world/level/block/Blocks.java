// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.world.level.block;

public class Blocks
{
    public static final Block AIR = new Block("minecraft:air");
    public static final Block WATER = new Block("minecraft:water");
    public static final Block OAK_LOG = new RotatedPillarBlock("minecraft:oak_log");
    public static final Block OAK_LEAVES = new LeavesBlock("minecraft:oak_leaves");
}
