/*
 * Fills a waterlogged trap with fish over time, storing the count in the block state's FISH
 * property and the elapsed ticks in the entity. Each fish takes at least TICKS_PER_FISH ticks,
 * after which the counter resets, and filling stops at three fish or when the trap is not
 * waterlogged.
 */
package com.garterix.food.fishing;

import com.garterix.food.FoodBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A fish trap. While it sits waterlogged, it fills with fish — one roughly every
 * {@link #TICKS_PER_FISH} ticks (plus a random delay), up to three. Left unharvested it simply waits.
 */
public class FishTrapBlockEntity extends BlockEntity {

    public static final int TICKS_PER_FISH = 4000;

    private int ticks;

    public FishTrapBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.FISH_TRAP.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FishTrapBlockEntity be) {
        // The tick counter is kept while paused, so progress resumes when the trap is waterlogged
        // again or emptied below three.
        if (!state.getValue(FishTrapBlock.WATERLOGGED) || state.getValue(FishTrapBlock.FISH) >= 3) {
            return;
        }
        be.ticks++;
        // The random margin is re-rolled every tick, so from 4000 ticks each tick may succeed, and
        // at 4999 success is certain.
        if (be.ticks >= TICKS_PER_FISH + level.getRandom().nextInt(1000)) {
            be.ticks = 0;
            level.setBlock(pos, state.setValue(FishTrapBlock.FISH, state.getValue(FishTrapBlock.FISH) + 1), Block.UPDATE_ALL);
            be.setChanged();
        } else if (be.ticks % 400 == 0) {
            be.setChanged();
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("ticks", ticks);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ticks = input.getIntOr("ticks", 0);
    }
}
