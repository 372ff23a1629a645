package com.garterix.mixin;

import com.garterix.weather.snow.SnowMelt;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Snow layers melt by the mod's rules on their random tick; vanilla's melting runs only where those leave it.
 */
@Mixin(SnowLayerBlock.class)
public abstract class SnowLayerBlockMixin {

    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void br$melt(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // When tryMelt reports a melt, the whole vanilla random tick is skipped. Otherwise
        // vanilla's own melt check runs.
        if (SnowMelt.tryMelt(state, level, pos, random)) {
            ci.cancel();
        }
    }
}
