// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.util;

/** A seeded random, so that a run repeats. */
public class RandomSource extends java.util.Random
{
    public RandomSource(long seed)
    {
        super(seed);
    }
}
