package com.garterix.weather.snow;

import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.body.temperature.HeatSources;
import com.garterix.weather.WeatherConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fonte des couches de neige au tick aléatoire : bien plus rapide près d'une
 * source de chaleur, sinon seulement par temps doux, accélérée au soleil et
 * par forte chaleur. La dernière couche peut laisser de la boue.
 */
public final class SnowMelt {

    /** Échelle de la fonte en temps doux. */
    private static final float TICKS_PER_20_MIN = 17.6f;
    /** Échelle de la fonte près d'une source de chaleur. */
    private static final float TICKS_PER_2_MIN = 1.76f;

    private SnowMelt() {
    }

    /**
     * Renvoie {@code true} quand la fonte de cette couche est gérée ici,
     * {@code false} sinon.
     */
    public static boolean tryMelt(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Returning false leaves melting to vanilla: when the feature is off or the block is not
        // vanilla snow.
        if (!WeatherConfig.ENABLED.isTrue() || !WeatherConfig.SNOW_MELTING.isTrue() || !state.is(Blocks.SNOW)) {
            return false;
        }
        float ambient = AmbientTemperature.at(level, pos);
        // Any heat greater than zero within a range of 3 counts as a source.
        boolean heated = HeatSources.heatAt(level, pos, 3) > 0.0f;
        // Une source de chaleur proche fait fondre quelle que soit la température.
        float chance;
        if (heated) {
            chance = 0.5681818f; // 1 / TICKS_PER_2_MIN
        } else if (ambient > 2.0f) {
            chance = 0.05681818f; // 1 / TICKS_PER_20_MIN
            // Plein soleil sans pluie : fonte doublée.
            boolean cover = level.isBrightOutside() && level.canSeeSky(pos) && !level.isRaining();
            if (cover) {
                chance *= 2.0f;
            }
            if (ambient >= 10.0f) {
                // In full sun at 10 degrees or more, the chance is 0.0568 × 2 × 1.5 ≈ 0.17 per
                // random tick.
                chance *= 1.5f;
            }
        } else {
            // Returning true here also stops vanilla melting, so cold snow does not melt at all.
            return true; // zone froide : la neige résiste
        }
        if (random.nextFloat() < chance) {
            melt(level, pos, state, random);
        }
        return true;
    }

    private static void melt(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        int layers = state.getValue(SnowLayerBlock.LAYERS);
        // A stack loses one layer per successful roll; only the last layer is removed.
        if (layers > 1) {
            // Flag 2 : envoi au client sans mise à jour des voisins.
            level.setBlock(pos, state.setValue(SnowLayerBlock.LAYERS, layers - 1), 2);
            return;
        }
        // Passing false means this is not a move, so no drops or special handling occur.
        level.removeBlock(pos, false);
        // La neige qui fond cède de l'humidité à la terre en dessous -> boue.
        BlockPos below = pos.below();
        BlockState ground = level.getBlockState(below);
        // Mud forms only half the time, and only under the last layer to melt.
        if (WeatherConfig.MUD_ENABLED.isTrue()
                && (ground.is(Blocks.DIRT) || ground.is(Blocks.GRASS_BLOCK))
                && random.nextBoolean()) {
            level.setBlock(below, Blocks.MUD.defaultBlockState(), Block.UPDATE_ALL);
        }
    }
}
