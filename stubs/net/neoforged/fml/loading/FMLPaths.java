// Stand-in for FML's net.neoforged.fml.loading.FMLPaths, written from the mod's callers.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config"), MODSDIR("mods");

    /**
     * Unlike FML, the game directory comes from this system property, with run as the default.
     */
    private static Path root = Path.of(System.getProperty("brutally_realistic.gameDir", "run"));
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() { return relative.isEmpty() ? root : root.resolve(relative); }

    public static void setGameDir(Path dir) { root = dir; }
}
