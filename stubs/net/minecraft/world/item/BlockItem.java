// Stand-in for Minecraft's net.minecraft.world.item.BlockItem, written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class BlockItem extends Item {
    /** Asked after a block is placed from an item; false undoes the placement (the loader's place event). */
    public interface PlaceCheck { boolean allow(Level level, BlockPos pos, BlockState placed, BlockState placedAgainst, @Nullable Entity entity); }

    /** Set by the host to post its loader's place event; allows everything by default. */
    public static PlaceCheck PLACE_CHECK = (level, pos, placed, placedAgainst, entity) -> true;

    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Item.BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /**
     * Puts the block's placement state into the level and uses up one item: the state must be able to stay
     * where it goes and no entity may stand in its way; the placed block is then told who placed it.
     */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockPlaceContext placing = updatePlacementContext(context);
        if (placing == null) return InteractionResult.FAIL;
        BlockState state = getPlacementState(placing);
        if (state == null) return InteractionResult.FAIL;
        BlockPos pos = placing.getClickedPos();
        Level level = placing.getLevel();
        BlockState before = level.getBlockState(pos);
        if (!placeBlock(placing, state)) return InteractionResult.FAIL;
        Player player = placing.getPlayer();
        ItemStack stack = placing.getItemInHand();
        BlockState placed = level.getBlockState(pos);
        if (placed.is(state.getBlock())) {
            placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
        }
        BlockState against = level.getBlockState(pos.relative(placing.getClickedFace().getOpposite()));
        if (!PLACE_CHECK.allow(level, pos, placed, against, player)) {
            level.setBlock(pos, before, Block.UPDATE_ALL);
            return InteractionResult.FAIL;
        }
        // Minecraft also copies the item's block-entity data, plays the place sound and sends a
        // place game event here; this stub does none of these.
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }

    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        return context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL_IMMEDIATE);
    }

    /** Whether the state may go at the context's position: it survives there and no building-blocking entity is in the way. */
    protected boolean canPlace(BlockPlaceContext context, BlockState state) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (mustSurvive() && !state.canSurvive(level, pos)) return false;
        VoxelShape shape = state.getCollisionShape(level, pos);
        if (shape.isEmpty()) return true;
        for (AABB box : shape.toAabbs()) {
            if (!level.getEntities((Entity) null, box.move(pos), e -> e.blocksBuilding && !e.isSpectator() && !e.isRemoved()).isEmpty()) return false;
        }
        return true;
    }

    protected boolean mustSurvive() {
        return true;
    }

    public @Nullable BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        return context;
    }

    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        return state != null && canPlace(context, state) ? state : null;
    }

    @Override
    public String getDescriptionId() {
        return super.getDescriptionId();
    }
}
