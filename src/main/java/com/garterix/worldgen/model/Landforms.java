package com.garterix.worldgen.model;

/**
 * Regional landforms laid over the tectonic relief: stepped mesas on dry inland plateaus, tower
 * karst in limestone country, and rugged cliffs along coasts. Each is a seed-placed region whose
 * strength fades in at its border.
 */
public final class Landforms {
    /** The reshaped column; reused by callers. */
    public static final class Shape {
        public double height;
        /** 0 (smooth) to 1 (cliffs and towers). */
        public double rugged;
        /** 0 outside mesa country, 1 well inside it. */
        public double mesa;
        /** 0 outside karst country, 1 well inside it. */
        public double karst;
    }

    private static final double MESA_STEP = 14.0;
    private static final double TOWER_CELL = 56.0;

    private final long seed;

    public Landforms(long seed) {
        // The seed is mixed with a constant of its own, so landform regions don't line up with
        // other seed-driven noise.
        this.seed = Noise.mix(seed ^ 0x4C414E44464FL);
    }

    /** Reshapes the column at (x, z) of the given height, uplift and inland factor into {@code out}. */
    public void shape(double x, double z, double height, double uplift, double inland, Shape out) {
        out.height = height;
        out.rugged = 0.0;
        out.mesa = 0.0;
        out.karst = 0.0;
        // Columns at or below one block above the sea come back unchanged, with every factor 0.
        if (height <= 1.0) {
            return;
        }

        double mesaRegion = Noise.fbm(this.seed + 1, x / 2600.0, z / 2600.0, 3);
        // All three factors must be nonzero: region noise above 0.22 (full at 0.34), inland above
        // 0.25 (full at 0.45), and uplift below 90 (full at 60).
        double mesa = Noise.smoothstep((mesaRegion - 0.22) / 0.12)
                * Noise.smoothstep((inland - 0.25) / 0.2) * Noise.smoothstep((90.0 - uplift) / 30.0);
        if (mesa > 0.0) {
            // Flat-topped tables: the terrain is raised and snapped to terraces with steep risers.
            double lifted = height + 22.0 * mesa * (0.6 + 0.4 * Noise.fbm(this.seed + 2, x / 300.0, z / 300.0, 2));
            double step = lifted / MESA_STEP;
            // The lower 82% of each 14-block step stays a flat tread, and the last 18% rises.
            // Example: lifted 40 gives step 2.857 and riser about 0.11, so terraced is about 29.5.
            double riser = Noise.smoothstep((step - Noise.fastFloor(step) - 0.82) / 0.18);
            double terraced = (Noise.fastFloor(step) + riser) * MESA_STEP;
            // Blending by mesa fades the terraces out at the region border.
            out.height = Noise.lerp(height, terraced, mesa);
            out.mesa = mesa;
            out.rugged = Math.max(out.rugged, mesa * (0.3 + 0.7 * riser));
        }

        double karstRegion = Noise.fbm(this.seed + 3, x / 2200.0, z / 2200.0, 3);
        // The (1 - mesa) factor keeps karst out of full mesa country.
        double karst = Noise.smoothstep((karstRegion - 0.25) / 0.12) * (1.0 - mesa)
                * Noise.smoothstep((inland - 0.05) / 0.15);
        if (karst > 0.0) {
            // Steep limestone towers, one per cell at a jittered spot.
            double tower = 0.0;
            int cx = Noise.fastFloor(x / TOWER_CELL);
            int cz = Noise.fastFloor(z / TOWER_CELL);
            // A 3x3 search of cells is enough. A centre lies in the middle half of its cell, and a
            // tower reaches at most 21 blocks (radius 17 plus 4 of fade). A cell two away is at
            // least 70 blocks off.
            for (int i = cx - 1; i <= cx + 1; i++) {
                for (int j = cz - 1; j <= cz + 1; j++) {
                    double px = (i + 0.25 + 0.5 * Noise.unit(Noise.hash(this.seed, i, j, 1))) * TOWER_CELL;
                    double pz = (j + 0.25 + 0.5 * Noise.unit(Noise.hash(this.seed, i, j, 2))) * TOWER_CELL;
                    double radius = 9.0 + 8.0 * Noise.unit(Noise.hash(this.seed, i, j, 3));
                    double d = Math.sqrt((x - px) * (x - px) + (z - pz) * (z - pz));
                    // Taking the maximum means overlapping towers don't stack. Each peak is 25 to
                    // 50 blocks tall.
                    tower = Math.max(tower, Noise.smoothstep((radius - d) / 4.0)
                            * (25.0 + 25.0 * Noise.unit(Noise.hash(this.seed, i, j, 4))));
                }
            }
            out.height += karst * tower;
            out.karst = karst;
            out.rugged = Math.max(out.rugged, karst * Noise.clamp(tower / 25.0, 0.0, 1.0));
        }

        // Cliffs only apply on coastal land with neither mesa nor karst. They lift by up to 10
        // blocks at inland 0, fading to nothing at inland 0.08. The band covers heights 4 to 10.
        if (mesa == 0.0 && karst == 0.0 && inland < 0.08) {
            // Cliffed coasts where coastal ranges meet the sea.
            double cliffs = Noise.smoothstep((Noise.fbm(this.seed + 5, x / 900.0, z / 900.0, 3) - 0.05) / 0.2);
            double band = Noise.smoothstep((height - 4.0) / 6.0);
            out.rugged = cliffs * band;
            out.height = height + 10.0 * out.rugged * (1.0 - inland / 0.08);
        }
    }
}
