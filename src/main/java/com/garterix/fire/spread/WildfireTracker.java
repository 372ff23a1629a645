package com.garterix.fire.spread;

import com.garterix.fire.FireTriggers;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wildfire and Firebreak triggers: once 50+ FIRE-tagged blocks burn in the chunks around a
 * ticking fire, every player within {@link #PLAYER_RADIUS} blocks gets the wildfire
 * trigger. Blocks broken near an active wildfire are tallied per player, and when the
 * wildfire has burnt out, every player who broke at least {@link #FIREBREAK_BLOCKS} blocks
 * gets the firebreak trigger.
 */
public final class WildfireTracker {
    /**
     * Fires summed over the 3 x 3 chunks around the ticking fire needed to start a wildfire.
     */
    public static final int WILDFIRE_FIRES = 50;
    public static final int FIREBREAK_BLOCKS = 10;
    public static final double PLAYER_RADIUS = 48.0;
    /** Minimum ticks between two fire counts for the same chunk. */
    public static final int SAMPLE_TICKS = 200;
    /** A wildfire older than this is dropped without a firebreak check. */
    public static final long EXPIRE_TICKS = 24000L;

    private static final class Cell {
        long lastSample;
        long started;
        int fires;
        final Map<UUID, Integer> breaks = new HashMap<>();
        final Set<UUID> notified = new HashSet<>();
    }

    /** Per-level state; {@link #clear} empties it. */
    private static final Map<ServerLevel, Long2ObjectOpenHashMap<Cell>> ACTIVE = new HashMap<>();
    /**
     * Last sample tick per chunk, separate from ACTIVE, so chunks below the threshold are also
     * throttled.
     */
    private static final Map<ServerLevel, Map<Long, Long>> SAMPLED = new HashMap<>();

    private WildfireTracker() {
    }

    /** Counts the fires around a ticking fire, at most once per chunk every {@link #SAMPLE_TICKS} ticks. */
    public static void onFireTick(final ServerLevel level, final BlockPos pos) {
        final long key = ChunkPos.pack(pos);
        final long now = level.getGameTime();
        final Map<Long, Long> sampled = SAMPLED.computeIfAbsent(level, l -> new HashMap<>());
        final Long last = sampled.get(key);
        // Sampling is per chunk of the ticking fire, not per fire, so a burning chunk is counted
        // at most once every 200 ticks.
        if (last != null && now - last < SAMPLE_TICKS) {
            return;
        }
        // Prune stale samples so the map only holds recently sampled chunks.
        if (sampled.size() > 256) {
            // Pruning only drops samples whose throttle has already expired, so no pending wait is
            // cut short.
            sampled.values().removeIf(tick -> now - tick >= SAMPLE_TICKS);
        }
        sampled.put(key, now);
        final int fires = countAround(level, pos);
        final Long2ObjectOpenHashMap<Cell> active = ACTIVE.computeIfAbsent(level, l -> new Long2ObjectOpenHashMap<>());
        Cell cell = active.get(key);
        if (fires >= WILDFIRE_FIRES) {
            if (cell == null) {
                // First sample above the threshold starts the wildfire.
                cell = new Cell();
                cell.started = now;
                active.put(key, cell);
            }
            // started is kept from the first sample; only the count and lastSample move forward.
            cell.fires = fires;
            cell.lastSample = now;
            for (final ServerPlayer player : level.players()) {
                if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
                        <= PLAYER_RADIUS * PLAYER_RADIUS
                        && cell.notified.add(player.getUUID())) {
                    FireTriggers.WILDFIRE.get().trigger(player);
                }
            }
        } else if (cell != null) {
            cell.fires = fires;
            cell.lastSample = now;
        }
    }

    /** Credits the breaker to every active wildfire within three chunks; never cancels the break. */
    public static boolean onBlockBreak(final Player player, final BlockPos pos) {
        // Always returns true so the caller's break goes ahead; non-server players are ignored.
        if (player instanceof ServerPlayer serverPlayer) {
            final Long2ObjectOpenHashMap<Cell> active = ACTIVE.get(serverPlayer.level());
            if (active == null || active.isEmpty()) {
                return true;
            }
            final ChunkPos chunk = ChunkPos.containing(pos);
            // One break is credited to every active wildfire within 3 chunks, so overlapping
            // wildfires each count it.
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    final Cell cell = active.get(ChunkPos.pack(chunk.x() + dx, chunk.z() + dz));
                    if (cell != null) {
                        cell.breaks.merge(serverPlayer.getUUID(), 1, Integer::sum);
                    }
                }
            }
        }
        return true;
    }

    public static void slowTick(final ServerLevel level) {
        final Long2ObjectOpenHashMap<Cell> active = ACTIVE.get(level);
        if (active == null || active.isEmpty()) {
            return;
        }
        final long now = level.getGameTime();
        final Iterator<Map.Entry<Long, Cell>> iterator = active.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Long, Cell> entry = iterator.next();
            final Cell cell = entry.getValue();
            final ChunkPos chunk = ChunkPos.unpack(entry.getKey());
            // Unloaded or expired wildfires are dropped without paying out the firebreak trigger.
            if (!level.hasChunk(chunk.x(), chunk.z()) || now - cell.started > EXPIRE_TICKS) {
                iterator.remove();
                continue;
            }
            // Recount; a wildfire that has burnt out pays out the firebreak trigger.
            cell.fires = countAround(level, chunk.getMiddleBlockPosition(64));
            if (cell.fires == 0) {
                // Only players online in this level at burn-out are checked; the tally is lost
                // once the cell is removed.
                for (final ServerPlayer player : level.players()) {
                    final int broken = cell.breaks.getOrDefault(player.getUUID(), 0);
                    if (broken >= FIREBREAK_BLOCKS) {
                        FireTriggers.FIREBREAK.get().trigger(player);
                    }
                }
                iterator.remove();
            }
        }
    }

    /**
     * Unloaded neighbours count as zero, so a wildfire at the edge of loaded chunks can read low.
     */
    private static int countAround(final ServerLevel level, final BlockPos pos) {
        final ChunkPos center = ChunkPos.containing(pos);
        int fires = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (level.hasChunk(center.x() + dx, center.z() + dz)) {
                    fires += WildfireLimiter.countFires(level.getChunk(center.x() + dx, center.z() + dz));
                }
            }
        }
        return fires;
    }

    public static boolean isFire(final BlockState state) {
        return state.is(BlockTags.FIRE);
    }

    public static void clear() {
        ACTIVE.clear();
        SAMPLED.clear();
    }
}
