/*
 * Maps yaw angles and x/z vectors onto eight compass directions, each with a unit offset and a
 * translation key. The constants are ordered by yaw in 45-degree steps starting from south, and
 * fromYaw relies on that order for its array indices.
 */
package com.garterix.fauna.tracks;

import net.minecraft.util.StringRepresentable;

/**
 * The eight 45-degree directions a track can face. The name maps onto a translation key.
 */
public enum TrackDirection implements StringRepresentable {
    SOUTH("south", 0, 1),
    SOUTH_WEST("south_west", -0.7071, 0.7071),
    WEST("west", -1, 0),
    NORTH_WEST("north_west", -0.7071, -0.7071),
    NORTH("north", 0, -1),
    NORTH_EAST("north_east", 0.7071, -0.7071),
    EAST("east", 1, 0),
    SOUTH_EAST("south_east", 0.7071, 0.7071);

    /**
     * Cached once so fromYaw does not copy the array on each call.
     */
    private static final TrackDirection[] VALUES = values();

    private final String name;
    private final double dx;
    private final double dz;

    TrackDirection(String name, double dx, double dz) {
        this.name = name;
        this.dx = dx;
        this.dz = dz;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public double dx() {
        return dx;
    }

    public double dz() {
        return dz;
    }

    public String translationKey() {
        return "direction8.brutally_realistic." + name;
    }

    public static TrackDirection fromYaw(float yaw) {
        // Rounds to the nearest 45 degrees and wraps: a yaw of -90 rounds to -2, which floorMod
        // turns into index 6, EAST.
        return VALUES[Math.floorMod(Math.round(yaw / 45f), 8)];
    }

    public static TrackDirection fromVector(double dx, double dz) {
        // A zero vector has no heading, so it falls back to SOUTH.
        if (Math.abs(dx) < 1.0E-6 && Math.abs(dz) < 1.0E-6) {
            return SOUTH;
        }
        // Minecraft yaw: south is 0, west is 90, north is 180, east is 270.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        return fromYaw(yaw);
    }

    /**
     * With unit-length offsets this is the cosine of the angle to a unit vector: 1 ahead, 0
     * sideways, -1 behind.
     */
    public double dot(double otherX, double otherZ) {
        return dx * otherX + dz * otherZ;
    }
}
