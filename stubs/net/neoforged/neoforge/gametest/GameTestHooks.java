// Stand-in for NeoForge's net.neoforged.neoforge.gametest.GameTestHooks, written from the mod's callers.
package net.neoforged.neoforge.gametest;

/** Game tests are on when the host sets -Dneoforge.enableGameTest=true (or -Dneoforge.gameTestServer=true). */
public final class GameTestHooks {
    private GameTestHooks() {}

    public static boolean isGametestEnabled() {
        return Boolean.getBoolean("neoforge.enableGameTest") || isGametestServer();
    }

    public static boolean isGametestServer() { return Boolean.getBoolean("neoforge.gameTestServer"); }
}
