package com.garterix.worldgen.model;

/**
 * Chooses a surface cover for one column of terrain from its shape alone:
 * slope, curvature, how much rock hangs above, altitude, temperature,
 * rainfall, patch noise, and whether the sea is close.
 *
 * <p>The decision is pure - the same inputs always give the same cover.
 */
public final class SurfacePaint {

    /** Cover decisions a column can take. */
    public enum Cover {
        /** No special cover: the biome's usual surface. */
        KEEP,
        /** Vertical rock: too steep for anything to rest on. */
        CLIFF,
        /** Exposed rock on steep ground, or on cold ground too rough for snow. */
        ROCK,
        /** Broken rock at the foot of a wall. */
        TALUS,
        /** Loose broken rock on a slope. */
        SCREE,
        /** Patchy soil and stone on a slope. */
        THIN_SOIL,
        /** Snow on cold, gentle ground. */
        SNOW,
        /** Bare stone above the tree line. */
        ALPINE_ROCK,
        /** Sand of the beach. */
        BEACH_SAND,
        /** Gravel on cold shores. */
        BEACH_GRAVEL,
        /** Rocky shore on steeper coastal ground. */
        ROCKY_SHORE,
        /** Soggy ground in wet hollows. */
        WET_HOLLOW,
        /** Bare, dry ground on flat land in arid places. */
        DRY_GROUND,
    }

    // Slope thresholds, in rise per block of run.
    public static final double SLOPE_SOIL = 0.60; // about 31 deg
    public static final double SLOPE_ROCK = 1.00; // 45 deg
    public static final double SLOPE_CLIFF = 1.60; // about 58 deg

    // Climate lines.
    public static final double SNOW_LINE_C = -3.0; // mean temperature below which snow lies
    public static final double TREE_LINE_C = 2.0; // mean temperature below which the ground turns alpine

    /**
     * Holds only static members; never instantiated.
     */
    private SurfacePaint() {}

    /**
     * @param slope         terrain slope, rise per block of run
     * @param curvature     positive on convex ground (ridges), negative on
     *                      concave ground (hollows)
     * @param wallAbove     how many vertical faces stand directly above the
     *                      column
     * @param altitude      height above sea level
     * @param temperature   mean temperature, in degrees Celsius
     * @param rainfall      dry to wet
     * @param seaside       true when the sea is near enough to shape the shore
     * @param patch         local noise that shifts the thresholds so cover
     *                      boundaries break up into patches
     */
    public static Cover decide(
            double slope,
            double curvature,
            int wallAbove,
            double altitude,
            double temperature,
            double rainfall,
            boolean seaside,
            double patch) {
        // Geometry speaks first: where the stone is exposed, cover would be a lie.
        if (slope >= SLOPE_CLIFF) return Cover.CLIFF;
        // Patch noise moves the rock threshold by 0.15 per unit, so rock and soil boundaries break
        // up; with patch 0.5 rock starts at slope 1.075.
        if (slope >= SLOPE_ROCK + 0.15 * patch) return Cover.ROCK;
        // Talus needs at least six faces overhead and ground above 1 block, so scree does not
        // collect at sea level under a wall.
        if (wallAbove >= 6 && altitude > 1.0) return Cover.TALUS;

        // Shores: low ground close beside the sea.
        if (seaside && altitude < 3.5) {
            // This is checked before the snow line, so a cold shore gets gravel or rocky shore
            // rather than snow.
            if (slope >= 0.45) return Cover.ROCKY_SHORE;
            // Cold shores are gravel rather than sand.
            return temperature < 3.0 ? Cover.BEACH_GRAVEL : Cover.BEACH_SAND;
        }

        // Below the snow line: snow on gentle ground, rock where it is too steep or sharp.
        if (temperature < SNOW_LINE_C + 1.5 * patch) {
            // Snow needs both a gentle slope and low curvature; sharp ridges in the cold read as
            // rock.
            return slope < 0.85 && curvature < 2.5 ? Cover.SNOW : Cover.ROCK;
        }

        // Among the soft ground: loose stone or thin soil on a slope, bare
        // alpine stone on convex or patchy ground above the tree line.
        if (slope >= SLOPE_SOIL)
            return curvature > 0.4 || patch > 0.10 ? Cover.SCREE : Cover.THIN_SOIL;
        // Only reached below SLOPE_SOIL, so alpine stone and KEEP cover gentle ground only.
        if (temperature < TREE_LINE_C)
            return curvature > 0.8 || patch > 0.35 ? Cover.ALPINE_ROCK : Cover.KEEP;

        // Wet hollows are soggy; flat, hot and dry ground is bare.
        if (rainfall > 0.62 && curvature < -1.0 && patch > 0.15 && slope < 0.30) {
            // All four conditions must hold: wet, clearly concave, patchy and nearly flat.
            return Cover.WET_HOLLOW;
        }
        // Dry ground is left patchy by the patch test, so deserts are not bare everywhere.
        if (rainfall < 0.22 && temperature > 17.0 && patch > 0.30) return Cover.DRY_GROUND;
        return Cover.KEEP;
    }
}
