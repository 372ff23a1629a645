/*
 * Remembers, per dimension and chunk, where track blocks were placed, in insertion order, and
 * removes the oldest once a chunk exceeds the configured limit. The map is static and held in
 * memory only, and clear empties it for every dimension.
 */
package com.garterix.fauna.tracks;

import com.garterix.fauna.FaunaBlocks;
import com.garterix.fauna.FaunaConfig;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Track block positions per chunk, oldest first. Once a chunk holds more than the configured
 * tracks-per-chunk limit, the oldest track blocks are removed.
 */
public final class TrackRegistry {

    /** dimension -> packed chunk -> track positions this chunk has kept, oldest first */
    private static final Map<ResourceKey<Level>, Map<Long, ArrayDeque<BlockPos>>> TRACKS = new HashMap<>();

    private TrackRegistry() {
    }

    public static void record(ServerLevel level, BlockPos pos) {
        Map<Long, ArrayDeque<BlockPos>> chunks = TRACKS.computeIfAbsent(level.dimension(), key -> new HashMap<>());
        // ChunkPos.pack turns the block's chunk into one long key; the position is stored
        // immutable so a mutable caller position cannot change it later.
        ArrayDeque<BlockPos> queue = chunks.computeIfAbsent(ChunkPos.pack(pos), key -> new ArrayDeque<>());
        queue.addLast(pos.immutable());
        int max = FaunaConfig.TRACKS_PER_CHUNK.getInt();
        // With a limit of 3, a fourth record evicts the first; a limit of 0 or less empties the
        // queue.
        while (queue.size() > max) {
            BlockPos oldest = queue.pollFirst();
            // An evicted position is only broken if it is loaded and still holds a track block;
            // otherwise it is just forgotten.
            if (oldest != null && level.isLoaded(oldest)
                    && level.getBlockState(oldest).is(FaunaBlocks.ANIMAL_TRACK.get())) {
                level.removeBlock(oldest, false);
            }
        }
    }

    public static int count(ServerLevel level, BlockPos pos) {
        Map<Long, ArrayDeque<BlockPos>> chunks = TRACKS.get(level.dimension());
        if (chunks == null) {
            return 0;
        }
        ArrayDeque<BlockPos> queue = chunks.get(ChunkPos.pack(pos));
        // The count is of recorded positions, which can include ones whose track block is gone,
        // and a position recorded twice counts twice.
        return queue == null ? 0 : queue.size();
    }

    public static void clear() {
        TRACKS.clear();
    }
}
