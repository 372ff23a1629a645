package com.garterix.weather.collect;

import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/** A heavy wooden shutter closing a window against a storm. It opens and
 *  closes by hand or by redstone like an oak trapdoor. */
public class StormShutterBlock extends TrapDoorBlock {
    public StormShutterBlock(BlockBehaviour.Properties p) {
        // The oak block set gives the sounds and the hand and redstone opening of an oak trapdoor.
        super(BlockSetType.OAK, p);
    }
}
