/*
 * Builds a deterministic river and lake network over a jittered grid of hydrology cells, cached in
 * 32×32-cell tiles. Each cell lazily resolves one packed downhill link (ocean, flow to another
 * cell, or lake); children() inverts those links per tile, flow() sums rain upstream through them,
 * and isRiver() thresholds the sum. buildPieces() turns the river cells of a tile plus a margin
 * into quadratic Bézier pieces filed into 64-block buckets, and collects lakes. sample() and
 * collect() both call buildPieces() before reading buckets, and per-tile results are published
 * through volatile fields, double-checked locks and acquire/release access to the link array.
 */
package com.garterix.worldgen.model;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pure value-noise hydrology. Every plausible channel cell has one deterministic downhill link; a
 * memoised rain accumulation selects connected rivers and inexpensive lakes in local depressions.
 *
 * <p>Rendering uses curved segments and queries only local hashed buckets, making sampling cheap and
 * safe under parallel chunk generation. Hydrology tiles have an overlap margin so a channel does not
 * disappear at tile borders.</p>
 */
public final class RiverNetwork {
    /** Integer height includes a small visible riverbed incision. */
    public static final double INCISION = 4.5;
    /** Highest elevation at which a channel cell still counts as a river. */
    public static final double MAX_RIVER_ELEVATION = 42.0;
    /**
     * A lake is only recorded where the cell's level (elevation minus INCISION, floored at 0) is
     * at most this value.
     */
    public static final double MAX_LAKE_LEVEL = 4.0;
    /**
     * Bounds the breadth-first upstream walk in flow() to this many rings of contributing cells.
     */
    public static final int MAX_HOPS = 120;

    /** Rain lookup by position and elevation. */
    @FunctionalInterface
    public interface RainField {
        /**
         * Only called for cells whose smoothed elevation is positive; the result is scaled to 0.20
         * + 1.60 × rain per cell.
         */
        double rain(double x, double z, double elevation);
    }

    /**
     * Tiles are 32 cells wide, so a cell index shifted right by 5 gives its tile.
     */
    private static final int TILE_BITS = 5;
    private static final int TILE = 1 << TILE_BITS;
    /**
     * Largest ring radius searched when a cell has no lower neighbour, and so the farthest any
     * link can reach.
     */
    private static final int BREACH = 8;
    /**
     * Extra cells built around each tile, so pieces that start or end just outside its border are
     * still generated.
     */
    private static final int MARGIN = BREACH + 3;
    /**
     * Bucket edge in blocks for the spatial index of pieces.
     */
    private static final int BUCKET = 64;

    private final long seed;
    private final double cell;
    /**
     * Flow at which a cell counts as a river; flow() caps accumulation at 64 times this value.
     */
    private final double threshold;
    private final ClimateModel.HeightField heights;
    private final RainField rainField;

    // Byte kinds are stored in the low bits of one link word, the downhill offset in the next two bytes.
    private static final byte UNKNOWN = 0, FLOWS = 1, OCEAN = 2, LAKE = 3;

    /**
     * Each offset is stored plus 128 in one byte, so offsets from -128 to 127 round-trip. Example:
     * pack(FLOWS, -1, 2) holds 127 in bits 8-15 and 130 in bits 16-23, and downI(i, packed) gives
     * i + 127 - 128 = i - 1.
     */
    private static int pack(byte kind, int di, int dj) {
        return (kind & 0xff) | (((di + 128) & 0xff) << 8) | (((dj + 128) & 0xff) << 16);
    }

    private static byte kindOf(int packed) {
        return (byte) (packed & 0xff);
    }

    private static int downI(int i, int packed) {
        return i + ((packed >> 8) & 0xff) - 128;
    }

    private static int downJ(int j, int packed) {
        return j + ((packed >> 16) & 0xff) - 128;
    }

    /**
     * Acquire reads and release writes on link elements make a link resolved by one thread visible
     * whole to another; the zero-filled array reads as UNKNOWN.
     */
    private static final VarHandle LINK = MethodHandles.arrayElementVarHandle(int[].class);

    private static int link(Tile tile, int index) { return (int) LINK.getAcquire(tile.link, index); }

