// Stand-in for NeoForge (stubs/): only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus on the client, when particle providers are due. */
public class RegisterParticleProvidersEvent extends Event
{
    private final ParticleEngine engine;

    public RegisterParticleProvidersEvent(ParticleEngine engine)
    {
        this.engine = engine;
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration)
    {
        engine.register(type, registration);
    }
}
