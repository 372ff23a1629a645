// Stand-in for Fabric's net.fabricmc.fabric.api.biome.v1.ModificationPhase, written from the mod's callers.
package net.fabricmc.fabric.api.biome.v1;

public enum ModificationPhase {
    ADDITIONS, REMOVALS, REPLACEMENTS, POST_PROCESSING
}
