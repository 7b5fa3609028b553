// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A particle drawn as one sprite. */
public abstract class TextureSheetParticle extends Particle
{
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd)
    {
        super(level, x, y, z, xd, yd, zd);
    }

    protected void pickSprite(SpriteSet sprites) { sprite = sprites.get(level.random); }
}