    /** Public mutable query result selected from the nearest river segment. */
    public static final class Sample {
        /**
         * Stays Double.MAX_VALUE when no piece lies in the bucket or the winner is beyond REACH
         * plus its width.
         */
        public double distance;
        public double width;
        public double level;
        public double depth;
        public double flowX;
        public double flowZ;
        public double slope;
        /**
         * Null when no lake of the tile lies within its radius plus 24 blocks.
         */
        public Lake lake;
        public double lakeDistance;

        void reset() {
            distance = Double.MAX_VALUE;
            width = 0;
            level = 0;
            depth = 0;
            flowX = 0;
            flowZ = 0;
            slope = 0;
            lake = null;
            lakeDistance = Double.MAX_VALUE;
        }
    }

    /** Reach around each piece, in blocks, within which it is registered and sampled. */
    public static final double REACH = 128.0;

    /**
     * Control points (x0,z0), (x1,z1), (x2,z2) of a quadratic Bézier; levels and widths are given
     * at t = 0 and t = 1 and interpolated linearly between.
     */
    public record Piece(double x0, double z0, double x1, double z1, double x2, double z2,
                         double level0, double level2, double width0, double width2) {
    }

    /**
     * Lakes built here always have level 0 and a radius between one and one and a half cells.
     */
    public record Lake(double x, double z, double level, double radius) {
    }

    private final class Tile {
        final int tx, tz;
        // Smoothed height, rain and the cached downhill graph; links are packed into one int per cell.
        final float[] x = new float[TILE * TILE], z = new float[TILE * TILE], elevation =
                new float[TILE * TILE], rain = new float[TILE * TILE], flow = new float[TILE * TILE];
        /**
         * Zero means UNKNOWN until resolve() writes the cell's link.
         */
        final int[] link = new int[TILE * TILE];
        /**
         * Built once under childLock; holds, per local cell, flattened (i, j) pairs of the cells
         * that flow into it.
         */
        volatile int[][] children;
        /**
         * Assigned last in buildPieces(), so a thread seeing it non-null also sees the bucket
         * bounds and lakes written before it.
         */
        volatile List<Piece>[] buckets;
        volatile List<Lake> lakes;
        final Object childLock = new Object(), pieceLock = new Object();
        int bucketMinX, bucketMinZ, bucketSpan;

        Tile(int tx, int tz) {
            this.tx = tx;
            this.tz = tz;
            // Negative marks flow not yet computed for that cell.
            Arrays.fill(flow, -1f);
            for (int j = 0; j < TILE; j++) {
                for (int i = 0; i < TILE; i++) {
                    int gi = (tx << TILE_BITS) + i;
                    int gj = (tz << TILE_BITS) + j;
                    // Jitters each cell point within ±0.35 of a cell around the cell centre,
                    // hashed from the seed so it is repeatable.
                    double px = (gi + 0.5 + 0.70 * (Noise.unit(Noise.hash(seed, gi, gj, 1)) - 0.5)) * cell;
                    double pz = (gj + 0.5 + 0.70 * (Noise.unit(Noise.hash(seed, gi, gj, 2)) - 0.5)) * cell;
                    int index = j * TILE + i;
                    x[index] = (float) px;
                    z[index] = (float) pz;
                    double e = heights.smooth(px, pz);
                    elevation[index] = (float) e;
                    // Cells at or below sea level contribute no rain.
                    rain[index] = (float) (e > 0 ? 0.20 + 1.60 * rainField.rain(px, pz, e) : 0);
                }
            }
        }
    }

    private final ConcurrentHashMap<Long, Tile> tiles = new ConcurrentHashMap<>();

    public RiverNetwork(long seed, WorldSettings settings, ClimateModel.HeightField heights,
                        RainField rainField) {
        this.seed = Noise.mix(seed ^ 0x524956455253L);
        this.cell = settings.riverCell();
        this.threshold = settings.riverThreshold();
        this.heights = heights;
        this.rainField = rainField;
    }

