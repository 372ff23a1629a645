/*
 * Keeps a two-block still together and sends player clicks to the entity on its lower half.
 * Placement first checks the space above, then setPlacedBy writes the upper half, and updateShape
 * turns either half to air once its partner is gone. Both click handlers map the clicked half to
 * the lower position with lower(). The upper half has no entity and no ticker, so it only passes
 * clicks on. An item the still can distill goes in one at a time, and an empty hand pulls the
 * spirit out.
 */
package com.garterix.food.brew;

import com.garterix.core.compat.McCompat;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A two-block copper still over a heat source. The lower half holds the still's contents: mead or
 * cider goes in with right-click, an empty hand takes the spirit out. Clicks on the upper half act
 * on the lower one. {@link #LIT} shows a still at work.
 */
public class CopperStillBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /**
     * Sizes are in sixteenths of a block. The lower half is 14 wide and a full block high, and the
     * upper half is a narrower piece, 8 wide and 12 high.
     */
    private static final VoxelShape LOWER_SHAPE = box(1, 0, 1, 15, 16, 15);
    private static final VoxelShape UPPER_SHAPE = box(4, 0, 4, 12, 12, 12);

    public CopperStillBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF, LIT);
    }

    /** Placed only where the block above is free for the upper half. */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos above = context.getClickedPos().above();
        Level level = context.getLevel();
        // Returning null refuses the placement, so the still is never placed above the build limit
        // or under a block that can't be replaced.
        if (level.isOutsideBuildHeight(above) || !level.getBlockState(above).canBeReplaced()) return null;
        // The front faces the placing player, opposite the direction they are looking.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Copies the placed lower state and changes only HALF, so the upper half starts with the
        // same FACING and LIT. UPDATE_ALL notifies neighbours and clients.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    /** Either half left alone turns to air, so breaking one half takes the whole still. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        DoubleBlockHalf half = state.getValue(HALF);
        // A lower half checks only the block above it, and an upper half checks only the block
        // below. If that neighbour is not this block with the other half, this half becomes air.
        // For example, breaking the upper half gives the lower half an UP update that sees air, so
        // the lower half goes too.
        if (direction == (half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN)
                && !(neighbourState.is(this) && neighbourState.getValue(HALF) != half)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? LOWER_SHAPE : UPPER_SHAPE;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /** Only the lower half carries the still's entity. */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? new CopperStillBlockEntity(pos, state) : null;
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                             BlockEntityType<T> type) {
        // Returns no ticker on the client or for any other entity type, so serverTick runs only on
        // the server, for the lower half's still entity.
        if (level.isClientSide() || type != FoodBlockEntities.COPPER_STILL.get()) return null;
        return (l, p, s, be) -> CopperStillBlockEntity.serverTick(l, p, s, (CopperStillBlockEntity) be);
    }

    private static BlockPos lower(BlockState state, BlockPos pos) {
        // Maps a click on either half to the lower half, which is where the entity sits.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // If food is disabled or the item can't be distilled, the click falls through to
        // useWithoutItem, so holding such an item can still take out spirit.
        if (!FoodConfig.ENABLED.isTrue() || !CopperStillBlockEntity.distillable(stack)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        BlockPos base = lower(state, pos);
        // On the client, or when the lower half has no still entity, the click reports success and
        // changes nothing; the server does the real work.
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(base) instanceof CopperStillBlockEntity still)) {
            return InteractionResult.SUCCESS;
        }
        // One bottle per click; the stack is charged only once the still took it.
        if (!still.insert(stack.copyWithCount(1))) return InteractionResult.FAIL;
        stack.consume(1, player);
        // The sound plays at the lower half even when the upper half was clicked.
        server.playSound(null, base, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        BlockPos base = lower(state, pos);
        if (!(level instanceof ServerLevel) || !(level.getBlockEntity(base) instanceof CopperStillBlockEntity still)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack spirit = still.takeOutput();
        // An empty still returns PASS, so the click is not counted as used.
        if (spirit.isEmpty()) return InteractionResult.PASS;
        // add shrinks spirit by the amount that fits, so only the part the inventory could not
        // take is passed to McCompat.drop.
        if (!player.getInventory().add(spirit)) McCompat.drop(player, spirit, false);
        return InteractionResult.SUCCESS_SERVER;
    }
}
