package com.garterix.fauna.ai;

import com.garterix.food.butcher.CarcassBlockEntity;

import net.minecraft.core.BlockPos;

/**
 * Implemented by animals that eat butcher carcasses in the wild. The {@link ScavengeGoal}
 * handles navigating to the carcass; the implementer applies the actual per-bite effect in
 * {@link #onBite}.
 */
public interface Scavenger {
    /** Ticks between bites. */
    int biteInterval();
    /** Search radius (blocks) for a carcass to scavenge. */
    double scavengeRange();
    /** Whether this animal is currently willing to scavenge. */
    boolean canScavenge();
    /** Apply the per-bite effect at the carcass. */
    void onBite(CarcassBlockEntity carcass, BlockPos pos);
    /** Called once upon reaching the carcass. Default no-op. */
    default void onReachCarcass(BlockPos pos) {}
}
