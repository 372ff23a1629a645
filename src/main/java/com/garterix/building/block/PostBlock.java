package com.garterix.building.block;

import com.garterix.habitat.TimberBeamBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Le poteau de charpente : debout, il porte ce qui pèse dessus ; couché, c'est une poutre.
 */
public class PostBlock extends TimberBeamBlock {

	/**
	 * Shape and placement are the habitat timber beam's: the axis follows the clicked face.
	 */
	public PostBlock(BlockBehaviour.Properties properties) {
		// Nothing is added, so any change to TimberBeamBlock changes posts as well.
		super(properties);
	}
}
