// Stand-in for NeoForge's net.neoforged.neoforge.registries.NeoForgeRegistries, written from the mod's callers.
package net.neoforged.neoforge.registries;

public class NeoForgeRegistries {
}
