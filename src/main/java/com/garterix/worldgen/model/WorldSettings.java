/*
 * Record of world-scale generation settings; DEFAULT holds values for models built without
 * configuration, and withLandforms returns a copy differing only in the landform toggle.
 */
package com.garterix.worldgen.model;

/** Global world-scale settings. */
public record WorldSettings(
        double plateSize,
        double latitudeQuarter,
        double spawnLatitude,
        int riverCell,
        double riverThreshold,
        boolean rivers,
        boolean landforms
) {
    public static final int SEA_LEVEL = 63;

    /**
     * Used by WorldModel when forSeed(long) runs before configure.
     */
    public static final WorldSettings DEFAULT = new WorldSettings(3200.0, 10000.0, 40.0, 48, 34.0, true, true);

    public WorldSettings withLandforms(boolean enableLandforms) {
        return new WorldSettings(this.plateSize, this.latitudeQuarter, this.spawnLatitude,
                this.riverCell, this.riverThreshold, this.rivers, enableLandforms);
    }
}
