// Stand-in for Forge's ConfigTracker: keeps registered configs and (re)loads them from <dir>/<file> with night-config.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new ArrayList<>();

    public synchronized void trackConfig(ModConfig config) {
        for (ModConfig c : configs)
            if (c.getFileName().equals(config.getFileName()))
                throw new IllegalStateException("Duplicate config file " + config.getFileName());
        configs.add(config);
    }

    public synchronized List<ModConfig> configs() { return List.copyOf(configs); }

    public synchronized void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig c : configs) if (c.getType() == type) load(c, dir);
    }

    /** Reads the file (writing defaults with comments when absent), resets invalid or out-of-range values, saves if anything changed. */
    private static void load(ModConfig mc, Path dir) {
        Path file = dir.resolve(mc.getFileName());
        try {
            Files.createDirectories(dir);
            boolean existed = Files.exists(file);
            CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
            if (existed) {
                try {
                    cfg.load();
                } catch (com.electronwill.nightconfig.core.io.ParsingException bad) {
                    // As in Forge: keep the broken file as a backup and start again from the defaults.
                    Files.move(file, dir.resolve(mc.getFileName() + ".bak"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
                    existed = false;
                }
            }
            int fixed = mc.getSpec().correct(cfg);
            if (!existed || fixed > 0) cfg.save();
            // Unlike Forge, no ModConfigEvent.Loading is posted and the file is not watched for
            // edits.
            mc.getSpec().setConfig(cfg);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException("Failed loading config " + file, e);
        }
    }
}
