package com.garterix.weather.snow;

import com.garterix.core.data.BRTags;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherSync;
import com.garterix.weather.wind.LocalWind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Accumulation de la neige : plafond de couches configurable, empilement
 * ralenti selon le temps voulu par couche, et dérive selon le vent autour des
 * obstacles.
 */
public final class SnowAccumulation {

    /** Minutes de chute pour empiler une couche avec le rythme vanilla. */
    public static final double VANILLA_MINUTES_PER_LAYER = 3.4133333333333336;

    private SnowAccumulation() {
    }

    /** Chance d'accepter un empilement pour tenir {@code minutesPerLayer} minutes par couche. */
    public static double stackingChance(double minutesPerLayer) {
        // A zero or negative setting means always stack. For example, 6.8 minutes per layer gives
        // 3.41 / 6.8 ≈ 0.5, and values below the vanilla rate are capped at 1.
        return minutesPerLayer <= 0 ? 1 : Math.min(1, VANILLA_MINUTES_PER_LAYER / minutesPerLayer);
    }

    /**
     * Obstacle au vent : la neige s'entasse à l'abri (× 2). Obstacle sous le
     * vent seulement : elle s'accumule moins (× 0,5). Sinon : × 1.
     */
    public static double driftFactor(boolean obstacleUpwind, boolean obstacleDownwind) {
        // An upwind obstacle wins even when there is also one downwind.
        if (obstacleUpwind) {
            return 2.0;
        }
        return obstacleDownwind ? 0.5 : 1.0;
    }

    /**
     * {@code true} laisse l'empilement vanilla se faire, {@code false} l'annule
     * pour ce tick.
     */
    public static boolean allow(ServerLevel level, BlockPos pos, RandomSource random) {
        if (!WeatherConfig.ENABLED.isTrue()) {
            return true;
        }

        // Les blocs du tag NO_SNOW ne reçoivent jamais de neige.
        var top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos);
        // This is checked before the SNOW_ACCUMULATION switch, so NO_SNOW blocks stay bare even
        // when accumulation is off.
        if (level.getBlockState(top.below()).is(BRTags.Blocks.NO_SNOW)) {
            return false;
        }

        if (!WeatherConfig.SNOW_ACCUMULATION.isTrue()) {
            return true;
        }
        // Seules les couches de neige vanilla sont régulées ici.
        var current = level.getBlockState(top);
        if (!current.is(Blocks.SNOW)) {
            return true;
        }
        // The cap returns false even when the random roll would pass.
        if (current.getValue(SnowLayerBlock.LAYERS) >= WeatherConfig.SNOW_MAX_LAYERS.getInt()) {
            return false;
        }

        // Le vent renforce l'empilement derrière un obstacle et l'affaiblit devant.
        double chance = stackingChance(WeatherConfig.SNOW_MINUTES_PER_LAYER.getDouble());
        if (WeatherConfig.WIND_ENABLED.isTrue()) {
            var wind = WeatherSync.wind(level);
            var direction = LocalWind.toDirection(wind.direction());
            // Upwind is the side opposite the wind direction. A factor of 2 can push the chance
            // above 1, which makes stacking certain.
            chance *= driftFactor(
                    level.getBlockState(top.relative(direction.getOpposite())).isSolidRender(),
                    level.getBlockState(top.relative(direction)).isSolidRender());
        }
        // A chance of 0 always refuses, because nextDouble() is never below 0.
        return random.nextDouble() < chance;
    }
}
