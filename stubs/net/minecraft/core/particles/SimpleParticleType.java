// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.core.particles;

/** A particle type without options of its own: it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions
{
    public SimpleParticleType(boolean overrideLimiter)
    {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() { return this; }
}
