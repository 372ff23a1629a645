/*
 * A sleeping mat block that differs from its base only in overriding bedding() to report bedroll
 * bedding.
 */
package com.garterix.sleep.block;

import com.garterix.sleep.SleepQuality;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A rolled-out bedroll: sleep anywhere, at bedroll quality. */
public class BedrollBlock extends SleepingMatBlock {

    public BedrollBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public SleepQuality.Bedding bedding() {
        return SleepQuality.Bedding.BEDROLL;
    }
}
