// Stand-in for NeoForge FML's net.neoforged.fml.config.ModConfig, written from the mod's callers.
package net.neoforged.fml.config;

public class ModConfig {
}
