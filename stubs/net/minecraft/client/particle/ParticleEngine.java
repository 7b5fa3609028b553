// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

/** The client's particles: made by the provider registered for their type, ticked until they expire. */
public class ParticleEngine
{
    public interface SpriteParticleRegistration<T extends ParticleOptions>
    {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final ClientLevel level;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(ClientLevel level)
    {
        this.level = level;
    }

    /** The sprites come from assets/<ns>/particles/<name>.json; a texture it lists must exist. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration)
    {
        String[] id = BuiltInRegistries.PARTICLE_TYPE.getKey(type).split(":");
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        // Reads the json and checks each texture file at registration, which throws if any is
        // missing, whereas the game fills the sprite set later, on each resource reload.
        try (Reader in = new InputStreamReader(resource("assets/" + id[0] + "/particles/" + id[1] + ".json").openStream(), StandardCharsets.UTF_8))
        {
            for (JsonElement texture : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("textures"))
            {
                String[] t = texture.getAsString().split(":");
                resource("assets/" + t[0] + "/textures/particle/" + t[1] + ".png");
                sprites.add(new TextureAtlasSprite(texture.getAsString()));
            }
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException(e);
        }
        providers.put(type, registration.create(new SpriteSet(sprites)));
    }

    private static URL resource(String path)
    {
        URL url = ParticleEngine.class.getClassLoader().getResource(path);
        if (url == null) throw new IllegalStateException("Missing particle resource " + path);
        return url;
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> void createParticle(T options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed)
    {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        // Particles pile up here with no limit, whereas the game keeps at most 16384 per render
        // type and drops the oldest.
        if (provider != null) particles.add(provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed, level.random));
    }

    public void tick()
    {
        particles.forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }
}
