/*
 * Sends random ticks for candle states that CandleFuel.randomlyTicks accepts to
 * CandleFuel.randomTick, and leaves every other state to CandleBlock's inherited behaviour.
 */
package com.garterix.mixin;

import com.garterix.sleep.block.CandleFuel;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.AbstractCandleBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Hands candles that CandleFuel cares about to its random tick; all other candles keep vanilla's.
 */
@Mixin(CandleBlock.class)
public abstract class CandleBlockMixin extends AbstractCandleBlock {

    protected CandleBlockMixin(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // A state ticks randomly if either CandleFuel wants it or vanilla already did, so candles
        // the fuel logic ignores keep their vanilla random-tick status.
        return CandleFuel.randomlyTicks(state) || super.isRandomlyTicking(state);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos position, RandomSource random) {
        // The same randomlyTicks check picks the handler, and the early return skips vanilla's
        // tick for those states.
        if (CandleFuel.randomlyTicks(state)) {
            CandleFuel.randomTick(state, level, position, random);
            return;
        }
        super.randomTick(state, level, position, random);
    }
}
