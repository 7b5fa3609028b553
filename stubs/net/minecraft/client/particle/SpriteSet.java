// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.client.particle;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The textures that a particle type's json lists. */
public record SpriteSet(List<TextureAtlasSprite> sprites)
{
    public TextureAtlasSprite get(RandomSource random) { return sprites.get(random.nextInt(sprites.size())); }
}
