// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.util;

public class Mth
{
    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    public static int clamp(int value, int min, int max) { return value < min ? min : Math.min(value, max); }

    public static int floor(double value) { return (int) Math.floor(value); }
}