    private Tile tile(int tx, int tz) {
        long key = ((long) tx << 32) ^ (tz & 0xffffffffL);
        Tile tile = tiles.get(key);
        if (tile == null) {
            // Clearing drops all cached tiles; any tile needed again is rebuilt identically
            // because its contents depend only on seed and fields.
            if (tiles.size() > 192) {
                tiles.clear();
            }
            // computeIfAbsent keeps one Tile per key even when threads race past the get above.
            tile = tiles.computeIfAbsent(key, k -> new Tile(tx, tz));
        }
        return tile;
    }

    private Tile tileOf(int i, int j) {
        // The arithmetic shift floors negatives, so cell -1 lies in tile -1, not tile 0.
        return tile(i >> TILE_BITS, j >> TILE_BITS);
    }

    private static int local(int i, int j) {
        // Masking gives the position inside the tile; cell -1 maps to column 31.
        return (j & (TILE - 1)) * TILE + (i & (TILE - 1));
    }

    private double elevation(int i, int j) {
        return tileOf(i, j).elevation[local(i, j)];
    }

    private void resolve(Tile tile, int i, int j) {
        int index = local(i, j);
        if (kindOf(link(tile, index)) != UNKNOWN) {
            return;
        }
        double e = tile.elevation[index];
        // Cells at or below zero elevation are ocean sinks and never link onward.
        if (e <= 0) {
            LINK.setRelease(tile.link, index, pack(OCEAN, 0, 0));
            return;
        }

        int bi = i, bj = j;
        double best = 0;
        // Steepest descent over the 8 neighbours, dividing diagonal drops by √2. Example: e = 10,
        // an orthogonal neighbour at 9 gives slope 1, a diagonal at 8.5 gives 1.5 / 1.414 ≈ 1.06,
        // so the diagonal wins.
        for (int dj = -1; dj <= 1; dj++) {
            for (int di = -1; di <= 1; di++) {
                if (di == 0 && dj == 0) {
                    continue;
                }
                double drop = e - elevation(i + di, j + dj);
                double slope = drop / ((di != 0 && dj != 0) ? 1.41421356 : 1.0);
                if (slope > best) {
                    best = slope;
                    bi = i + di;
                    bj = j + dj;
                }
            }
        }
        if (best <= 0) {
            // No downhill neighbour: search widening rings up to BREACH for a lower cell to breach
            // into; a cell with none becomes a lake.
            double bestScore = 0;
            // Stops at the first ring holding a cell more than 0.05 lower, taking the largest drop
            // in that ring; rings run from 2 to BREACH.
            for (int ring = 2; ring <= BREACH && bestScore <= 0; ring++) {
                for (int dj = -ring; dj <= ring; dj++) {
                    for (int di = -ring; di <= ring; di++) {
                        if (Math.max(Math.abs(di), Math.abs(dj)) != ring) {
                            continue;
                        }
                        double drop = e - elevation(i + di, j + dj);
                        if (drop > 0.05 && drop > bestScore) {
                            bestScore = drop;
                            bi = i + di;
                            bj = j + dj;
                        }
                    }
                }
            }
        }
        // A cell with no target keeps bi, bj equal to itself and becomes a LAKE. Racing threads
        // compute the same value from the same inputs, so repeated writes agree.
        LINK.setRelease(tile.link, index,
                pack(bi == i && bj == j ? LAKE : FLOWS, bi - i, bj - j));
    }

    private byte kind(int i, int j) {
        Tile tile = tileOf(i, j);
        resolve(tile, i, j);
        return kindOf(link(tile, local(i, j)));
    }

