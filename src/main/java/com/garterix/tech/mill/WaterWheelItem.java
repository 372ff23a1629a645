package com.garterix.tech.mill;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The wheel is a 3×3 ring around its hub block. When the ring does not fit
 * at the clicked position but does one block up, the hub is placed there
 * instead, still facing the player.
 */
public class WaterWheelItem extends BlockItem {

    public WaterWheelItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Nullable
    @Override
    public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        BlockState state = getBlock().defaultBlockState()
                .setValue(WaterWheelBlock.FACING, context.getHorizontalDirection());
        // The clicked spot is preferred whenever the ring fits there.
        if (WaterWheelBlock.roomFor(context.getLevel(), pos, state)) {
            return context;
        }
        // Try the position one block up.
        BlockPos above = pos.above();
        // The hub block itself must be replaceable one block up, as roomFor checks only the ring.
        if (context.getLevel().getBlockState(above).canBeReplaced()
                && WaterWheelBlock.roomFor(context.getLevel(), above, state)) {
            // Falling back to the unchanged context lets getStateForPlacement refuse and show the
            // no-room message.
            return BlockPlaceContext.at(context, above, Direction.UP);
        }
        return context;
    }
}
