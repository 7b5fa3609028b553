package com.example.typhoon.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

/**
 * A rain streak: it starts fast downward, keeps the wind's sideways speed and falls harder each
 * tick, gone within a second.
 */
public class TyphoonRainParticle extends TextureSheetParticle {

    public TyphoonRainParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet spriteSet) {
        // Subtracting 0.8 makes the streak start fast downward whatever ySpeed it is given.
        super(level, x, y, z, xSpeed, ySpeed - 0.8, zSpeed);
        // Gravity 1.5 adds 0.06 downward speed per tick.
        this.gravity = 1.5f;
        // Lives 10 to 19 ticks.
        this.lifetime = 10 + level.random.nextInt(10);
        pickSprite(spriteSet);
    }
}