    private int[] children(int i, int j) {
        Tile tile = tileOf(i, j);
        // Double-checked: the volatile field is read once outside the lock and again inside it.
        int[][] all = tile.children;
        if (all == null) {
            // Build the inverse graph once, not once per queried cell.
            synchronized (tile.childLock) {
                all = tile.children;
                if (all != null) {
                    return all[local(i, j)];
                }
                List<List<Integer>> lists = new ArrayList<>(TILE * TILE);
                for (int n = 0; n < TILE * TILE; n++) {
                    lists.add(null);
                }
                int baseI = tile.tx << TILE_BITS, baseJ = tile.tz << TILE_BITS;
                // A link reaches at most BREACH cells, so every cell draining into this tile lies
                // in the tile or this surrounding band.
                for (int gj = baseJ - BREACH; gj < baseJ + TILE + BREACH; gj++) {
                    for (int gi = baseI - BREACH; gi < baseI + TILE + BREACH; gi++) {
                        Tile source = tileOf(gi, gj);
                        resolve(source, gi, gj);
                        int s = local(gi, gj);
                        int sourceLink = link(source, s);
                        if (kindOf(sourceLink) != FLOWS) {
                            continue;
                        }
                        int di = downI(gi, sourceLink);
                        int dj = downJ(gj, sourceLink);
                        // Keeps only links whose target lies inside this tile; other targets
                        // belong to another tile's inverse graph.
                        if ((di >> TILE_BITS) != tile.tx || (dj >> TILE_BITS) != tile.tz) {
                            continue;
                        }
                        int target = local(di, dj);
                        List<Integer> list = lists.get(target);
                        if (list == null) {
                            list = new ArrayList<>(4);
                            lists.set(target, list);
                        }
                        list.add(gi);
                        list.add(gj);
                    }
                }
                all = new int[TILE * TILE][];
                for (int n = 0; n < TILE * TILE; n++) {
                    List<Integer> list = lists.get(n);
                    // Cells with no inflow share one empty array.
                    int[] values = list == null ? EMPTY
                            : list.stream().mapToInt(Integer::intValue).toArray();
                    all[n] = values;
                }
                tile.children = all;
            }
        }
        return all[local(i, j)];
    }

    private static final int[] EMPTY = new int[0];

    private double flow(int i, int j) {
        Tile tile = tileOf(i, j);
        int index = local(i, j);
        float known = tile.flow[index];
        if (known >= 0) {
            return known;
        }
        // Example: threshold 10 gives cap 640; once the running total reaches it, the walk stops
        // early.
        double cap = threshold * 64.0;
        double total = tile.rain[index];
        // Walk the contributing cells upstream breadth-first, caching only this cell's final value.
        int[] frontier = {i, j};
        // Each pass adds the rain of the frontier's children and makes them the next frontier,
        // ending on no children, MAX_HOPS passes or reaching the cap.
        for (int hop = 0; hop < MAX_HOPS && frontier.length > 0 && total < cap; hop++) {
            // Starts with room for 8 cells and doubles as needed.
            int[] next = new int[16];
            int size = 0;
            for (int n = 0; n < frontier.length; n += 2) {
                int[] upstream = children(frontier[n], frontier[n + 1]);
                for (int c = 0; c < upstream.length; c += 2) {
                    int ci = upstream[c];
                    int cj = upstream[c + 1];
                    total += tileOf(ci, cj).rain[local(ci, cj)];
                    if (size + 2 > next.length) {
                        next = Arrays.copyOf(next, next.length * 2);
                    }
                    next[size++] = ci;
                    next[size++] = cj;
                }
            }
            frontier = Arrays.copyOf(next, size);
        }
        float result = (float) Math.min(cap, total);
        // Only the queried cell is cached; upstream cells visited on the way are computed again
        // when queried themselves.
        tile.flow[index] = result;
        return result;
    }

    private boolean isRiver(int i, int j) {
        // A river cell is not ocean, lies at or below MAX_RIVER_ELEVATION and has flow of at least
        // threshold.
        return kind(i, j) != OCEAN && elevation(i, j) <= MAX_RIVER_ELEVATION
                && flow(i, j) >= threshold;
    }

    private double width(int i, int j) {
        // Width grows with log2 of flow over threshold. Example: 4 × threshold gives 3 + 2.1 × 2 =
        // 7.2 blocks; the 64× flow cap gives 15.6, so the clamp to 16 is not reached by capped
        // flow.
        double ratio = flow(i, j) / threshold;
        double log2 = Math.log(ratio) / Math.log(2.0);
        return Noise.clamp(3.0 + 2.1 * log2, 3.0, 16.0);
    }

    private double level(int i, int j) {
        return Math.max(0.0, elevation(i, j) - INCISION);
    }

