package com.garterix.physics.gravity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which blocks around a change are still held up.
 *
 * <p>Works on offsets from the center of a cube of the given radius, through a {@link World}
 * that answers per offset. A block is <i>grounded</i> when a solid column runs straight down
 * from it to an anchor, to the bottom of the cube or for more than {@code columnDepth} blocks.
 * Every solid block of the cube that is not grounded is a visited node (past {@code maxNodes}
 * the result is inconclusive). Each visited block then gets
 * a distance: the horizontal distance, along solid blocks of its layer, from a grounded block,
 * where a block resting on another keeps the distance of the one below and a block resting on a
 * held lying beam starts again at 0. A block is held when that distance does not exceed its
 * span; blocks on the faces of the cube are taken as held, since what holds them lies outside.
 *
 * <p>The result lists the blocks that are not held and can fall (lowest first), the held blocks
 * at the limit of their span, the load each pillar carries (the grounded blocks standing on it,
 * and the blocks held through it that would not hold without the pillars) and how many blocks
 * hold thanks to a beam.
 */
public final class SupportGraph {

    /** What the graph needs to know of each block, by offset from the center. */
    public interface World {
        boolean isSolid(int dx, int dy, int dz);

        boolean isAnchor(int dx, int dy, int dz);

        /** Columns this block bridges beyond what it rests on. */
        int span(int dx, int dy, int dz);

        boolean canFall(int dx, int dy, int dz);

        /** A lying timber member. */
        boolean isBeam(int dx, int dy, int dz);

        /** An upright member that carries load (prop or stone pillar). */
        boolean isPillar(int dx, int dy, int dz);
    }

    /**
     * Outcome of one check. Offsets are {@code {dx, dy, dz}}; pillar loads are keyed by node key
     * ({@link SupportGraph#position}).
     */
    public record Result(List<int[]> unsupported, List<int[]> limit, Map<Integer, Integer> pillarLoads,
                         int beamSupported, int visited, boolean inconclusive) {
        /**
         * An inconclusive result carries no blocks or loads, only the number of loose nodes found.
         */
        static Result inconclusive(int visited) {
            return new Result(List.of(), List.of(), Map.of(), 0, visited, true);
        }

        /** Nothing to drop. */
        public boolean isEmpty() {
            return unsupported.isEmpty();
        }
    }

    /**
     * These are the kind codes, stored as bytes. A slot holds 0 until columns() has run.
     */
    private static final int GROUNDED = 1;
    private static final int LOOSE = 2;
    private static final int AIR = 3;
    private static final int NONE = -1;
    private static final int INFINITE = Integer.MAX_VALUE;

    private final World world;
    private final int radius;
    private final int size;
    private final int maxNodes;
    private final int columnDepth;
    /** Per node: GROUNDED, LOOSE (solid, not grounded) or AIR. */
    private final byte[] kind;
    /** Per grounded node: the highest pillar in its column, or NONE. */
    private final int[] columnPillar;

    /**
     * The cube is size = 2r + 1 wide. For example, r = 8 gives arrays of 17³ = 4913 slots, all
     * filled on every run.
     */
    public SupportGraph(World world, int radius, int maxNodes, int columnDepth) {
        this.world = world;
        this.radius = radius;
        this.size = 2 * radius + 1;
        this.maxNodes = maxNodes;
        this.columnDepth = columnDepth;
        this.kind = new byte[size * size * size];
        this.columnPillar = new int[size * size * size];
        Arrays.fill(columnPillar, NONE);
    }

    /**
     * The layout is dx-major, then dy, then dz. With r = 1, size = 3, offset (0,0,0) gives key
     * (1·3+1)·3+1 = 13, and position(13) maps it back to (0,0,0).
     */
    private int key(int dx, int dy, int dz) {
        return ((dx + radius) * size + (dy + radius)) * size + (dz + radius);
    }

    /** The offset {@code {dx, dy, dz}} of a node key. */
    public int[] position(int key) {
        int dz = key % size - radius;
        int dy = (key / size) % size - radius;
        int dx = key / (size * size) - radius;
        return new int[]{dx, dy, dz};
    }

    private boolean inside(int dx, int dy, int dz) {
        return Math.abs(dx) <= radius && Math.abs(dy) <= radius && Math.abs(dz) <= radius;
    }

    private boolean onFace(int dx, int dy, int dz) {
        // The top face counts as held, but the bottom does not. Bottom blocks need no help because
        // columns() grounds them.
        return Math.abs(dx) == radius || Math.abs(dz) == radius || dy == radius;
    }

    /** Air, grounded column or loose solid block; known once {@link #columns} has run. */
    private int classify(int dx, int dy, int dz) {
        return kind[key(dx, dy, dz)];
    }

