// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft;

public enum ChatFormatting
{
    RED, GREEN, YELLOW, GOLD, GRAY, BOLD
}
