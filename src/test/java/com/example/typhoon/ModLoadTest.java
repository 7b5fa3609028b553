/*
 * Loading tests, each on a fresh temporary game directory: particle registry keys and help output,
 * config range handling, rereading an edited config, and constructing the mod for a dedicated
 * server.
 */
package com.example.typhoon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.GameHost;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest
{
    @TempDir Path dir;

    @Test
    void loadsParticleTypesAndCommands() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        // Both keys carry the typhoonsim namespace, so the particle types were registered under
        // the mod id during the RegisterEvent that GameHost posts.
        assertEquals("typhoonsim:typhoon_rain", BuiltInRegistries.PARTICLE_TYPE.getKey(ModParticles.TYPHOON_RAIN.get()));
        assertEquals("typhoonsim:typhoon_foam", BuiltInRegistries.PARTICLE_TYPE.getKey(ModParticles.TYPHOON_FOAM.get()));
        host.line("/typhoon help");
        assertEquals("[Chat]   /typhoon reset", TestGame.lastSeen(host));
    }

    @Test
    void configTakesValuesInRangeAndDefaultsTheRest() throws Exception
    {
        // The test expects the out-of-range 500 to come out as 48 and the quoted "yes" to come out
        // as true, while the in-range 1.5 is kept.
        TestGame.start(dir, 4, "windStrength = 1.5", "affectRadius = 500", "bgmEnabled = \"yes\"");
        assertEquals(1.5, Config.windStrength);
        assertEquals(48, Config.affectRadius);
        assertEquals(true, Config.bgmEnabled);
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception
    {
        GameHost host = TestGame.start(dir, 4, "windStrength = 1.5");
        // writeConfig replaces the whole file, and reload loads it again before posting
        // ModConfigEvent.Reloading, so 0.5 must replace the 1.5 read at start.
        TestGame.writeConfig(dir, "windStrength = 0.5");
        host.line("reload");
        assertEquals(0.5, Config.windStrength);
    }

    @Test
    void loadsOnADedicatedServerWithoutClientClasses() throws Exception
    {
        String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[path.length];
        for (int i = 0; i < path.length; i++) urls[i] = Path.of(path[i]).toUri().toURL();
        // With the platform loader as parent, this loader loads each game and mod class again from
        // the class path, apart from the test's own copies.
        try (URLClassLoader server = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())
        {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                // Refusing both client packages mirrors a dedicated server, so constructing the
                // mod below fails if it touches any of them.
                if (name.startsWith("net.minecraft.client.") || name.startsWith("net.neoforged.neoforge.client.")) throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        })
        {
            Object bus = server.loadClass("net.neoforged.bus.api.BusBuilder").getMethod("builder").invoke(null);
            bus = bus.getClass().getMethod("build").invoke(bus);
            Object container = server.loadClass("net.neoforged.fml.ModContainer").getConstructor(String.class).newInstance(TyphoonSimulator.MODID);
            Class<?> dist = server.loadClass("net.neoforged.api.distmarker.Dist");
            server.loadClass(TyphoonSimulator.class.getName()).getConstructors()[0]
                    .newInstance(bus, container, dist.getField("DEDICATED_SERVER").get(null));
        }
    }
}
