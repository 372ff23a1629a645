// Stand-in for Fabric's net.fabricmc.loader.api.FabricLoader, written from the mod's callers.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import net.fabricmc.api.EnvType;

/** The loader as the host sets it up: environment, game/config directories and the loaded mod ids. */
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /**
     * The side is fixed to SERVER and development defaults to true here, while Fabric Loader
     * reports what it was launched with and has no setters for either.
     */
    private EnvType environment = EnvType.SERVER;
    private Path gameDir = Path.of(System.getProperty("brutally_realistic.gameDir", "run"));
    private boolean development = true;
    private final Set<String> mods = new LinkedHashSet<>(Set.of("minecraft", "fabricloader", "fabric-api", "brutally_realistic"));

    public static FabricLoader getInstance() { return INSTANCE; }

    public EnvType getEnvironmentType() { return environment; }

    public void setEnvironmentType(EnvType env) { this.environment = env; }

    public Path getGameDir() { return gameDir; }

    public void setGameDir(Path dir) { this.gameDir = dir; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    public boolean isModLoaded(String id) { return mods.contains(id); }

    public void addMod(String id) { mods.add(id); }

    private final java.util.Map<String, ModContainer> containers = new java.util.HashMap<>();

    public java.util.Optional<ModContainer> getModContainer(String id) {
        if (!mods.contains(id)) return java.util.Optional.empty();
        return java.util.Optional.of(containers.computeIfAbsent(id, ModContainer::new));
    }

    public boolean isDevelopmentEnvironment() { return development; }

    public void setDevelopmentEnvironment(boolean value) { this.development = value; }
}
