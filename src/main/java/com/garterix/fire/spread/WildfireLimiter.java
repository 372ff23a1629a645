package com.garterix.fire.spread;

import com.garterix.fire.FireConfig;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * Performance valve: past {@code maxActiveFiresPerChunk} FIRE-tagged blocks in the
 * containing chunk, a new fire is smothered.
 *
 * The per-chunk FIRE count is cached for {@link #CACHE_TICKS} ticks and decremented for
 * every fire smothered, so a spreading fire doesn't rescan the chunk on every block.
 */
public final class WildfireLimiter {
    /**
     * Counts older than 100 game ticks are recounted on the next query.
     */
    private static final int CACHE_TICKS = 100;

    /**
     * tick is when count was taken; count drops by one per smothered fire between rescans.
     */
    private static final class Entry {
        long tick;
        int count;
    }

    /** Per-level cache; {@link #clear} empties it. */
    private static final Map<ServerLevel, Long2ObjectOpenHashMap<Entry>> CACHE = new HashMap<>();

    private WildfireLimiter() {
    }

    /** True if the fire about to be placed should be smothered instead. */
    public static boolean shouldSmother(final ServerLevel level, final BlockPos pos) {
        // A limit of 0 or less turns the valve off.
        final int max = FireConfig.MAX_ACTIVE_FIRES_PER_CHUNK.getInt();
        if (max <= 0 || !FireConfig.ENABLED.isTrue()) {
            return false;
        }
        final Long2ObjectOpenHashMap<Entry> perLevel = CACHE.computeIfAbsent(level, k -> new Long2ObjectOpenHashMap<>());
        final long key = ChunkPos.pack(pos);
        Entry entry = perLevel.get(key);
        final long now = level.getGameTime();
        if (entry == null || now - entry.tick > CACHE_TICKS) {
            entry = new Entry();
            entry.tick = now;
            entry.count = countFires(level.getChunkAt(pos));
            perLevel.put(key, entry);
        }
        // Smothering starts only once the count is above max, not equal to it.
        if (entry.count > max) {
            // Decrementing lets roughly count minus max placements be refused before the next
            // rescan, instead of refusing all of them.
            entry.count--;
            return true;
        }
        return false;
    }

    /** Counts FIRE-tagged blocks in the chunk, skipping sections that cannot hold any. */
    public static int countFires(final LevelChunk chunk) {
        int count = 0;
        for (final LevelChunkSection section : chunk.getSections()) {
            // maybeHas uses the section palette, so sections that cannot hold a fire are skipped
            // without reading each block.
            if (section != null && !section.hasOnlyAir() && section.maybeHas(state -> state.is(BlockTags.FIRE))) {
                final int[] found = {0};
                // Palette counting adds a whole run per state, which avoids visiting all 4096
                // blocks.
                section.getStates().count((BlockState state, int number) -> {
                    if (state.is(BlockTags.FIRE)) {
                        found[0] += number;
                    }
                });
                count += found[0];
            }
        }
        return count;
    }

    public static void clear() {
        CACHE.clear();
    }
}
