/*
 * Calls the wrapped removal first, then, only if it succeeded and fire is enabled, rolls a chance
 * picked from the burnt block's tags and may put one hot ash layer where the block stood.
 */
package com.garterix.fire.spread;

import com.garterix.fire.FireBlocks;
import com.garterix.fire.FireConfig;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wraps the removal of a block burnt away by fire: after the block is gone, sometimes
 * leaves a hot ash layer in its place. The chance depends on what burned.
 */
public final class AshResidue {

    private AshResidue() {}

    public static boolean burnOut(
            final Level level,
            final BlockPos pos,
            final boolean moved,
            final Operation<Boolean> original) {
        // Read before the original call, so the chance is judged by the block that burned rather
        // than by what is left afterwards.
        final BlockState burnt = level.getBlockState(pos);
        final boolean result = original.call(level, pos, moved);
        if (!result || !FireConfig.ENABLED.isTrue()) {
            return result;
        }
        final float chance;
        // Leaves are tested first, so a block carrying both a leaves tag and a wood tag gets 0.10.
        if (burnt.is(BlockTags.LEAVES)) {
            chance = 0.10F;
        } else if (burnt.is(BlockTags.LOGS)
                || burnt.is(BlockTags.PLANKS)
                || burnt.is(BlockTags.WOODEN_FENCES)) {
            chance = 0.25F;
        } else {
            chance = 0.15F;
        }
        // nextFloat lies in [0, 1), so a burnt log leaves ash about one time in four.
        if (level.getRandom().nextFloat() >= chance) {
            return true;
        }
        final BlockState ash =
                FireBlocks.ASH.get()
                        .defaultBlockState()
                        .setValue(AshBlock.LAYERS, 1)
                        .setValue(AshBlock.HOT, true);
        if (ash.canSurvive(level, pos)) {
            level.setBlock(pos, ash, Block.UPDATE_ALL);
        }
        // The removal itself succeeded, so true is returned whether or not ash was placed.
        return true;
    }
}
