package com.garterix.weather.wind;

import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherSync;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Wind effects on projectiles in flight — drift.
 *
 * <p>Projectiles under open sky receive a small downwind acceleration
 * scaled by the local wind speed, so strong winds measurably blow
 * trajectories. Drift is applied server-side only.
 */
public final class WindEffects {
  private WindEffects() {}

  // ============================================================
  // PUBLIC TUNING
  // ============================================================

  /** Drift acceleration per unit of local wind speed. */
  public static final double DRIFT_PER_MS = 0.003;

  /** Calm threshold below which the hook does no drift work. */
  public static final float MIN_WIND = 1.0f;

  /** The pure drift rule (unit-testable): the drift acceleration magnitude. */
  public static double drift(float localGustSpeed) {
    // MIN_WIND makes the drift step from 0 to 0.003 at speed 1.0 rather than ramping up from zero.
    if (localGustSpeed < MIN_WIND) return 0.0;
    return DRIFT_PER_MS * localGustSpeed;
  }

  /**
   * The per-tick projectile hook, server-side only: skips unless the feature
   * is enabled and the projectile is alive, airborne, out of water, affected
   * by gravity, moving and under open sky; otherwise pushes it along the
   * wind vector.
   */
  public static void onProjectileTick(Projectile projectile) {
    // The three config gates are checked first because they are the cheapest exits on the per-tick
    // path.
    if (!WeatherConfig.ENABLED.isTrue()) return;
    if (!WeatherConfig.WIND_ENABLED.isTrue()) return;
    if (!WeatherConfig.PROJECTILE_DRIFT.isTrue()) return;
    Level level = projectile.level();
    if (level.isClientSide()) return;
    if (projectile.onGround() || projectile.isInWater() || projectile.isNoGravity()) return;
    if (!projectile.isAlive()) return;

    Vec3 velocity = projectile.getDeltaMovement();
    // Skip near-stationary projectiles.
    if (velocity.lengthSqr() < 0.01) return;

    BlockPos pos = projectile.blockPosition();
    if (!level.canSeeSky(pos)) return;

    float local = LocalWind.speedAt(level, pos);
    // Worked example: a local speed of 10 gives 0.03 blocks per tick squared; anything under
    // MIN_WIND gives 0.
    double acceleration = drift(local);
    if (acceleration <= 0.0) return;

    // The push uses the global direction rather than the cardinal-quantized local one, and it only
    // alters the horizontal components.
    float[] crosswind = WindSimulator.vector(WeatherSync.wind(level).direction());
    projectile.setDeltaMovement(velocity.add(
        crosswind[0] * acceleration, 0.0, crosswind[1] * acceleration));
  }

}
