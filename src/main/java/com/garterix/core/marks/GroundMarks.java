package com.garterix.core.marks;

import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The ground-decal layer: tracks and puddles, chunk-bucketed and synced to players near them.
 * A periodic server sweep refreshes puddles in rain, ages tracks faster in rain or snow and drops
 * expired or unsupported marks. All state lives in in-memory server-side maps and is cleared when
 * the server stops.
 */
public final class GroundMarks {

    /** Chunk-radius of mark streaming around each player (3 → a 7×7 neighbourhood). */
    public static final int SYNC_RADIUS = 3;
    /** Vertical offset above a mark's y at which the block it occupies is probed. */
    public static final double ABOVE = 0.2;

    private static final int SYNC_INTERVAL = 10;   // ticks between delta checks
    private static final int SWEEP_INTERVAL = 20;  // ticks between sweep passes

    private static final class ChunkMarks {
        final List<GroundMark> marks = new ArrayList<>();
        /**
         * Every bucket and every change draws a fresh number from the shared counter, so a new
         * bucket never matches a version a player already recorded.
         */
        int version = ++versions;
    }

    private static final class LevelMarks {
        final Map<Long, ChunkMarks> chunks = new HashMap<>();
        final Map<UUID, Map<Long, Integer>> known = new HashMap<>();
        long nextId = 1L;
    }

    private static final Map<ServerLevel, LevelMarks> LEVELS = new WeakHashMap<>();
    private static int versions;

    private GroundMarks() {
    }

    public static void init() {
        PayloadRegistry.registerClientbound(MarksPayload.TYPE, MarksPayload.STREAM_CODEC, MarksPayload::handle);
        // Periodic sweep and sync per level; breaking a block drops the marks sitting on it.
        Hooks.LEVEL_TICK_POST.register(GroundMarks::tick);
        Hooks.BLOCK_BREAK.register((player, pos) -> {
            if (player.level() instanceof ServerLevel sl) {
                removeOnBlock(sl, pos);
            }
            return true;
        });
        // Levels are weak keys, but clearing here also drops ids and known-version maps so nothing
        // carries into the next server run.
        Hooks.SERVER_STOPPING.register(server -> LEVELS.clear());
    }

    private static LevelMarks of(ServerLevel level) {
        return LEVELS.computeIfAbsent(level, l -> new LevelMarks());
    }

    private static long key(double x, double z) {
        // Floor before the shift so negative coordinates land in the right chunk; -0.5 floors to
        // -1 and then gives chunk -1, not 0.
        return ChunkPos.pack(Mth.floor(x) >> 4, Mth.floor(z) >> 4);
    }

    /**
     * Add a mark, ageing out that kind's oldest in the chunk once it exceeds {@code cap}.
     */
    public static GroundMark add(ServerLevel level, byte kind, double x, double y, double z,
                                 float heading, byte shape, byte variant, byte flags, int life, int cap) {
        LevelMarks lm = of(level);
        ChunkMarks cm = lm.chunks.computeIfAbsent(key(x, z), k -> new ChunkMarks());
        GroundMark mark = new GroundMark(lm.nextId++, kind, x, y, z, heading, shape, variant, flags,
                level.getGameTime(), life);
        // The new mark is added before counting, so when the cap is exceeded it counts too; the
        // trim walks from the front and removes the oldest of that kind first.
        cm.marks.add(mark);
        int count = 0;
        for (GroundMark m : cm.marks) {
            if (m.kind() == kind) {
                count++;
            }
        }
        if (count > cap) {
            for (var it = cm.marks.iterator(); it.hasNext() && count > cap; ) {
                if (it.next().kind() == kind) {
                    it.remove();
                    count--;
                }
            }
        }
        // Bumped even when nothing was trimmed, since the added mark alone changes the chunk
        // snapshot.
        cm.version = ++versions;
        return mark;
    }

    public static void replace(ServerLevel level, GroundMark updated) {
        // Looks in the bucket for the updated coordinates, so an update that moves a mark into
        // another chunk finds nothing and is silently ignored.
        ChunkMarks cm = of(level).chunks.get(key(updated.x(), updated.z()));
        if (cm == null) {
            return;
        }
        for (int i = 0; i < cm.marks.size(); i++) {
            if (cm.marks.get(i).id() == updated.id()) {
                cm.marks.set(i, updated);
                cm.version = ++versions;
                return;
            }
        }
    }

