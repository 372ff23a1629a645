package com.garterix.fabric.mixin;

import com.garterix.fabric.FabricHooks;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * The crop's growth roll on its random tick: a rule's answer forces or refuses growth, else the roll stands.
 */
@Mixin(CropBlock.class)
public abstract class CropBlockFabricMixin
{

    /**
     * Wraps each nextInt(int) call of randomTick. A rule's answer replaces the roll's result, not
     * the roll's bound.
     */
    @WrapOperation(method = "randomTick", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/RandomSource;nextInt(I)I"))
    private int br$growthRoll(RandomSource random, int bound, Operation<Integer> original,
        BlockState state, ServerLevel level, BlockPos pos)
    {
        // A roll of 0 grows the crop; 1 leaves it as it is.
        Boolean grow = FabricHooks.growthDecision(level, pos, state);
        // A null answer means no rule applies, so the vanilla roll stands; otherwise the bound is
        // ignored.
        return grow == null ? original.call(random, bound) : grow ? 0 : 1;
    }

}
