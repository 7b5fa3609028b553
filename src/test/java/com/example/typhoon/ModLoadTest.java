package com.example.typhoon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.GameHost;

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
        assertEquals("typhoonsim:typhoon_rain", BuiltInRegistries.PARTICLE_TYPE.getKey(ModParticles.TYPHOON_RAIN.get()));
        assertEquals("typhoonsim:typhoon_foam", BuiltInRegistries.PARTICLE_TYPE.getKey(ModParticles.TYPHOON_FOAM.get()));
        host.line("/typhoon help");
        assertEquals("[Chat]   /typhoon reset", TestGame.lastSeen(host));
    }

    @Test
    void configTakesValuesInRangeAndDefaultsTheRest() throws Exception
    {
        TestGame.start(dir, 4, "windStrength = 1.5", "affectRadius = 500", "bgmEnabled = \"yes\"");
        assertEquals(1.5, Config.windStrength);
        assertEquals(48, Config.affectRadius);
        assertEquals(true, Config.bgmEnabled);
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception
    {
        GameHost host = TestGame.start(dir, 4, "windStrength = 1.5");
        TestGame.writeConfig(dir, "windStrength = 0.5");
        host.line("reload");
        assertEquals(0.5, Config.windStrength);
    }
}
