// Stand-in for Minecraft's net.minecraft.world.item.DoubleHighBlockItem, written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** An item for a two-high block (a door): the block above is cleared (keeping its water) before the lower half goes in. */
public class DoubleHighBlockItem extends BlockItem {
    public DoubleHighBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        Level level = context.getLevel();
        BlockPos above = context.getClickedPos().above();
        level.setBlock(above, level.getFluidState(above).createLegacyBlock(), Block.UPDATE_ALL_IMMEDIATE | Block.UPDATE_KNOWN_SHAPE);
        return super.placeBlock(context, state);
    }
}
