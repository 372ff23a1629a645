package com.garterix.building.block;

import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * Le volet, qui se comporte comme une trappe.
 */
public class ShutterBlock extends TrapDoorBlock {

	/**
	 * All behaviour comes from the trapdoor; the block set type sets its sounds and who may open
	 * it.
	 */
	public ShutterBlock(BlockSetType type, BlockBehaviour.Properties properties) {
		super(type, properties);
	}
}
