/*
 * Registers two simple particle types, typhoon_rain and typhoon_foam, in the mod's namespace
 * through a deferred register. The main class attaches that register to the mod event bus. Each
 * holder resolves to its registered type only after registration has run.
 */
package com.example.typhoon;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModParticles
{
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
        DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, TyphoonSimulator.MODID);

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TYPHOON_RAIN =
        PARTICLE_TYPES.register("typhoon_rain", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TYPHOON_FOAM =
        PARTICLE_TYPES.register("typhoon_foam", () -> new SimpleParticleType(false));
}
