// Stand-in for Minecraft's net.minecraft.world.level.levelgen.presets.WorldPreset, written from the mod's callers.
package net.minecraft.world.level.levelgen.presets;

public class WorldPreset {
}