    public static void remove(ServerLevel level, GroundMark mark) {
        ChunkMarks cm = of(level).chunks.get(key(mark.x(), mark.z()));
        if (cm != null && cm.marks.removeIf(m -> m.id() == mark.id())) {
            cm.version = ++versions;
        }
    }

    /** Drop every mark sitting on the given block (e.g. where the player breaks ground). */
    public static void removeOnBlock(ServerLevel level, BlockPos ground) {
        ChunkMarks cm = of(level).chunks.get(ChunkPos.pack(ground.getX() >> 4, ground.getZ() >> 4));
        if (cm == null) {
            return;
        }
        if (cm.marks.removeIf(m -> Mth.floor(m.x()) == ground.getX()
                && Mth.floor(m.z()) == ground.getZ()
                && m.y() >= ground.getY() - 0.01 && m.y() <= ground.getY() + 1.01)) {
            cm.version = ++versions;
        }
    }

    /** Clear marks of one kind (or all kinds when {@code kind} is null). Returns the count removed. */
    public static int clear(ServerLevel level, @Nullable Byte kind) {
        int total = 0;
        for (ChunkMarks cm : of(level).chunks.values()) {
            int before = cm.marks.size();
            cm.marks.removeIf(m -> kind == null || m.kind() == kind);
            if (cm.marks.size() != before) {
                total += before - cm.marks.size();
                cm.version = ++versions;
            }
        }
        return total;
    }

    public static int count(ServerLevel level, @Nullable Byte kind) {
        int total = 0;
        for (ChunkMarks cm : of(level).chunks.values()) {
            for (GroundMark m : cm.marks) {
                if (kind == null || m.kind() == kind) {
                    total++;
                }
            }
        }
        return total;
    }

