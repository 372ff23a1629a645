package com.garterix.building.block;

import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * La porte à barres et écharpe, qui se comporte comme une porte de bois.
 */
public class BracedDoorBlock extends DoorBlock {

	/**
	 * All behaviour comes from the door; the block set type sets its sounds and who may open it.
	 */
	public BracedDoorBlock(BlockSetType type, BlockBehaviour.Properties properties) {
		// Both arguments pass straight through, so whether a hand opens the door depends on the
		// type given.
		super(type, properties);
	}
}
