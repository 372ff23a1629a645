// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk, written from the mod's callers.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
