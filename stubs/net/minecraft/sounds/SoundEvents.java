// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.sounds;

public class SoundEvents
{
    public static final SoundEvent WEATHER_RAIN_ABOVE = new SoundEvent("minecraft:weather.rain.above");
    public static final SoundEvent AMBIENT_UNDERWATER_LOOP = new SoundEvent("minecraft:ambient.underwater.loop");
}
