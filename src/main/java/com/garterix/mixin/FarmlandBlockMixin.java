package com.garterix.mixin;

import com.garterix.farming.crops.WeedsBlock;
import com.garterix.farming.soil.FarmlandProperties;
import com.garterix.irrigation.ChannelBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives every farmland block its depletion stage, irrigation from channels, and a chance for weeds.
 */
@Mixin(FarmlandBlock.class)
public abstract class FarmlandBlockMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void br$addDepletion(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // Every farmland state gains the DEPLETION property, so anything building farmland states
        // must account for it.
        builder.add(FarmlandProperties.DEPLETION);
    }

    /**
     * Irrigation channels add to vanilla's water check instead of replacing it,
     * so farmland near water stays hydrated as before.
     */
    @Inject(method = "isNearWater", at = @At("RETURN"), cancellable = true)
    private static void br$channels(LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // The channel check runs only when vanilla finds no water, which spares the lookup in the
        // common case.
        if (!cir.getReturnValueZ() && ChannelBlock.irrigates(level, pos)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Weeds get a chance to grow on vanilla's own farmland random tick,
     * as long as the block is still farmland afterwards.
     */
    @Inject(method = "randomTick", at = @At("TAIL"))
    private void br$weeds(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // Vanilla's tick may have turned the farmland back into dirt, so the block is read again
        // before spawning weeds.
        if (level.getBlockState(pos).is(Blocks.FARMLAND)) {
            WeedsBlock.trySpawn(level, pos, random);
        }
    }
}
