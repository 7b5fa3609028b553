/*
 * Registers client-side factories for the two typhoon particle types, so each rain or foam
 * particle spawned is built with the sprite set the game supplies for its type.
 */
package com.example.typhoon.client;

import com.example.typhoon.ModParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

public class ClientModHandlers {

    /**
     * Takes effect only once this class is registered with the event bus that posts this event.
     */
    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // The factory captures the sprite set and hands it to every particle it creates, while the
        // options and random arguments go unused.
        event.registerSpriteSet(ModParticles.TYPHOON_RAIN.get(),
                spriteSet -> (SimpleParticleType particleOptions, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, RandomSource random) -> {
                    return new TyphoonRainParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);
                });

        event.registerSpriteSet(ModParticles.TYPHOON_FOAM.get(),
                spriteSet -> (SimpleParticleType particleOptions, ClientLevel level, double x, double y, double z, double vx, double vy, double vz, RandomSource random) -> {
                    return new TyphoonFoamParticle(level, x, y, z, vx, vy, vz, spriteSet);
                });
    }
}
