// Stand-in for NeoForge (stubs/): only what the mod calls.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

/** A mod's config file, named <modid>-<type>.toml, and the spec that reads it. */
public class ModConfig
{
    public enum Type { COMMON }

    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container)
    {
        this.spec = spec;
        this.fileName = container.getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public String getFileName() { return fileName; }

    /** Reads the file in configDir into the spec, writing the defaults back for what was missing or invalid. */
    public void load(Path configDir) throws IOException
    {
        Files.createDirectories(configDir);
        try (CommentedFileConfig file = CommentedFileConfig.builder(configDir.resolve(fileName), TomlFormat.instance()).preserveInsertionOrder().build())
        {
            file.load();
            if (spec.acceptConfig(file)) file.save();
        }
    }
}
