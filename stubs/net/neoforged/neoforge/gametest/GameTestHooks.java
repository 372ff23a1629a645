// Stand-in for NeoForge's net.neoforged.neoforge.gametest.GameTestHooks, written from the mod's callers.
package net.neoforged.neoforge.gametest;

public class GameTestHooks {
}
