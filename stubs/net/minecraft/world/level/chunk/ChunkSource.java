// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkSource, written from the mod's callers.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.RandomState;

/** The level's chunk access: the level's chunks and its generator. */
public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) { this.level = level; }
    public LevelChunk getChunkNow(int x, int z) { return level.getChunk(x, z); }
    /**
     * load is ignored here, whereas in the game false gives null for a chunk that is not loaded.
     */
    public LevelChunk getChunk(int x, int z, boolean load) { return level.getChunk(x, z); }
    public boolean hasChunk(int x, int z) { return level.hasChunk(x, z); }
    public ChunkGenerator getGenerator() { return level instanceof net.minecraft.server.level.ServerLevel s ? s.generator() : ChunkGenerator.DEFAULT; }
    public RandomState randomState() { return level instanceof net.minecraft.server.level.ServerLevel s ? s.randomState() : RandomState.DEFAULT; }
    public Level getLevel() { return level; }
    public void blockChanged(net.minecraft.core.BlockPos pos) {}
}
