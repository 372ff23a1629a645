/*
 * Routes the fire block's behaviour through the mod's fire rules. Each fire tick sits between
 * FireSpread.beginTick and endTick, and the ignite odds that vanilla computes are passed to
 * FireSpread for adjusting. Building a new aged fire state, in tick or in checkBurnOut, can be
 * blocked by WildfireLimiter. Removing a burned-out block goes through AshResidue instead of
 * vanilla's direct removal.
 */
package com.garterix.mixin;

import com.garterix.fire.spread.AshResidue;
import com.garterix.fire.spread.FireSpread;
import com.garterix.fire.spread.WildfireLimiter;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The fire block's tick, spread odds and burning out, handed to the fire spread rules.
 */
@Mixin(FireBlock.class)
public abstract class FireBlockMixin {

    /**
     * HEAD runs before any vanilla tick logic, so beginTick comes before the odds queries and fire
     * placements made later in the same tick.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void br$beginTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        FireSpread.beginTick(level, pos);
    }

    /**
     * RETURN injects at each return point of tick, so endTick pairs with beginTick on every normal
     * exit. An exception thrown out of tick bypasses it.
     */
    @Inject(method = "tick", at = @At("RETURN"))
    private void br$endTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        FireSpread.endTick();
    }

    /**
     * Targets the two-argument overload by its descriptor. Vanilla's computed odds go in, and
     * FireSpread's result replaces them.
     */
    @ModifyReturnValue(method = "getIgniteOdds(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;)I", at = @At("RETURN"))
    private int br$igniteOdds(int odds, LevelReader level, BlockPos pos) {
        return FireSpread.modifyIgniteOdds(odds, level, pos);
    }

    /** A new fire about to be placed where the chunk already burns too much keeps the block that is there. */
    @WrapOperation(method = {"tick", "checkBurnOut"}, at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/level/block/FireBlock;getStateWithAge(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;I)Lnet/minecraft/world/level/block/state/BlockState;"))
    private BlockState br$smother(FireBlock fire, LevelReader level, BlockPos pos, int age, Operation<BlockState> original) {
        // When the limiter smothers, the block already at pos is returned, so the caller sets the
        // state that is already there. On a non-server level, or when the limiter allows, vanilla
        // builds its aged fire state as usual.
        return level instanceof ServerLevel server && WildfireLimiter.shouldSmother(server, pos)
                ? level.getBlockState(pos) : original.call(fire, level, pos, age);
    }

    @WrapOperation(method = "checkBurnOut", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/level/Level;removeBlock(Lnet/minecraft/core/BlockPos;Z)Z"))
    private boolean br$burnOut(Level level, BlockPos pos, boolean moved, Operation<Boolean> original) {
        // AshResidue receives the original removal as an operation and decides whether to call it
        // and what boolean to report back.
        return AshResidue.burnOut(level, pos, moved, original);
    }
}
