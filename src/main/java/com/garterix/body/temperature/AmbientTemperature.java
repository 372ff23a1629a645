package com.garterix.body.temperature;

import com.garterix.body.BodyConfig;
import com.garterix.core.env.Seasons;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

/**
 * A function from world position to the temperature of the air there. Composed
 * from the biome's base temperature, the season, the time of day, altitude, the
 * weather and how deep underground the position is.
 */
public final class AmbientTemperature {
    private AmbientTemperature() {}

    /**
     * The full figure plus the parts that made it up.
     */
    public record Sample(float ambient,
                         float base,
                         float season,
                         float daily,
                         float altitude,
                         float weather,
                         boolean exposed,
                         boolean arid,
                         boolean snowing) {
    }

    /** How hot the air is in each nether biome, in °C. */
    public static float netherAir(Level level, BlockPos pos) {
        // Any biome not named below, including modded nether biomes, falls through to 48 °C.
        Holder<Biome> biome = level.getBiome(pos);
        if (biome.is(Biomes.BASALT_DELTAS)) return 55.0f;
        if (biome.is(Biomes.SOUL_SAND_VALLEY)) return 32.0f;
        if (biome.is(Biomes.WARPED_FOREST)) return 36.0f;
        if (biome.is(Biomes.CRIMSON_FOREST)) return 42.0f;
        return 48.0f;
    }

    /**
     * The ambient temperature at a position together with its components.
     */
    public static Sample sample(Level level, BlockPos pos) {
        if (level.dimension() == Level.NETHER && BodyConfig.NETHER_HEAT.isTrue()) {
            // The Nether has a fixed air temperature per biome and no season,
            // daily cycle, altitude or weather.
            float air = netherAir(level, pos);
            // Season, daily, altitude and weather are zero so the parts still sum to the ambient;
            // nether air always counts as arid and never as exposed or snowing.
            return new Sample(air, air, 0f, 0f, 0f, 0f, false, true, false);
        }

        // Only reached outside the Nether, or in it when NETHER_HEAT is off; then the Nether gets
        // the same overworld formula.
        Biome biome = level.getBiome(pos).value();
        float biomeTemperature = biome.getBaseTemperature();
        float base = TemperatureMath.baseTemperature(biomeTemperature, BodyConfig.BIOME_SCALE.getDouble());

        float season = Seasons.temperatureOffset(level, pos);

        float daily = TemperatureMath.dailyVariation(
            level.getDefaultClockTime(), TemperatureMath.dailyAmplitude(biome.hasPrecipitation(), biomeTemperature));

        float altitude = TemperatureMath.altitudeOffset(pos.getY(), BodyConfig.ALTITUDE_PER_BLOCK.getDouble());

        boolean exposed = level.canSeeSky(pos);
        // Rain only counts where the sky is visible, so a covered body is never rained on.
        boolean raining = level.isRaining() && exposed;
        // Snow implies rain here; snowing is never true without raining.
        boolean snowing = raining && biome.getPrecipitationAt(pos, level.getSeaLevel())
            == Biome.Precipitation.SNOW;
        float weather = TemperatureMath.weatherOffset(
            exposed, raining, level.isThundering(), snowing);

        int skyLight = level.getBrightness(LightLayer.SKY, pos);
        // The cave mix is applied last, to the summed surface figure, using depth and sky light.
        float ambient = TemperatureMath.caveMix(base + season + daily + altitude + weather, pos.getY(), skyLight);

        // A hot biome without precipitation counts as arid.
        boolean arid = !biome.hasPrecipitation() && biomeTemperature >= 1.0f;

        return new Sample(ambient, base, season, daily, altitude, weather, exposed, arid, snowing);
    }

    /** How hot the air is around this body, in °C. */
    public static float at(Level level, BlockPos pos) {
        // Computes every component and discards all but the ambient.
        return sample(level, pos).ambient();
    }
}
