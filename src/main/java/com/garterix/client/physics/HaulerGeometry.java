package com.garterix.client.physics;

/**
 * Layout of a hauler model. Points are in model pixels; {@link #forward} and {@link #up} convert a
 * point to blocks ahead of and above the origin.
 */
public record HaulerGeometry(
        float[] contact, float[] end, float[] pairLeft, float[] pairRight,
        float[] ropeLeft, float[] ropeRight, float front,
        float pitchMin, float pitchMax, float slideMin, float slideMax, float wheelRadius,
        float restRoll, float restLift, float[] loadThresholds) {
    /**
     * Model z points backwards, so forward is negated z; for example, z = -16 gives 1 block ahead.
     */
    public static float forward(final float[] point) {
        return -point[2] / 16.0F;
    }

    /**
     * Model y grows downward from 24 pixels above the origin; for example, y = 8 gives (24 - 8) /
     * 16 = 1 block up.
     */
    public static float up(final float[] point) {
        return (24.0F - point[1]) / 16.0F;
    }
}
