// Stand-in for the game (stubs/), not its code: the example that plays the single-player game with its
// integrated server, as far as a mod sees it. It loads the mod as NeoForge does, runs the lines typed
// on its console and ticks its world.
package example;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class GameHost
{
    static
    {
        // The game's console shows INFO lines, in UTF-8.
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;
    public final ServerPlayer player;
    public final ParticleEngine particles;
    private final Path gameDir;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final ModContainer container;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final CommandSourceStack source;

    public GameHost(Path gameDir, int permissionLevel, long seed) throws Exception
    {
        this.gameDir = gameDir;
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        URL modsToml = GameHost.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        List<Config> mods = new TomlParser().parse(modsToml).get("mods");
        String modId = mods.get(0).get("modId");
        container = new ModContainer(modId);
        construct(Path.of(modsToml.toURI()).getParent().getParent(), modId);
        Language.load(GameHost.class.getClassLoader().getResource("assets/" + modId + "/lang/en_us.json"));
        loadConfigs(false);
        modBus.post(new RegisterEvent(BuiltInRegistries.PARTICLE_TYPE));

        level = new ServerLevel(server, Level.OVERWORLD, seed);
        particles = level.client = new ParticleEngine(new ClientLevel(seed));
        modBus.post(new RegisterParticleProvidersEvent(particles));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        player = spawn(new ServerPlayer(level), 0.5, 64, 0.5);
        source = new CommandSourceStack(player, permissionLevel);
        for (int i = 0; i < 3; i++) spawn(new Mob(EntityType.ZOMBIE, level), -5.5, 64, i * 4 - 4.5);
        // A grove beside the player: oak trunks every third block, under three layers of leaves.
        for (int x = 2; x <= 8; x++)
            for (int z = -8; z <= 8; z++)
                for (int y = 64; y <= 69; y++)
                    if (y >= 67 || (x % 3 == 0 && z % 3 == 0))
                        level.setBlockAndUpdate(new BlockPos(x, y, z), (y >= 67 ? Blocks.OAK_LEAVES : Blocks.OAK_LOG).defaultBlockState());
    }

    /** Constructs the class in the mod's folder whose @Mod value is its id, as the loader does. */
    private void construct(Path root, String modId) throws Exception
    {
        try (Stream<Path> files = Files.walk(root))
        {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
            {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Mod mod = Class.forName(name, false, GameHost.class.getClassLoader()).getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId))
                    Class.forName(name).getConstructor(IEventBus.class, ModContainer.class, Dist.class).newInstance(modBus, container, Dist.CLIENT);
            }
        }
    }

    private void loadConfigs(boolean reload) throws IOException
    {
        for (ModConfig config : container.getConfigs())
        {
            config.load(gameDir.resolve("config"));
            // Configs are read only at start and on a reload console line, while NeoForge rereads
            // a config file when it sees the file change.
            modBus.post(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
            if (reload) System.out.println("Reloaded " + config.getFileName());
        }
    }

    private <E extends Entity> E spawn(E entity, double x, double y, double z)
    {
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** One console line: /command, tick N or reload. */
    public void line(String line) throws IOException
    {
        if (line.startsWith("/")) Commands.performCommand(dispatcher, source, line.substring(1));
        else if (line.equals("reload")) loadConfigs(true);
        else if (line.matches("tick \\d+"))
        {
            for (int i = Integer.parseInt(line.substring(5)); i > 0; i--) tick();
            System.out.println(summary());
        }
        else if (!line.isBlank()) System.out.println("Unknown console line: " + line + " (try /typhoon help, tick 20, reload)");
    }

    public void tick()
    {
        level.tick();
        // Only the Post event is posted here, after the level's tick, while NeoForge also posts
        // LevelTickEvent.Pre before the level ticks.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        // Particles tick in the same step as the server level, while in the game the client ticks
        // apart from the integrated server.
        particles.tick();
    }

    public String summary()
    {
        Map<String, Long> blocks = level.blocks.values().stream().collect(Collectors.groupingBy(s -> s.getBlock().toString(), TreeMap::new, Collectors.counting()));
        Map<String, Long> alive = particles.particles.stream().collect(Collectors.groupingBy(p -> p.getClass().getSimpleName(), TreeMap::new, Collectors.counting()));
        StringBuilder out = new StringBuilder(String.format("day %d time %d weather %s | blocks %s | lightning bolts %d | particles sent %s alive %s | sounds %s |",
                level.getDayTime() / 24000 + 1, level.getDayTime(), level.isThundering() ? "thunder" : level.isRaining() ? "rain" : "clear", blocks,
                level.entities.stream().filter(e -> e instanceof LightningBolt).count(), level.particlesSent, alive, level.soundsPlayed));
        for (Entity e : level.entities)
            if (e instanceof LivingEntity living)
                out.append(' ').append(e.getType().id()).append(" motion ").append(e.getDeltaMovement()).append(e instanceof Mob ? " hp " + living.getHealth() : "");
        return out.toString();
    }

    /** Options: --gameDir DIR (default run), --permission 0..4 (default 4), --seed N (default 0). */
    public static void main(String[] args) throws Exception
    {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        GameHost host = new GameHost(Path.of(options.getOrDefault("--gameDir", "run")),
                Integer.parseInt(options.getOrDefault("--permission", "4")), Long.parseLong(options.getOrDefault("--seed", "0")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) host.line(line.trim());
    }
}
