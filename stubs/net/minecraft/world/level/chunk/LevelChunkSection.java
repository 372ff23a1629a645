// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunkSection, written from the mod's callers.
package net.minecraft.world.level.chunk;

public class LevelChunkSection {
}