    private void buildPieces(Tile tile) {
        // Double-checked on the volatile buckets field so pieces are built once per tile.
        if (tile.buckets != null) {
            return;
        }
        synchronized (tile.pieceLock) {
            if (tile.buckets != null) {
                return;
            }
            // The region covers the tile plus MARGIN cells each side, 54 cells square.
            int baseI = (tile.tx << TILE_BITS) - MARGIN, baseJ = (tile.tz << TILE_BITS) - MARGIN;
            int span = TILE + MARGIN * 2;
            // The bucket grid is padded by 2 buckets before and extra buckets after the region,
            // because add() registers pieces up to REACH beyond their bounds; buckets outside the
            // grid are dropped.
            int minX = Noise.fastFloor(baseI * cell / BUCKET) - 2;
            int minZ = Noise.fastFloor(baseJ * cell / BUCKET) - 2;
            int bucketSpan = (int) Math.ceil(span * cell / BUCKET) + 5;
            List<Piece>[] buckets = new List[bucketSpan * bucketSpan];
            List<Lake> lakes = new ArrayList<>();

            for (int gj = baseJ; gj < baseJ + span; gj++) {
                for (int gi = baseI; gi < baseI + span; gi++) {
                    if (!isRiver(gi, gj)) {
                        continue;
                    }
                    Tile own = tileOf(gi, gj);
                    int index = local(gi, gj);
                    double bx = own.x[index], bz = own.z[index], ownLevel = level(gi, gj);
                    double ownWidth = width(gi, gj);
                    int ownLink = link(own, index);
                    byte kind = kindOf(ownLink);
                    // Without a downstream link (a LAKE cell), inbound pieces end at the cell
                    // point itself.
                    double endX = bx, endZ = bz, endLevel = ownLevel;
                    // Link midpoints keep consecutive curved segments C0-continuous.
                    if (kind == FLOWS) {
                        int di = downI(gi, ownLink);
                        int dj = downJ(gj, ownLink);
                        Tile down = tileOf(di, dj);
                        int d = local(di, dj);
                        double downLevel = level(di, dj);
                        endX = (bx + down.x[d]) / 2;
                        endZ = (bz + down.z[d]) / 2;
                        endLevel = (ownLevel + downLevel) / 2;
                        // A link into the ocean adds a straight mouth piece that ends at the ocean
                        // cell point with level 0 and widens to 1.6 times.
                        if (kind(di, dj) == OCEAN) {
                            Piece mouth = new Piece(endX, endZ, (endX + down.x[d]) / 2,
                                    (endZ + down.z[d]) / 2, down.x[d], down.z[d], endLevel, 0,
                                    ownWidth, ownWidth * 1.6);
                            add(buckets, minX, minZ, bucketSpan, mouth);
                        }
                    } else if (kind == LAKE && flow(gi, gj) >= threshold * 2.5
                            && ownLevel <= MAX_LAKE_LEVEL) {
                        lakes.add(new Lake(bx, bz, 0,
                                cell * (1.0 + 0.5 * Noise.unit(Noise.hash(seed, gi, gj, 3)))));
                    }

                    // A river cell with no river children starts a channel and gets its own short
                    // piece.
                    boolean source = true;
                    int[] upstream = children(gi, gj);
                    for (int c = 0; c < upstream.length; c += 2) {
                        int ui = upstream[c];
                        int uj = upstream[c + 1];
                        if (!isRiver(ui, uj)) {
                            continue;
                        }
                        source = false;
                        Tile up = tileOf(ui, uj);
                        int u = local(ui, uj);
                        // Each inbound piece runs from the midpoint with the upstream cell, bends
                        // at this cell, and ends at the midpoint downstream, so it meets the next
                        // piece at a shared midpoint.
                        double startLevel = (level(ui, uj) + ownLevel) / 2;
                        Piece inbound = new Piece((up.x[u] + bx) / 2, (up.z[u] + bz) / 2,
                                bx, bz, endX, endZ, startLevel, endLevel, width(ui, uj), ownWidth);
                        add(buckets, minX, minZ, bucketSpan, inbound);
                    }
                    if (source && kind == FLOWS) {
                        // Source pieces start at the cell point with width 2.5 and widen to the
                        // cell's own width.
                        Piece short_ = new Piece(bx, bz, (bx + endX) / 2, (bz + endZ) / 2,
                                endX, endZ, ownLevel, endLevel, 2.5, ownWidth);
                        add(buckets, minX, minZ, bucketSpan, short_);
                    }
                }
            }
            // Bounds and lakes are written before buckets so the volatile write publishes them
            // together.
            tile.bucketMinX = minX;
            tile.bucketMinZ = minZ;
            tile.bucketSpan = bucketSpan;
            tile.lakes = lakes;
            tile.buckets = buckets;
        }
    }

