package com.garterix.weather.mud;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Mud that froze over. Placed by {@link MudConverter} when mud sits in
 *  sub-zero air, and turned back into mud there when it warms up. */
public class FrozenMudBlock extends Block {
    /**
     * Behaves as a plain block; all freezing and thawing happens in MudConverter.
     */
    public FrozenMudBlock(BlockBehaviour.Properties p) {
        super(p);
    }
}
