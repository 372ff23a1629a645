package com.garterix.weather.wind;

/**
 * The global wind simulator — pure math.
 *
 * <p>Direction and speed chase noise-driven targets with damping, so wind
 * backs and veers instead of teleporting; gusts ride on top of the speed.
 *
 * <p><b>Critical:</b> the wind direction is <b>absolute world space</b>
 * (0 = blowing toward SOUTH, 90 = WEST), and consumers must never rotate it
 * by entity yaw.
 */
public final class WindSimulator {
  private WindSimulator() {}

  // ============================================================
  // PUBLIC TUNING
  // ============================================================

  /** The simulator step stride in ticks. */
  public static final int STEP_TICKS = 100;

  private static final double TWO_PI = Math.PI * 2.0;

  /** The wind state. */
  public record State(float direction, float speed, float gust) {
    public static final State CALM = new State(0.0f, 0.0f, 0.0f);
  }

  // ============================================================
  // NOISE
  // ============================================================

  /**
   * Smooth noise in [0..1] at a continuous time coordinate, built from three
   * summed sines. The phase mixes seed and channel so channels sharing a seed
   * stay independent.
   */
  public static float noise(double t, long seed, int channel) {
    // Only the low 16 bits of the mixed seed and channel matter, so the phase takes one of 65536
    // evenly spaced values in [0, 2pi).
    double phase = ((seed * 31L + channel * 7919L) & 0xFFFFL) / 65536.0 * TWO_PI;
    double a = Math.sin(t * TWO_PI + phase);
    double b = Math.sin(t * TWO_PI * 0.37 + phase * 1.7);
    double c = Math.sin(t * TWO_PI * 0.11 + phase * 0.3);
    // The sine weights sum to 1, so the sum lies in [-1, 1] and the shift and halve map it into
    // [0, 1].
    return (float) ((a * 0.5 + b * 0.3 + c * 0.2 + 1.0) / 2.0);
  }

  // ============================================================
  // THE STEP
  // ============================================================

  /**
   * One simulator step: compute the targets, chase them with damping, add
   * the gust, and return the next state.
   */
  public static State step(
      State current, long gameTime, long windSeed, float seasonBonus, float stormBonus, float maxSpeed) {
    // The noise period scales with game time over 6000 for direction, 4000 for speed and 400 for
    // gusts, so gusts vary ten to fifteen times faster.
    float directionTarget = 360.0f * noise(gameTime / 6000.0, windSeed, 1);
    float speedTarget = clamp(
        2.0f + 10.0f * noise(gameTime / 4000.0, windSeed, 2) + seasonBonus + stormBonus,
        0.0f, maxSpeed);

    // Each step closes 10% of the shortest angular gap, so the direction crosses 0/360 the short
    // way instead of swinging through 180.
    float direction = normalize(
        current.direction() + wrap(directionTarget - current.direction()) * 0.1f);
    float speed = current.speed() + (speedTarget - current.speed()) * 0.15f;
    float gustNoise = Math.abs(noise(gameTime / 400.0, windSeed, 3) * 2.0f - 1.0f);
    // gustNoise is in [0, 1], so the gust is between 1x and 1.5x the speed, capped at maxSpeed.
    float gust = Math.min(maxSpeed, speed * (1.0f + 0.5f * gustNoise));
    return new State(direction, speed, gust);
  }

  // ============================================================
  // MATH HELPERS
  // ============================================================

  /** Shortest signed angle delta in degrees (the compass-wrap term). */
  public static float wrap(float degrees) {
    // Java's % keeps the dividend's sign, so both wrap and normalize correct negative remainders
    // explicitly.
    float d = degrees % 360.0f;
    if (d >= 180.0f) d -= 360.0f;
    else if (d < -180.0f) d += 360.0f;
    return d;
  }

  /** Canonical compass bearing in [0, 360). */
  public static float normalize(float degrees) {
    float d = degrees % 360.0f;
    return d < 0.0f ? d + 360.0f : d;
  }

  /** Horizontal unit vector blowing TOWARD {@code direction} (x=east, z=south). */
  public static float[] vector(float direction) {
    double rad = Math.toRadians(normalize(direction));
    // Bearing 0 gives (0, 1), pointing south; bearing 90 gives (-1, 0), pointing west.
    return new float[] {(float) -Math.sin(rad), (float) Math.cos(rad)};
  }

  public static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }

  /** Sixteen-sector index of a bearing (sector 0 centred on bearing 0). */
  public static int sector16(float direction) {
    // Each sector spans 22.5 degrees; bearings within 11.25 degrees of 360 round into sector 0.
    return Math.floorMod(Math.round(normalize(direction) / 22.5f), 16);
  }

}
