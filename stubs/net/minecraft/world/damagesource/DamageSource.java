// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.world.damagesource;

public record DamageSource(String type)
{
}
