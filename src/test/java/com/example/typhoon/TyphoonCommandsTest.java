/*
 * Command tests: each runs /typhoon subcommands on a fresh host and checks the chat lines the
 * player receives, what info and config report, and placed water.
 */
package com.example.typhoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.GameHost;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TyphoonCommandsTest
{
    @TempDir Path dir;

    @Test
    void helpListsEverySubcommand() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        host.line("/typhoon help");
        // Help prints fourteen chat lines, with the heading first.
        assertEquals(14, host.player.seen.size());
        assertEquals("[Chat] [台风模拟器] 指令帮助：", host.player.seen.get(0));
    }

    @Test
    void settingsShowInInfoAndConfig() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        for (String command : new String[]{"start 3000", "radius 20", "wind 150", "tsunami on", "flood on", "lightning off", "water real on"})
            host.line("/typhoon " + command);
        // wind takes a percentage, so 150 becomes the multiplier 1.50, shown as the third chat
        // line.
        assertEquals("[Chat] 风力倍率已设为 1.50", host.player.seen.get(2));
        host.line("tick 1");
        host.line("/typhoon info");
        assertEquals("[Chat] [台风模拟器] 台风强度 3000（手动） | 海啸:开 洪水:开 雷击:关 真实水:开", TestGame.lastSeen(host));
        host.line("/typhoon config");
        assertTrue(TestGame.lastSeen(host).contains("风力倍率: 1.50  影响半径: 20  海啸:开 洪水:开 雷击:关 真实水:开"));
    }

    @Test
    void setdayMovesTheDayAndItsLevel() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        host.line("/typhoon setday 11");
        host.line("tick 1");
        // Day 11 starts at (11 - 1) × 24000 = 240000, and the one tick after that adds 1.
        assertEquals(240_001, host.level.getDayTime());
        host.line("/typhoon info");
        // Day 11 gives strength 1100, which fits 100 per day.
        assertTrue(TestGame.lastSeen(host).contains("台风强度 1100（第 11 天）"));
    }

    @Test
    void stopAndResetCalmTheStorm() throws Exception
    {
        GameHost host = TestGame.start(dir, 4);
        // stop and reset must each remove all placed water and end the rain after the same
        // flooding run.
        for (String reset : new String[]{"stop", "reset"})
        {
            host.line("/typhoon flood on");
            host.line("/typhoon start 3000");
            host.line("tick 100");
            assertTrue(TestGame.count(host, Blocks.WATER) > 0);
            host.line("/typhoon " + reset);
            assertEquals(0, TestGame.count(host, Blocks.WATER));
            assertFalse(host.level.isRaining());
        }
        assertEquals("[Chat] 台风已重置，所有设置恢复默认", TestGame.lastSeen(host));
        host.line("/typhoon info");
        // reset has set the flood switch back to off.
        assertTrue(TestGame.lastSeen(host).contains("洪水:关"));
        host.line("/typhoon flood on");
        host.line("/typhoon start 3000");
        host.line("tick 100");
        // The player moves to the nether first, so this shows that stop still clears the
        // overworld's water.
        host.player.setServerLevel(new ServerLevel(host.server, "minecraft:the_nether", 0));
        host.line("/typhoon stop");
        assertEquals(0, TestGame.count(host, Blocks.WATER));
    }

    @Test
    void refusedCommandsRunNothing() throws Exception
    {
        GameHost host = TestGame.start(dir, 2);
        host.line("/typhoon start 20000");
        // Permission 2 still reaches start, and the argument's range check refuses 20000 because
        // it is above 10000.
        assertEquals("[Chat] Integer must not be more than 10000, found 20000", TestGame.lastSeen(host));
        host.line("/typhoon start");
        assertTrue(TestGame.lastSeen(host).startsWith("[Chat] Unknown or incomplete command"));
        TestGame.writeConfig(dir, "commandPermissionLevel = 3");
        host.line("reload");
        // With commandPermissionLevel 3, the start node is hidden from a level-2 source, so the
        // command is reported as unknown.
        host.line("/typhoon start 100");
        assertTrue(TestGame.lastSeen(host).startsWith("[Chat] Unknown or incomplete command"));
        host.line("tick 1");
        host.line("/typhoon info");
        // The refused start 100 changed nothing: info shows the day-1 strength 100 rather than a
        // manual one.
        assertTrue(TestGame.lastSeen(host).contains("台风强度 100（第 1 天）"));
    }
}
