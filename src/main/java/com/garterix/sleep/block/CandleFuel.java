package com.garterix.sleep.block;

import com.garterix.sleep.SleepConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.AbstractCandleBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Candle burn-out, rolled on the candle's random tick. */
public final class CandleFuel {
    /** Mean game ticks between two random ticks of one block. */
    public static final float MEAN_RANDOM_TICK_INTERVAL = 1365f;
    /** Game ticks each candle in a block burns on average. */
    public static final float TICKS_PER_CANDLE = 1000f;

    private CandleFuel() {
    }

    /** If this state should get the extinguish roll. */
    public static boolean randomlyTicks(BlockState state) {
        // Both the mod switch and the fuel rule must be on, and only states with a LIT property
        // that is true get rolled.
        return SleepConfig.ENABLED.isTrue()
                && SleepConfig.LAMPS_NEED_FUEL.isTrue()
                && state.hasProperty(CandleBlock.LIT)
                && state.getValue(CandleBlock.LIT);
    }

    /** Chance that one random tick puts the candles out; more candles burn longer. */
    public static float extinguishChance(int candles) {
        // Once the chance is below 1, a block lasts on average candles × 1000 ticks. One candle
        // gives 1365/1000, clamped to 1, so it goes out on its first random tick. Two give 0.6825,
        // four give about 0.34. Math.max keeps a count of 0 from dividing by zero.
        return Math.min(1f, MEAN_RANDOM_TICK_INTERVAL / (Math.max(1, candles) * 1000f));
    }

    /** One server random tick for a lit candle. */
    public static void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!randomlyTicks(state)) {
            return;
        }
        // A candle-like state without a CANDLES property is treated as a single candle.
        int candles = state.hasProperty(CandleBlock.CANDLES) ? state.getValue(CandleBlock.CANDLES) : 1;
        if (random.nextFloat() < extinguishChance(candles)) {
            // No entity is credited with putting the candles out.
            AbstractCandleBlock.extinguish(null, state, level, pos);
        }
    }
}
