/*
 * Test helpers over the example GameHost: start writes the config file first, because the host
 * reads its configs while it is being constructed, and then starts it with seed 1.
 */
package com.example.typhoon;

import example.GameHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.level.block.Block;

/** Starts the example host on a game directory whose config file holds the given lines. */
final class TestGame
{
    static GameHost start(Path gameDir, int permissionLevel, String... configLines) throws Exception
    {
        writeConfig(gameDir, configLines);
        return new GameHost(gameDir, permissionLevel, 1L);
    }

    static void writeConfig(Path gameDir, String... lines) throws Exception
    {
        Files.createDirectories(gameDir.resolve("config"));
        // The whole file is replaced, and with no lines it is left empty.
        Files.write(gameDir.resolve("config/typhoonsim-common.toml"), java.util.List.of(lines));
    }

    static long count(GameHost host, Block block)
    {
        return host.level.blocks.values().stream().filter(s -> s.is(block)).count();
    }

    static String lastSeen(GameHost host)
    {
        // Throws when the player has not seen anything yet.
        return host.player.seen.get(host.player.seen.size() - 1);
    }
}
