package com.garterix.worldgen.model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A Poisson-style set of tectonic plates driving large-scale terrain structure. One plate origin
 * exists in each grid cell, jittered inside it, so plates vary in size and region.
 * The pattern is deterministic because every origin and vector is hashed from the world seed.
 *
 * <p>Sampling uses layered coherent domain warps so neighbouring columns produce contours instead
 * of Voronoi-cell stripes. The result contains both nearest continental and nearest oceanic distances,
 * permitting a smooth signed coastline field.</p>
 */
public final class PlateMap {
    /**
     * Plate identity and motion: id is the packed cell key, (x, z) the origin in blocks, (vx, vz)
     * a unit direction scaled by a speed in [0.35, 1.0), and lift lies in [-1, 1).
     */
    public record Plate(long id, double x, double z, boolean continental,
                        double vx, double vz, double lift) {
    }

    /** Reservoir used as an allocation-free nearest-neighbour accumulator. */
    public static final class Sample {
        /**
         * Sorted by ascending distance; only the first min(NEAREST, searched plates) entries are
         * written by a sample, so stale entries from an earlier call can remain beyond that.
         */
        public final Plate[] plates = new Plate[NEAREST];
        public final double[] distances = new double[NEAREST];
        /**
         * Both distances are capped at the nearest plate distance plus REACH plate sizes, so they
         * stay finite even when no plate of that kind is in range.
         */
        public double nearestOcean;
        public double nearestLand;
        /** Warped sample coordinates, useful for consistent local small-scale noise. */
        public double x;
        public double z;
    }

    /** Number of neighbouring plates retained by allocation-free samples. */
    public static final int NEAREST = 6;
    /**
     * Cells searched on each side of the warped cell: a 7x7 block of 49 plates, which covers the
     * warp offset of up to about 0.4 plate sizes plus jitter.
     */
    private static final int SEARCH = 3;
    /** Reach, in plate sizes beyond the nearest plate, at which ocean and land distances are capped. */
    public static final double REACH = 1.4;

    private final long seed;
    private final double size;
    private final ConcurrentHashMap<Long, Plate> plates = new ConcurrentHashMap<>();

    public PlateMap(long seed, double plateSize) {
        // Salting and mixing the seed gives this map its own hash stream, separate from other
        // users of the same world seed.
        this.seed = Noise.mix(seed ^ 0x504c41544553L);
        this.size = plateSize;
    }

    /** Plate grid cell size in blocks. */
    public double size() { return size; }

    public Plate plate(int cx, int cz) {
        // Packs both signed cell coordinates into one key: cx in the high 32 bits, cz masked to
        // the low 32 bits so a negative cz cannot sign-extend over cx.
        long key = ((long) cx << 32) ^ (cz & 0xffffffffL);
        Plate plate = plates.get(key);
        if (plate != null) {
            return plate;
        }
        plate = create(cx, cz, key);
        // Bounds memory by dropping the whole cache at 4096 entries; this is harmless because
        // create is a pure function of seed and cell, so evicted plates come back identical.
        if (plates.size() > 4096) {
            plates.clear();
        }
        plates.put(key, plate);
        return plate;
    }

    private Plate create(int cx, int cz, long key) {
        double jx = Noise.unit(Noise.hash(seed, cx, cz, 1));
        double jz = Noise.unit(Noise.hash(seed, cx, cz, 2));
        // Jitter keeps each origin within [0.15, 0.85) of its cell, so origins never sit on a cell
        // edge. With size 1000 and jx = 0.5, cell 2 gives x = 2500.
        double px = (cx + 0.15 + 0.70 * jx) * size;
        double pz = (cz + 0.15 + 0.70 * jz) * size;
        // Low-frequency noise over plate cells clusters continental plates into larger masses.
        double macro = Noise.fbm(seed + 11L, cx / 2.6, cz / 2.6, 2);
        // The probability ranges from about 0.01 to 0.85 as the macro noise runs from -1 to 1,
        // assuming fbm stays in that range.
        double continentalProbability = 0.43 + 0.42 * macro;
        boolean land = Noise.unit(Noise.hash(seed, cx, cz, 3)) < continentalProbability;
        // The low 10 bits pick one of 1024 evenly spaced angles, so direction depends only on the
        // hash.
        int attempts = (int) (Noise.hash(seed, cx, cz, 4) & 1023L);
        double angle = attempts * (Math.PI * 2.0) / 1024.0;
        double speed = 0.35 + 0.65 * Noise.unit(Noise.hash(seed, cx, cz, 5));
        double lift = Noise.unit(Noise.hash(seed, cx, cz, 6)) * 2.0 - 1.0;
        // StrictMath keeps the trigonometry bit-identical on every JVM, so the same seed always
        // yields the same vectors.
        return new Plate(key, px, pz, land, StrictMath.cos(angle) * speed, StrictMath.sin(angle) * speed, lift);
    }

