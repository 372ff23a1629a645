/*
 * Serves the local wind model through Wind.Provider as one shared instance; speed reports calm
 * unless both the master and wind switches are on, and otherwise defers to LocalWind.
 */
package com.garterix.weather.wind;

import com.garterix.core.env.Wind;
import com.garterix.weather.WeatherConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * The {@link Wind.Provider} backed by the local wind model.
 */
public final class WindProvider implements Wind.Provider {
  private WindProvider() {}

  public static final WindProvider INSTANCE = new WindProvider();

  @Override
  public float speed(Level level, BlockPos pos) {
    if (!WeatherConfig.ENABLED.isTrue()) {
      return 0.0f;
    }if (!WeatherConfig.WIND_ENABLED.isTrue()) {
      return 0.0f;
    }
    return LocalWind.speedAt(level, pos);
  }

  @Override
  public Direction direction(Level level, BlockPos pos) {
    // No config check here, so direction still resolves to a cardinal while speed reads zero.
    return LocalWind.directionAt(level, pos);
  }
}
