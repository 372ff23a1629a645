package com.garterix.fabric.mixin;

import com.garterix.fabric.FabricHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A stem's random tick is skipped when a rule forbids its growth.
 */
@Mixin(StemBlock.class)
public abstract class StemBlockFabricMixin
{

    /**
     * Cancelling at HEAD skips the whole random tick, so neither the stem's own growth nor fruit
     * placement runs for that tick.
     */
    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void br$denyGrowth(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci)
    {
        // When the rule does not forbid growth, the vanilla tick runs unchanged.
        if (FabricHooks.denyGrowth(level, pos, state)) ci.cancel();
    }

}
