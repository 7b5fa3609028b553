package com.example.typhoon.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

/**
 * A short-lived foam spray: it is thrown up a little, drifts with its speed and falls back within
 * a few ticks.
 */
public class TyphoonFoamParticle extends TextureSheetParticle {

    public TyphoonFoamParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
        // The extra 0.1 throws the foam up; gravity 0.5 takes 0.02 off its upward speed each tick.
        super(level, x, y, z, vx, vy + 0.1, vz);
        this.gravity = 0.5f;
        // Lives 4 to 8 ticks.
        this.lifetime = 4 + level.random.nextInt(5);
        pickSprite(spriteSet);
    }
}
