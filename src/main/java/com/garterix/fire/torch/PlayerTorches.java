package com.garterix.fire.torch;

import com.garterix.fire.FireAttachments;

import it.unimi.dsi.fastutil.longs.LongCollection;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Set of torch positions tracked as player-owned, stored per chunk on the
 * {@link FireAttachments#PLAYER_TORCHES} attachment as packed {@link BlockPos#asLong()} values.
 * Changes copy the chunk's set and store the new copy rather than mutating the stored one.
 */
public final class PlayerTorches {
    private PlayerTorches() {
    }

    /**
     * Checks has() first so that a lookup does not create an empty attachment on the chunk.
     */
    public static boolean contains(ServerLevel level, BlockPos pos) {
        LevelChunk chunk = level.getChunkAt(pos);
        return FireAttachments.PLAYER_TORCHES.has(chunk)
                && FireAttachments.PLAYER_TORCHES.get(chunk).contains(pos.asLong());
    }

    public static void add(ServerLevel level, BlockPos pos) {
        LevelChunk chunk = level.getChunkAt(pos);
        // The copy is stored back, not changed in place, so the attachment's set() sees every
        // change; get() here may create the attachment.
        LongSet current = new LongOpenHashSet((LongCollection) FireAttachments.PLAYER_TORCHES.get(chunk));
        // Adding a position already tracked stores nothing.
        if (current.add(pos.asLong())) {
            FireAttachments.PLAYER_TORCHES.set(chunk, current);
        }
    }

    public static void remove(ServerLevel level, BlockPos pos) {
        LevelChunk chunk = level.getChunkAt(pos);
        // Chunks that never tracked a torch are left without an attachment.
        if (!FireAttachments.PLAYER_TORCHES.has(chunk)) {
            return;
        }
        LongSet current = new LongOpenHashSet((LongCollection) FireAttachments.PLAYER_TORCHES.get(chunk));
        if (current.remove(pos.asLong())) {
            FireAttachments.PLAYER_TORCHES.set(chunk, current);
        }
    }
}
