package com.garterix.sleep.block;

import com.garterix.sleep.SleepQuality;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A straw-stuffed mattress: a little better than a bedroll. */
public class StrawMattressBlock extends SleepingMatBlock {

    public StrawMattressBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public SleepQuality.Bedding bedding() {
        return SleepQuality.Bedding.STRAW_MATTRESS;
    }
}
