// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.client.renderer.texture;

/** A particle texture, by its location, as in typhoonsim:typhoon_rain. */
public record TextureAtlasSprite(String name)
{
}