    private static void add(List<Piece>[] buckets, int minX, int minZ, int span, Piece piece) {
        // Expands the control-point bounding box by REACH. Example: x from 100 to 140 becomes -28
        // to 268, covering bucket columns -1 to 4.
        double lowX = Math.min(piece.x0, Math.min(piece.x1, piece.x2)) - REACH;
        double highX = Math.max(piece.x0, Math.max(piece.x1, piece.x2)) + REACH;
        double lowZ = Math.min(piece.z0, Math.min(piece.z1, piece.z2)) - REACH;
        double highZ = Math.max(piece.z0, Math.max(piece.z1, piece.z2)) + REACH;
        for (int bz = Noise.fastFloor(lowZ / BUCKET); bz <= Noise.fastFloor(highZ / BUCKET); bz++) {
            for (int bx = Noise.fastFloor(lowX / BUCKET); bx <= Noise.fastFloor(highX / BUCKET); bx++) {
                int ix = bx - minX, iz = bz - minZ;
                // Buckets outside this tile's grid are skipped.
                if (ix >= 0 && iz >= 0 && ix < span && iz < span) {
                    List<Piece> list = buckets[iz * span + ix];
                    if (list == null) {
                        list = new ArrayList<>(4);
                        buckets[iz * span + ix] = list;
                    }
                    list.add(piece);
                }
            }
        }
    }

    public void sample(double rawX, double rawZ, Sample out) {
        out.reset();
        // Bend channels and lake edges with coherent local turbulence instead of visible tile blocks.
        double x = rawX + 8.0 * Noise.gradient(seed + 5, rawX / 58, rawZ / 58)
                + 3.2 * Noise.gradient(seed + 7, rawX / 23, rawZ / 23);
        double z = rawZ + 8.0 * Noise.gradient(seed + 6, rawX / 58, rawZ / 58)
                + 3.2 * Noise.gradient(seed + 8, rawX / 23, rawZ / 23);
        // The tile is chosen from the warped position, so points near a tile border may read a
        // neighbouring tile.
        Tile tile = tile(Noise.fastFloor(x / cell) >> TILE_BITS,
                Noise.fastFloor(z / cell) >> TILE_BITS);
        buildPieces(tile);
        // Only the single bucket containing the warped point is searched; add() has registered
        // every piece within REACH of it.
        int ix = Noise.fastFloor(x / BUCKET) - tile.bucketMinX;
        int iz = Noise.fastFloor(z / BUCKET) - tile.bucketMinZ;
        if (ix >= 0 && iz >= 0 && ix < tile.bucketSpan && iz < tile.bucketSpan) {
            List<Piece> pieces = tile.buckets[iz * tile.bucketSpan + ix];
            if (pieces != null) {
                double bestEdge = Double.MAX_VALUE;
                for (Piece p : pieces) {
                    double t = nearest(p, x, z);
                    double px = bezier(p.x0, p.x1, p.x2, t);
                    double pz = bezier(p.z0, p.z1, p.z2, t);
                    double d = Math.sqrt((px - x) * (px - x) + (pz - z) * (pz - z));
                    double width = Noise.lerp(p.width0, p.width2, t);
                    // Ranking by distance to the channel edge lets a wide channel win. Example: d
                    // = 10 with width 16 gives edge 2, beating d = 5 with width 3 at edge 3.5.
                    double edge = d - width / 2;
                    if (edge < bestEdge) {
                        bestEdge = edge;
                        out.distance = d;
                        out.width = width;
                        // Level is interpolated between the piece's end levels.
                        out.level = Noise.lerp(p.level0, p.level2, t);
                        // Depth grows with width: 3 blocks gives 1.8, 15.6 gives 4.32.
                        out.depth = 1.2 + width / 5.0;
                        // Derivative of the quadratic Bézier at t, normalised below into the flow
                        // direction; the 0.000001 floor keeps a degenerate piece from dividing by
                        // zero.
                        double tx = 2 * (1 - t) * (p.x1 - p.x0) + 2 * t * (p.x2 - p.x1);
                        double tz = 2 * (1 - t) * (p.z1 - p.z0) + 2 * t * (p.z2 - p.z1);
                        double length = Math.max(0.000001, Math.sqrt(tx * tx + tz * tz));
                        out.flowX = tx / length;
                        out.flowZ = tz / length;
                        // Run is the control-polygon length, at least the curve length, with a
                        // floor of 1 block.
                        double run = Math.hypot(p.x1 - p.x0, p.z1 - p.z0)
                                + Math.hypot(p.x2 - p.x1, p.z2 - p.z1);
                        out.slope = (p.level0 - p.level2) / Math.max(1.0, run);
                    }
                }
                if (out.distance > REACH + out.width) {
                    out.distance = Double.MAX_VALUE;
                }
            }
        }
        for (Lake lake : tile.lakes) {
            double d = Math.sqrt((lake.x - x) * (lake.x - x) + (lake.z - z) * (lake.z - z));
            // Only lakes whose centre lies within the radius plus 24 blocks are considered.
            if (d < lake.radius + 24 && d - lake.radius < out.lakeDistance) {
                out.lake = lake;
                out.lakeDistance = d;
            }
        }
    }