    /**
     * Classifies every block of the cube, column by column from the bottom up. A solid block is
     * grounded when the run of solid blocks it tops reaches an anchor, the bottom of the cube or
     * more than {@code columnDepth} blocks down; the highest pillar of that run carries it.
     */
    private void columns() {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int run = 0;
                boolean anchored = false;
                int pillar = NONE;
                for (int dy = -radius; dy <= radius; dy++) {
                    int key = key(dx, dy, dz);
                    if (!world.isSolid(dx, dy, dz)) {
                        kind[key] = AIR;
                        // Air breaks the run. A block above a gap starts a new, unanchored run
                        // with no pillar.
                        run = 0;
                        anchored = false;
                        pillar = NONE;
                        continue;
                    }
                    run++;
                    // Once anchored, every solid block above it in the same run is grounded.
                    anchored |= dy == -radius || world.isAnchor(dx, dy, dz);
                    if (world.isPillar(dx, dy, dz)) {
                        // The last pillar seen is the highest one below or at this block, so a
                        // grounded block is carried by the nearest pillar under it.
                        pillar = key;
                    }
                    // With columnDepth 4, an unanchored run of 6 grounds only its 5th and 6th
                    // blocks; the four below stay loose.
                    if (anchored || run > columnDepth) {
                        kind[key] = GROUNDED;
                        columnPillar[key] = pillar;
                    } else {
                        kind[key] = LOOSE;
                    }
                }
            }
        }
    }

    public Result run() {
        // 1. Every solid block of the cube that is not grounded.
        columns();
        List<Integer> loose = new ArrayList<>();
        Map<Integer, Integer> index = new HashMap<>();
        // Loose nodes are listed in key order; index maps a key to its position in that list.
        for (int key = 0; key < kind.length; key++) {
            if (kind[key] == LOOSE) {
                index.put(key, loose.size());
                loose.add(key);
            }
        }
        // The check gives up before any distance is computed when too many loose nodes are found.
        if (loose.size() > maxNodes) {
            return Result.inconclusive(loose.size());
        }
        if (loose.isEmpty()) {
            return new Result(List.of(), List.of(), Map.of(), 0, 0, false);
        }

        // 2. Distances, with the pillars, then as if they were gone: what holds only in the first
        // case is what the pillars carry.
        int n = loose.size();
        int[] carrier = new int[n];
        boolean[] viaBeam = new boolean[n];
        Map<Integer, Integer> pillarLoads = new HashMap<>();
        int[] dist = distances(loose, index, true, carrier, viaBeam, pillarLoads);
        // This second pass, without pillars, only serves to tell which held blocks depend on them.
        int[] without = distances(loose, index, false, new int[n], new boolean[n], new HashMap<>());

        // 3. Read the result.
        List<int[]> unsupported = new ArrayList<>();
        List<int[]> limit = new ArrayList<>();
        int beamSupported = 0;
        for (int i = 0; i < n; i++) {
            int[] p = position(loose.get(i));
            int span = world.span(p[0], p[1], p[2]);
            if (dist[i] > span) {
                // A block that is not held but cannot fall is left out of every list.
                if (world.canFall(p[0], p[1], p[2])) {
                    unsupported.add(p);
                }
                continue;
            }
            // Only blocks with a span above 0 are marked at the limit; a zero-span block resting
            // straight on support is not.
            if (dist[i] == span && span > 0) {
                limit.add(p);
            }
            // A block counts toward a pillar only if it would not hold in the pillarless pass.
            if (carrier[i] != NONE && without[i] > span) {
                pillarLoads.merge(carrier[i], 1, Integer::sum);
            }
            // The beam itself is not counted among the blocks it holds.
            if (viaBeam[i] && !world.isBeam(p[0], p[1], p[2])) {
                beamSupported++;
            }
        }
        // Lowest first, so that what lies below leaves before what rests on it.
        unsupported.sort(Comparator.comparingInt((int[] p) -> p[1])
                .thenComparingInt(p -> Math.abs(p[0]) + Math.abs(p[2])));
        return new Result(unsupported, limit, pillarLoads, beamSupported, n, false);
    }

    /**
     * Distance of each loose node (0-1 search: resting keeps the distance, a sideways step adds
     * one), with the pillar that carries it. Without {@code pillars}, columns standing on a
     * pillar and loose pillars hold nothing. Grounded blocks resting on a pillar are counted into
     * {@code loads} once each.
     */
    private int[] distances(List<Integer> loose, Map<Integer, Integer> index, boolean pillars, int[] carrier,
                            boolean[] viaBeam, Map<Integer, Integer> loads) {
        int n = loose.size();
        int[] dist = new int[n];
        boolean[] done = new boolean[n];
        // Start at INFINITE; only nodes whose distance is within span ever pass a distance on.
        Arrays.fill(dist, INFINITE);
        Arrays.fill(carrier, NONE);
        ArrayDeque<Integer> deque = new ArrayDeque<>();
        // Each grounded block counts toward its pillar once per pass, however many loose
        // neighbours touch it.
        Set<Integer> counted = new HashSet<>();
        for (int i = 0; i < n; i++) {
            int[] p = position(loose.get(i));
            if (onFace(p[0], p[1], p[2])) {
                // Face nodes start at 0 with no carrier, since their support lies outside the
                // cube.
                relax(i, 0, NONE, false, dist, carrier, viaBeam, deque, true);
            }
            // Grounded neighbours: below (resting) or beside (one step) in the same layer.
            if (p[1] > -radius && classify(p[0], p[1] - 1, p[2]) == GROUNDED) {
                int below = key(p[0], p[1] - 1, p[2]);
                // If the block below is itself a pillar, it carries the node; otherwise the
                // highest pillar in its column does.
                int pillar = world.isPillar(p[0], p[1] - 1, p[2]) ? below : columnPillar[below];
                // In the pillarless pass, grounded blocks carried by a pillar support nothing.
                if (pillars || pillar == NONE) {
                    count(loads, counted, pillar, below);
                    relax(i, 0, pillar, false, dist, carrier, viaBeam, deque, true);
                }
            }
            for (int[] d : SIDES) {
                int x = p[0] + d[0];
                int z = p[2] + d[2];
                if (inside(x, p[1], z) && classify(x, p[1], z) == GROUNDED) {
                    int side = key(x, p[1], z);
                    int pillar = columnPillar[side];
                    if (pillars || pillar == NONE) {
                        count(loads, counted, pillar, side);
                        // A sideways step from grounded support costs 1 and goes to the back of
                        // the deque.
                        relax(i, 1, pillar, false, dist, carrier, viaBeam, deque, false);
                    }
                }
            }
        }
        while (!deque.isEmpty()) {
            int i = deque.pollFirst();
            // A node can be queued more than once. In this 0-1 search the first poll already holds
            // its final distance.
            if (done[i]) {
                continue;
            }
            done[i] = true;
            int[] p = position(loose.get(i));
            int span = world.span(p[0], p[1], p[2]);
            boolean pillar = world.isPillar(p[0], p[1], p[2]);
            if (dist[i] > span || (pillar && !pillars)) {
                continue; // not held (or taken away): holds nothing either
            }
            boolean beam = world.isBeam(p[0], p[1], p[2]);
            // A pillar carries what it holds itself; any other node passes on its own carrier.
            int own = pillar ? loose.get(i) : carrier[i];
            // Above: rests on this block.
            if (p[1] < radius) {
                Integer above = index.get(key(p[0], p[1] + 1, p[2]));
                if (above != null) {
                    // Resting on a beam restarts the distance at 0 and marks the node as held
                    // through a beam.
                    relax(above, beam ? 0 : dist[i], own, beam || viaBeam[i], dist, carrier, viaBeam, deque, true);
                }
            }
            for (int[] d : SIDES) {
                // This check is needed because key() of an offset outside the cube would alias
                // another node's key.
                if (!inside(p[0] + d[0], p[1], p[2] + d[2])) {
                    continue;
                }
                Integer side = index.get(key(p[0] + d[0], p[1], p[2] + d[2]));
                if (side != null) {
                    relax(side, dist[i] + 1, own, viaBeam[i], dist, carrier, viaBeam, deque, false);
                }
            }
        }
        return dist;
    }

    /** Keeps a shorter distance for node i; zero steps go to the front of the deque. */
    private static void relax(int i, int distance, int carrier, boolean beam, int[] dist, int[] carriers,
                              boolean[] viaBeam, ArrayDeque<Integer> deque, boolean front) {
        // On equal distance, the path through a beam wins, so beamSupported sees it.
        if (distance < dist[i] || (distance == dist[i] && beam && !viaBeam[i])) {
            dist[i] = distance;
            carriers[i] = carrier;
            viaBeam[i] = beam;
            if (front) {
                deque.addFirst(i);
            } else {
                deque.addLast(i);
            }
        }
    }

    /** Counts a grounded block once toward the pillar under it. */
    private static void count(Map<Integer, Integer> loads, Set<Integer> counted, int pillar, int node) {
        // A pillar never counts toward its own load, and nodes with no pillar count toward
        // nothing.
        if (pillar != NONE && pillar != node && counted.add(node)) {
            loads.merge(pillar, 1, Integer::sum);
        }
    }

    /**
     * These are the four horizontal neighbours; dy is always 0.
     */
    private static final int[][] SIDES = {{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}};
}
