/*
 * Storm tests: each sets a strength with start or setday, runs ticks and checks one effect on the
 * example world, often just below and at its threshold, and then that the effect is undone.
 */
package com.example.typhoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.typhoon.client.TyphoonFoamParticle;
import com.example.typhoon.client.TyphoonRainParticle;

import example.GameHost;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TyphoonStormTest
{
    @TempDir Path dir;

    /**
     * True when any water block lies at the given height, whatever its x and z.
     */
    private static boolean hasWaterAt(GameHost host, int y)
    {
        return host.level.blocks.entrySet().stream().anyMatch(e -> e.getValue().is(Blocks.WATER) && e.getKey().getY() == y);
    }

    @Test
    void dayGivesTheLevelWithItsWarningAndWeather() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        host.line("tick 1");
        // The first tick of day 1 sends the approaching-storm warning and brings rain without
        // thunder.
        assertTrue(host.player.seen.contains("[Chat] [台风模拟器] 热带风暴正在靠近……"));
        assertTrue(host.level.isRaining() && !host.level.isThundering());
        host.line("/typhoon setday 100");
        host.line("tick 1");
        // Day 100 gives strength 10000, and the title comes after its subtitle, since the title is
        // the last line seen.
        assertTrue(host.player.seen.contains("ClientboundSetSubtitleTextPacket[text=天数：100  强度：10000]"));
        assertEquals("ClientboundSetTitleTextPacket[text=台风预警]", TestGame.lastSeen(host));
        assertTrue(host.level.isThundering());
    }

    @Test
    void windPushesEachUpdateAndPlayersAtFortyPercent() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        host.line("/typhoon start 5000");
        host.line("tick 9");
        // Nine ticks give no push yet; the tenth tick is the first to move the player.
        assertEquals(0.0, host.player.getDeltaMovement().z);
        host.line("tick 1");
        Mob mob = (Mob) host.level.entities.get(1);
        assertTrue(mob.getDeltaMovement().z > 0);
        // Entity 1 is the first zombie, spawned right after the player, and the player gets 40% of
        // that zombie's z push.
        assertEquals(0.4 * mob.getDeltaMovement().z, host.player.getDeltaMovement().z, 1e-9);
    }

    @Test
    void realWaterSpreadsThenRecedesAfterCalm() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        host.line("/typhoon water real on");
        host.line("/typhoon start 900");
        host.line("tick 200");
        // Strength 900 places no real water in 200 ticks, while 2000 must place more than three
        // blocks in 300 ticks.
        assertEquals(0, TestGame.count(host, Blocks.WATER));
        host.line("/typhoon start 2000");
        host.line("tick 300");
        long placed = TestGame.count(host, Blocks.WATER);
        assertTrue(placed > 3);
        host.line("/typhoon setday 1");
        host.line("tick 20");
        // After setday 1, one block recedes in 20 ticks, and all of the water is gone within 2000
        // more.
        assertEquals(placed - 1, TestGame.count(host, Blocks.WATER));
        host.line("tick 2000");
        assertEquals(0, TestGame.count(host, Blocks.WATER));
    }

    @Test
    void floodFromLevel1500AndTsunamiSurgeDownwind() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        host.line("/typhoon flood on");
        host.line("/typhoon start 1400");
        host.line("tick 200");
        assertEquals(0, TestGame.count(host, Blocks.WATER));
        host.line("/typhoon start 1500");
        host.line("tick 200");
        // Flooding begins between 1400 and 1500, reaching y 63 but not 65; tsunami at 3000 reaches
        // y 65 within 10 ticks.
        assertTrue(hasWaterAt(host, 63) && !hasWaterAt(host, 65));
        host.line("/typhoon tsunami on");
        host.line("/typhoon start 3000");
        host.line("tick 10");
        assertTrue(hasWaterAt(host, 65));
    }

    @Test
    void treesAreUprootedFrom8000AndRestoredAfterCalm() throws Exception
    {
        GameHost host = TestGame.start(dir, 4, "treeBreakEnabled = true");
        long trees = TestGame.count(host, Blocks.OAK_LOG) + TestGame.count(host, Blocks.OAK_LEAVES);
        host.line("/typhoon radius 8");
        host.line("/typhoon start 7900");
        host.line("tick 300");
        assertEquals(trees, TestGame.count(host, Blocks.OAK_LOG) + TestGame.count(host, Blocks.OAK_LEAVES));
        host.line("/typhoon start 8000");
        host.line("tick 300");
        // 7900 leaves every log and leaf in place, 8000 removes some, and setday 1 restores the
        // exact count within 20 ticks.
        assertTrue(TestGame.count(host, Blocks.OAK_LOG) + TestGame.count(host, Blocks.OAK_LEAVES) < trees);
        host.line("/typhoon setday 1");
        host.line("tick 20");
        assertEquals(trees, TestGame.count(host, Blocks.OAK_LOG) + TestGame.count(host, Blocks.OAK_LEAVES));
    }

    @Test
    void lightningStrikesAtChanceOne() throws Exception
    {
        GameHost host = TestGame.start(dir, 4, "lightningChance = 1.0", "entityUpdateInterval = 1");
        host.line("/typhoon start 1000");
        host.line("tick 39");
        assertEquals(0, host.level.entities.stream().filter(e -> e instanceof LightningBolt).count());
        host.line("tick 1");
        // With chance 1 and an update every tick, the first bolt comes on tick 40 and not before.
        assertEquals(1, host.level.entities.stream().filter(e -> e instanceof LightningBolt).count());
    }

    @Test
    void mobsUnderOpenSkyAreHurtFrom7000() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        Mob sheltered = (Mob) host.level.entities.get(1);
        // These leaves at (-6, 70, -5) lie above the first zombie at (-5.5, 64, -4.5) and cover
        // its sky.
        host.level.setBlockAndUpdate(new BlockPos(-6, 70, -5), Blocks.OAK_LEAVES.defaultBlockState());
        host.line("/typhoon start 6900");
        host.line("tick 500");
        assertTrue(host.level.entities.stream().allMatch(e -> !(e instanceof Mob m) || m.getHealth() == 20));
        host.line("/typhoon start 10000");
        host.line("tick 500");
        assertEquals(20, sheltered.getHealth());
        // At 10000 the sheltered zombie stays unhurt, and either another mob is hurt or fewer than
        // the four spawned entities remain.
        assertTrue(host.level.entities.size() < 4 || host.level.entities.stream().anyMatch(e -> e instanceof Mob m && m.getHealth() < 20));
    }

    @Test
    void rainAndFoamComeThroughTheRegisteredProviders() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        host.line("/typhoon water real on");
        host.line("/typhoon start 2000");
        host.line("tick 10");
        assertTrue(host.particles.particles.stream().anyMatch(p -> p instanceof TyphoonRainParticle));
        assertTrue(host.particles.particles.stream().anyMatch(p -> p instanceof TyphoonFoamParticle));
        host.line("tick 9");
        // Foam lives at most 4 + 4 = 8 ticks, and Particle.tick removes it on the tick after, so
        // foam made by tick 10 is gone nine ticks later, provided no new foam appears.
        assertTrue(host.particles.particles.stream().noneMatch(p -> p instanceof TyphoonFoamParticle));
    }

    @Test
    void waterDrainsWithTheTyphoonDisabled() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        host.line("/typhoon flood on");
        host.line("/typhoon start 2000");
        host.line("tick 200");
        long placed = TestGame.count(host, Blocks.WATER);
        assertTrue(placed > 0);
        TestGame.writeConfig(dir, "typhoonEnabled = false");
        host.line("reload");
        host.line("tick 1");
        // The first tick after disabling removes one fiftieth of the water, at least one block:
        // 120 blocks lose 2 and 30 blocks lose 1.
        assertEquals(placed - Math.max(1, placed / 50), TestGame.count(host, Blocks.WATER));
        host.line("tick 100");
        assertEquals(0, TestGame.count(host, Blocks.WATER));
    }
}
