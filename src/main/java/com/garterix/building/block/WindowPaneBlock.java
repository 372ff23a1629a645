package com.garterix.building.block;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Le petit-bois des fenêtres, qui se raccorde comme les barreaux de fer.
 */
public class WindowPaneBlock extends IronBarsBlock {

	/**
	 * Connection and shape rules are inherited unchanged from iron bars.
	 */
	public WindowPaneBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
