// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk, written from the mod's callers.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A view of one 16x16 column of a level; reads go to the level's own storage. */
public class LevelChunk implements net.neoforged.neoforge.attachment.IAttachmentHolder, net.fabricmc.fabric.api.attachment.v1.AttachmentTarget {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) { this.level = level; this.pos = pos; }

    public ChunkPos getPos() { return pos; }
    public Level getLevel() { return level; }
    public BlockState getBlockState(BlockPos p) { return level.getBlockState(p); }
    /**
     * Returns the old state even when it is unchanged, where the game's chunk gives null in that
     * case.
     */
    public BlockState setBlockState(BlockPos p, BlockState state, int flags) { BlockState old = level.getBlockState(p); level.setBlock(p, state, flags); return old; }
    public BlockEntity getBlockEntity(BlockPos p) { return level.getBlockEntity(p); }
    public boolean isEmpty() { return false; }

    /**
     * Builds a new map on each call by scanning all of the level's block entities, where the
     * game's chunk returns its own live map.
     */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        for (BlockEntity be : level.blockEntities().values()) {
            BlockPos p = be.getBlockPos();
            if (p.getX() >> 4 == pos.x() && p.getZ() >> 4 == pos.z()) out.put(p, be);
        }
        return out;
    }

    public LevelChunkSection[] getSections() {
        int count = level.getHeight() >> 4;
        @SuppressWarnings("unchecked")
        Map<BlockState, Integer>[] perSection = new Map[count];
        for (int i = 0; i < count; i++) perSection[i] = new HashMap<>();
        BlockState[] terrain = level.terrain(pos.x(), pos.z());
        // Sections are rebuilt on each call and hold counts only, where the game's sections hold
        // each position's state; terrain index i falls in section i >> 12, that is, 4096 blocks
        // per 16-high slab.
        if (terrain != null) for (int i = 0; i < terrain.length && (i >> 12) < count; i++) if (terrain[i] != null) perSection[i >> 12].merge(terrain[i], 1, Integer::sum);
        for (Map.Entry<Long, BlockState> e : level.blockStates().entrySet()) {
            long key = e.getKey();
            if (BlockPos.getX(key) >> 4 != pos.x() || BlockPos.getZ(key) >> 4 != pos.z()) continue;
            int index = (BlockPos.getY(key) - level.getMinY()) >> 4;
            if (index >= 0 && index < count) perSection[index].merge(e.getValue(), 1, Integer::sum);
        }
        LevelChunkSection[] out = new LevelChunkSection[count];
        for (int i = 0; i < count; i++) out[i] = new LevelChunkSection(perSection[i]);
        return out;
    }
}
