// Stand-in for Minecraft's net.minecraft.world.item.StandingAndWallBlockItem, written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

/**
 * An item that places a standing block, or its wall form against a side: the directions the player looks
 * along are tried in turn (the standing form for the attachment direction, the wall form for the sides) and
 * the first form that can stay there is placed.
 */
public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Item.Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        Item.BY_BLOCK.put(wallBlock, this);
    }

    @Override
    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        BlockState wallState = wallBlock.getStateForPlacement(context);
        for (Direction direction : context.getNearestLookingDirections()) {
            if (direction == attachmentDirection.getOpposite()) continue;
            BlockState state = direction == attachmentDirection ? getBlock().getStateForPlacement(context) : wallState;
            if (state != null && state.canSurvive(context.getLevel(), context.getClickedPos())) {
                return canPlace(context, state) ? state : null;
            }
        }
        return null;
    }
}