    private static double bezier(double a, double b, double c, double t) {
        double u = 1 - t;
        // Standard quadratic Bernstein form (1-t)²a + 2(1-t)tb + t²c.
        return u * u * a + 2 * u * t * b + t * t * c;
    }

    private static double nearest(Piece piece, double x, double z) {
        // Coarse projection plus local ternary refinement keeps hot-path sampling inexpensive.
        double bestT = 0;
        double best = Double.MAX_VALUE;
        // Nine samples at t = 0, 1/8, …, 1 locate the closest neighbourhood.
        for (int s = 0; s <= 8; s++) {
            double t = s / 8.0;
            double dx = bezier(piece.x0, piece.x1, piece.x2, t) - x;
            double dz = bezier(piece.z0, piece.z1, piece.z2, t) - z;
            double d = dx * dx + dz * dz;
            if (d < best) {
                best = d;
                bestT = t;
            }
        }
        // Ternary search within ±1/8 of the best sample; ten passes shrink the 0.25-wide window by
        // (2/3)^10 to about 0.004.
        double low = Math.max(0, bestT - 0.125), high = Math.min(1, bestT + 0.125);
        for (int iteration = 0; iteration < 10; iteration++) {
            double a = low + (high - low) / 3, b = high - (high - low) / 3;
            double dax = bezier(piece.x0, piece.x1, piece.x2, a) - x;
            double daz = bezier(piece.z0, piece.z1, piece.z2, a) - z;
            double dbx = bezier(piece.x0, piece.x1, piece.x2, b) - x;
            double dbz = bezier(piece.z0, piece.z1, piece.z2, b) - z;
            // Discards the third farther from the point, assuming distance has a single minimum in
            // the window.
            if (dax * dax + daz * daz < dbx * dbx + dbz * dbz) {
                high = b;
            } else {
                low = a;
            }
        }
        return (low + high) / 2;
    }

    /** Gathers the river pieces and lakes of the hydrology tile containing the position. */
    public void collect(double x, double z, List<Piece> pieces, List<Lake> lakes) {
        // Uses the raw position without the warp applied by sample().
        Tile tile = tile(Noise.fastFloor(x / cell) >> TILE_BITS, Noise.fastFloor(z / cell) >> TILE_BITS);
        buildPieces(tile);
        for (List<Piece> bucket : tile.buckets) {
            if (bucket == null) {
                continue;
            }
            for (Piece piece : bucket) {
                // Record equality compares components, so an equal piece from another bucket or an
                // earlier call on the same list is added once; lakes are added without this check.
                if (!pieces.contains(piece)) {
                    pieces.add(piece);
                }
            }
        }
        lakes.addAll(tile.lakes);
    }
}