    /** Marks matching {@code filter} within a horizontal radius (and a loose vertical band) of a point. */
    public static List<GroundMark> near(ServerLevel level, double x, double y, double z, double radius,
                                        Predicate<GroundMark> filter) {
        List<GroundMark> out = new ArrayList<>();
        LevelMarks lm = of(level);
        // Every chunk the square around the circle touches is visited; the exact distance and the
        // 2.5 block vertical band are then checked per mark.
        int cx0 = Mth.floor(x - radius) >> 4, cx1 = Mth.floor(x + radius) >> 4;
        int cz0 = Mth.floor(z - radius) >> 4, cz1 = Mth.floor(z + radius) >> 4;
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                ChunkMarks cm = lm.chunks.get(ChunkPos.pack(cx, cz));
                if (cm == null) {
                    continue;
                }
                for (GroundMark m : cm.marks) {
                    double dx = m.x() - x, dz = m.z() - z;
                    if (dx * dx + dz * dz <= radius * radius && Math.abs(m.y() - y) <= 2.5
                            && filter.test(m)) {
                        out.add(m);
                    }
                }
            }
        }
        return out;
    }

    /** The nearest matching mark within {@code radius}, or null. */
    @Nullable
    public static GroundMark nearest(ServerLevel level, double x, double y, double z, double radius,
                                     Predicate<GroundMark> filter) {
        GroundMark best = null;
        double bestD = Double.MAX_VALUE;
        for (GroundMark m : near(level, x, y, z, radius, filter)) {
            double d = (m.x() - x) * (m.x() - x) + (m.z() - z) * (m.z() - z);
            if (d < bestD) {
                bestD = d;
                best = m;
            }
        }
        return best;
    }

    private static void tick(ServerLevel level) {
        LevelMarks lm = LEVELS.get(level);
        if (lm == null) {
            return;
        }
        long time = level.getGameTime();
        // Sweep and sync both run on tick 20 multiples; sweep goes first so that sync sends the
        // already-swept state.
        if (time % SWEEP_INTERVAL == 0L) {
            sweep(level, lm, time);
        }
        if (time % SYNC_INTERVAL == 0L) {
            sync(level, lm);
        }
    }

    /** Weather → mark state: rain refreshes puddles, rain or snow ages tracks faster, and marks that
     *  expired or whose loaded ground/space changed (ground gone to air or fluid, space filled by a
     *  solid or fluid block) are removed. Empty chunk buckets are dropped. */
    private static void sweep(ServerLevel level, LevelMarks lm, long time) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean raining = level.isRaining();
        for (var chunkIt = lm.chunks.entrySet().iterator(); chunkIt.hasNext(); ) {
            ChunkMarks cm = chunkIt.next().getValue();
            // Empty buckets are dropped only on the sweep after they emptied, so sync still sees
            // the version bump from the removal first.
            if (cm.marks.isEmpty()) {
                chunkIt.remove();
                continue;
            }
            boolean dirty = false;
            // Walks backwards so remove(i) does not shift indices still to be visited.
            for (int i = cm.marks.size() - 1; i >= 0; i--) {
                GroundMark m = cm.marks.get(i);
                pos.set(m.x(), m.y() + ABOVE, m.z());
                boolean loaded = level.isLoaded(pos);
                if (loaded && raining) {
                    boolean wet = level.isRainingAt(pos);
                    // Snowing here: not rained on, open to the sky and the biome precipitates snow.
                    boolean snowing = !wet && level.canSeeSky(pos)
                            && level.getBiome(pos).value()
                            .getPrecipitationAt(pos, level.getSeaLevel()) == Biome.Precipitation.SNOW;
                    if (m.kind() == GroundMark.PUDDLE && wet) {
                        m = m.withLife(time, m.life()); // rain keeps refreshing the puddle
                        cm.marks.set(i, m);
                    } else if (m.kind() == GroundMark.TRACK && (wet || snowing)) {
                        // Pushing born back shortens the remaining life by 60 ticks in rain or 160
                        // in snow on each sweep, on top of normal ageing.
                        m = m.withLife(m.born() - (snowing ? 160 : 60), m.life()); // rain/snow ages it faster
                        cm.marks.set(i, m);
                    }
                }
                // Expiry is checked even in unloaded chunks, but the block checks below need the
                // chunk loaded.
                boolean remove = time - m.born() >= m.life();
                if (!remove && loaded) {
                    // Remove if the block the mark rides on changed out from under it: gone to air/fluid,
                    // or a solid/fluid block filled the mark's own space.
                    BlockState at = level.getBlockState(pos);
                    // Reuses the mutable position, so at must be read before this line moves it
                    // just below the mark.
                    pos.set(m.x(), m.y() - 0.06, m.z());
                    BlockState below = level.getBlockState(pos);
                    remove = below.isAir() || !below.getFluidState().isEmpty()
                            || at.isSolidRender() || !at.getFluidState().isEmpty();
                }
                if (remove) {
                    cm.marks.remove(i);
                    dirty = true;
                }
            }
            if (dirty) {
                cm.version = ++versions;
            }
        }
    }

    private static void sync(ServerLevel level, LevelMarks lm) {
        // Forgets players who left or changed level, so on return they get a fresh full send.
        lm.known.keySet().removeIf(id -> {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(id);
            return player == null || player.level() != level;
        });
        for (ServerPlayer player : level.players()) {
            Map<Long, Integer> known = lm.known.computeIfAbsent(player.getUUID(), k -> new HashMap<>());
            int cx = player.getBlockX() >> 4;
            int cz = player.getBlockZ() >> 4;
            // Entries are kept one chunk past the sync radius, so walking back and forth across
            // the edge does not resend unchanged chunks.
            known.keySet().removeIf(c -> Math.abs(ChunkPos.getX(c) - cx) > SYNC_RADIUS + 1
                    || Math.abs(ChunkPos.getZ(c) - cz) > SYNC_RADIUS + 1);

            for (int x = cx - SYNC_RADIUS; x <= cx + SYNC_RADIUS; x++) {
                for (int z = cz - SYNC_RADIUS; z <= cz + SYNC_RADIUS; z++) {
                    long ckey = ChunkPos.pack(x, z);
                    ChunkMarks cm = lm.chunks.get(ckey);
                    int version = cm == null ? 0 : cm.version;
                    Integer prev = known.get(ckey);
                    // A chunk never sent before is only sent if it has marks; once known, any
                    // version change is sent, including a now-empty or removed bucket which goes
                    // out as version 0 with an empty list to clear it.
                    boolean send = prev == null ? (cm != null && !cm.marks.isEmpty()) : prev != version;
                    if (send) {
                        known.put(ckey, version);
                        PlatformServices.NETWORK.sendToPlayer(player, new MarksPayload(x, z,
                                cm == null ? List.of() : List.copyOf(cm.marks)));
                    }
                }
            }
        }
    }
}
