// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.sounds;

public record SoundEvent(String location)
{
}
