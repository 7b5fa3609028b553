// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions>
{
    /** overrideLimiter only matters to distance culling in the renderer, which the stand-in has not. */
    protected ParticleType(boolean overrideLimiter)
    {
    }
}
