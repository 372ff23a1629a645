// Stand-in for Fabric's net.fabricmc.fabric.api.biome.v1.BiomeModifications, written from the mod's callers.
package net.fabricmc.fabric.api.biome.v1;

public class BiomeModifications {
}
