package com.garterix.core.station;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Synchronisation périodique des block entities "station" vers les clients.
 *
 * <p>Les stations modifiées s'accumulent via {@link #markDirty}, par niveau.
 * Toutes les {@link #INTERVAL} ticks, le post-tick du niveau renvoie
 * {@code sendBlockUpdated} à chaque station modifiée depuis le dernier tour,
 * puis vide la liste de ce niveau.
 */
public final class StationSync {

    /** Intervalle en ticks entre deux envois groupés. */
    public static final int INTERVAL = 10;

    /**
     * The map is weakly keyed, so a pending set never keeps an unloaded level alive. All access
     * goes through synchronized (PENDING), because HashSet and WeakHashMap are not thread-safe.
     */
    private static final Map<ServerLevel, Set<BlockPos>> PENDING = new WeakHashMap<>();

    private StationSync() {
    }

    /** Marque une station à renvoyer au prochain tour. Thread-safe. */
    public static void markDirty(BlockEntity entity) {
        // Only server-side entities are queued. A client-side or detached entity is ignored.
        if (entity.getLevel() instanceof ServerLevel level) {
            synchronized (PENDING) {
                // The position is copied with immutable() so that a mutable position reused by the
                // caller cannot change the stored key. Duplicates within one interval collapse
                // into a single update.
                PENDING.computeIfAbsent(level, k -> new HashSet<>())
                        .add(entity.getBlockPos().immutable());
            }
        }
    }

    /** Appelé au post-tick du niveau : envoie les stations modifiées, périodiquement. */
    public static void levelTick(ServerLevel level) {
        // With INTERVAL = 10, a flush happens only at game times 0, 10, 20, and so on. Positions
        // marked in between wait for the next flush.
        if (level.getGameTime() % INTERVAL != 0L) {
            return;
        }
        Set<BlockPos> pending;
        synchronized (PENDING) {
            // The set is removed inside the lock and iterated outside it. Marks made during the
            // loop go into a new set for the next flush.
            pending = PENDING.remove(level);
        }
        if (pending == null) {
            return;
        }
        for (BlockPos pos : pending) {
            // A position whose chunk has unloaded, or whose block entity was removed, is dropped
            // silently and is not retried.
            if (level.isLoaded(pos) && level.getBlockEntity(pos) != null) {
                BlockState state = level.getBlockState(pos);
                // The same state is passed as both old and new, so the client receives the block
                // entity data again without any block change. Flag 2 sends the update to clients.
                level.sendBlockUpdated(pos, state, state, 2);
            }
        }
    }

    /** Oublie toutes les stations en attente, pour tous les niveaux. */
    public static void clear() {
        synchronized (PENDING) {
            PENDING.clear();
        }
    }
}
