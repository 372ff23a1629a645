package com.garterix.tech.mill;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A box of wooden gears: passes mill power on to all six sides, to turn a corner or go down. */
public class GearboxBlock extends Block implements KineticBlock {

    public GearboxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean connects(BlockState state, Direction side) {
        // Every face connects, which is what lets power turn a corner or go down.
        return true;
    }

    @Override
    public boolean transmits() {
        return true;
    }
}
