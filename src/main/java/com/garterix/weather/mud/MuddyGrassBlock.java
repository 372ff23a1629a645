package com.garterix.weather.mud;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Grass soaked by long rain. Placed by {@link MudConverter} and dried back
 *  into grass there; {@link MudEffects} dirties the boots walking on it. */
public class MuddyGrassBlock extends Block {
    /**
     * Behaves as a plain block; wetting and drying happen in MudConverter.
     */
    public MuddyGrassBlock(BlockBehaviour.Properties p) {
        // Hardness, sound and the rest come only from the properties passed in.
        super(p);
    }
}