    /** Samples the plate field at a world position into the supplied mutable result object. */
    public void sample(double x, double z, Sample out) {
        // Three independent scales warp the sample position to break the grid's directional rays.
        double continental = 0.30 * Noise.fbm(seed + 21L, x / (size * 0.95), z / (size * 0.95), 3)
                + 0.085 * Noise.fbm(seed + 22L, x / (size * 0.24), z / (size * 0.24), 3)
                + 0.022 * Noise.fbm(seed + 25L, x / (size * 0.06), z / (size * 0.06), 3);
        // This uses seeds separate from the continental warp so the x and z offsets are
        // uncorrelated. Each sum is at most 0.407 in magnitude, so the warp moves a point at most
        // about 0.41 plate sizes.
        double coastal = 0.30 * Noise.fbm(seed + 23L, x / (size * 0.95), z / (size * 0.95), 3)
                + 0.085 * Noise.fbm(seed + 24L, x / (size * 0.24), z / (size * 0.24), 3)
                + 0.022 * Noise.fbm(seed + 26L, x / (size * 0.06), z / (size * 0.06), 3);
        double wx = x + size * continental;
        double wz = z + size * coastal;
        // The warped position is exported so callers can sample detail noise in the same warped
        // frame.
        out.x = wx;
        out.z = wz;

        int cx = Noise.fastFloor(wx / size);
        int cz = Noise.fastFloor(wz / size);
        int inserted = 0;
        double nearestOcean = Double.MAX_VALUE;
        double nearestLand = Double.MAX_VALUE;
        for (int dx = -SEARCH; dx <= SEARCH; dx++) {
            for (int dz = -SEARCH; dz <= SEARCH; dz++) {
                Plate plate = plate(cx + dx, cz + dz);
                double distance = Math.sqrt((plate.x - wx) * (plate.x - wx) +
                        (plate.z - wz) * (plate.z - wz));
                if (plate.continental) {
                    nearestLand = Math.min(nearestLand, distance);
                } else {
                    nearestOcean = Math.min(nearestOcean, distance);
                }

                int insert;
                // Insertion sort into the fixed reservoir. Starting at the filled count and
                // walking left while the stored distance is larger keeps the array sorted; ties
                // keep the earlier plate first.
                for (insert = inserted < NEAREST ? inserted : NEAREST; insert > 0 && out.distances[insert - 1] > distance; insert--) {
                    // Find the insertion rank in the tiny fixed-size reservoir.
                }
                // When the reservoir is full and this plate is farther than every kept one, insert
                // equals NEAREST and the plate is dropped.
                if (insert < NEAREST) {
                    // Shifting right by one discards the last entry once the reservoir is full.
                    for (int move = Math.min(inserted, NEAREST - 1); move > insert; move--) {
                        out.distances[move] = out.distances[move - 1];
                        out.plates[move] = out.plates[move - 1];
                    }
                    out.distances[insert] = distance;
                    out.plates[insert] = plate;
                    if (inserted < NEAREST) {
                        inserted++;
                    }
                }
            }
        }
        // Distances beyond this reach of the nearest plate are treated as far enough away
        // for the coastline blend.
        double reach = out.distances[0] + REACH * size;
        // When every searched plate is continental, nearestOcean becomes this cap rather than
        // MAX_VALUE, and nearestLand likewise when every plate is oceanic.
        out.nearestOcean = Math.min(nearestOcean, reach);
        out.nearestLand = Math.min(nearestLand, reach);
    }
}
