// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;

public class BuiltInRegistries
{
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>();
}
