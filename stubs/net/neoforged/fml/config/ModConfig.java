// Stand-in for FML's net.neoforged.fml.config.ModConfig, written from the mod's callers.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.fml.ModContainer;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP, LOCAL;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private CommentedConfig data;
    private Path fullPath;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() { return type; }

    public IConfigSpec getSpec() { return spec; }

    public String getModId() { return container.getModId(); }

    public String getFileName() { return fileName; }

    public CommentedConfig getLoadedConfig() { return data; }

    public Path getFullPath() { return fullPath; }

    /** Reads the TOML file from dir (creating it with defaults when absent), corrects it against the spec and saves it. */
    public void load(Path dir) {
        try {
            Path file = dir.resolve(fileName);
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            // No file watcher is set up in this stub, unlike FML, which reloads a config when its
            // file changes on disk.
            CommentedFileConfig config = CommentedFileConfig.builder(file, com.electronwill.nightconfig.toml.TomlFormat.instance()).sync().preserveInsertionOrder().build();
            if (Files.exists(file)) config.load();
            if (spec.correct(config) || !Files.exists(file)) config.save();
            this.fullPath = file;
            this.data = config;
            spec.acceptConfig(config);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException("Config " + fileName, e);
        }
    }

    /** Writes the current values back to the file. */
    public void save() {
        if (data instanceof CommentedFileConfig file) file.save();
    }

    public void unload() {
        spec.acceptConfig(null);
        data = null;
    }
}
