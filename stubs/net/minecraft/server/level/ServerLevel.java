// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;

/** A level of the integrated server, known to it by its dimension. */
public class ServerLevel extends Level
{
    private long dayTime, gameTime;
    private int rainTime;
    private boolean raining, thundering;
    /** The particle engine of the client the sent particles reach; none on a server alone. */
    public ParticleEngine client;
    public final Map<String, Integer> particlesSent = new TreeMap<>(), soundsPlayed = new TreeMap<>();
    private final DamageSources damageSources = new DamageSources();
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, String dimension, long seed)
    {
        super(dimension, seed);
        this.server = server;
        server.levels.put(dimension, this);
    }

    public MinecraftServer getServer() { return server; }

    /** One tick of time and weather: the rain set by setWeatherParameters stops when its time runs out. */
    public void tick()
    {
        gameTime++;
        dayTime++;
        if (raining && --rainTime <= 0) raining = thundering = false;
    }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long time) { dayTime = time; }

    public long getGameTime() { return gameTime; }

    /** The stand-in has no weather of its own, so the clear time has nothing to hold off. */
    public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering)
    {
        this.rainTime = rainTime;
        this.raining = raining;
        this.thundering = raining && thundering;
    }

    public boolean isRaining() { return raining; }

    public boolean isThundering() { return thundering; }

    public List<ServerPlayer> players()
    {
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    /** A copy, so entities may be added or removed while it is walked. */
    public LevelEntityGetter<Entity> getEntities() { return () -> List.copyOf(entities); }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public DamageSources damageSources() { return damageSources; }

    /** Each of count particles lands at a gaussian spread of the offsets around x, y, z, with a gaussian speed. */
    public int sendParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed)
    {
        particlesSent.merge(BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()), count, Integer::sum);
        // A count of 0 spawns nothing here; Minecraft spawns one particle whose speed is the
        // offsets times speed.
        for (int i = 0; client != null && i < count; i++)
            client.createParticle(options, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        // Counts every player in the level; Minecraft counts only those in range.
        return players().size();
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch)
    {
        soundsPlayed.merge(sound.location(), 1, Integer::sum);
    }
}
