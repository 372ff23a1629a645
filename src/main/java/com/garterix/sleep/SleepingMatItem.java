package com.garterix.sleep;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Item of a two-part sleeping mat. The foot is set without neighbour updates, so it does not
 * break for want of its head before the block has placed that half.
 */
public class SleepingMatItem extends BlockItem {

    public SleepingMatItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * Replaces the default placement flags. The head half follows later, in
     * SleepingMatBlock.setPlacedBy.
     */
    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        // 26 = send to clients, skip neighbour reactions, keep the known shape.
        return context.getLevel().setBlock(context.getClickedPos(), state, 26);
    }
}
