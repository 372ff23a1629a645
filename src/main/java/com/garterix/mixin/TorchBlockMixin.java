/*
 * Sends random ticks for torch states that TorchLifetime.randomlyTicks accepts to
 * TorchLifetime.randomTick, and leaves every other state to TorchBlock's inherited behaviour.
 */
package com.garterix.mixin;

import com.garterix.fire.torch.TorchLifetime;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BaseTorchBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Hands torches that TorchLifetime cares about to its random tick; all other torches keep vanilla's.
 */
@Mixin(TorchBlock.class)
public abstract class TorchBlockMixin extends BaseTorchBlock {

    protected TorchBlockMixin(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // A state ticks randomly if either TorchLifetime wants it or vanilla already did, so
        // torches the lifetime logic ignores keep their vanilla random-tick status.
        return TorchLifetime.randomlyTicks(state) || super.isRandomlyTicking(state);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos position, RandomSource random) {
        // The same randomlyTicks check picks the handler, and the early return skips vanilla's
        // tick for those states.
        if (TorchLifetime.randomlyTicks(state)) {
            TorchLifetime.randomTick(state, level, position, random);
            return;
        }
        super.randomTick(state, level, position, random);
    }
}
