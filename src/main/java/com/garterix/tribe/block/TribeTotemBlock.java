package com.garterix.tribe.block;

import com.garterix.tribe.TribeActions;
import com.garterix.tribe.TribeBlocks;
import com.garterix.tribe.TribeItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The tribe totem: a column of three parts ({@link #PART}) facing {@link #FACING}. Only the
 * bottom part owns the {@link TribeTotemBlockEntity} holding the tribe; using any part acts on
 * the bottom one. Breaking any part takes the whole column down, and only the bottom drops.
 */
public class TribeTotemBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Each part's ordinal is taken as its height above the bottom block, so the bottom part must
     * come first among the parts.
     */
    public static final EnumProperty<TotemPart> PART = EnumProperty.create("part", TotemPart.class);

    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 16, 13);

    public TribeTotemBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, TotemPart.BOTTOM));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // --- geometry -------------------------------------------------------------------

    /** The bottom block of the column this part belongs to. */
    public static BlockPos bottom(BlockPos pos, BlockState state) {
        // A part with ordinal 2 at y 70 gives its bottom at y 68; the bottom itself gives its own
        // position.
        return pos.below(state.getValue(PART).ordinal());
    }

    /** Sets the three parts from {@code bottom} upwards, all facing {@code facing}. */
    public static void placeAll(Level level, BlockPos bottom, Direction facing) {
        // Overwrites whatever stands there; canPlaceAt is the check for room.
        BlockState template = TribeBlocks.TRIBE_TOTEM.get().defaultBlockState().setValue(FACING, facing);
        for (TotemPart part : TotemPart.VALUES) {
            // Set from the bottom up, so each new part finds the part it expects already below it.
            level.setBlock(bottom.above(part.ordinal()), template.setValue(PART, part), Block.UPDATE_ALL);
        }
    }

    /** Three replaceable blocks, the lowest on a sturdy top face. */
    public static boolean canPlaceAt(Level level, BlockPos bottom) {
        for (TotemPart part : TotemPart.VALUES) {
            if (!level.getBlockState(bottom.above(part.ordinal())).canBeReplaced()) return false;
        }
        // The ground check is on the block under the bottom part only; the parts above stand on
        // the totem.
        return level.getBlockState(bottom.below()).isFaceSturdy(level, bottom.below(), Direction.UP);
    }

    // --- interaction ----------------------------------------------------------------

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other item is handed on to the empty-hand use, so it still runs onTotemUse.
        if (!stack.is(TribeItems.CAMP_BANNER.get())) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // The client also answers SUCCESS so the hand swings, but only the server acts, always on
        // the bottom part.
        if (player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            TribeActions.onBannerOnTotem(serverPlayer, serverLevel, bottom(pos, state));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            TribeActions.onTotemUse(serverPlayer, serverLevel, bottom(pos, state));
        }
        return InteractionResult.SUCCESS;
    }

    // --- breaking: keep the column whole --------------------------------------------

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative, remove the bottom without drops so the rest of the column follows through
        // updateShape.
        if (!level.isClientSide() && player.isCreative() && state.getValue(PART) != TotemPart.BOTTOM) {
            // Without this, a higher part broken in creative lets updateShape take down the
            // bottom, the part that drops, and drop it.
            BlockPos bottom = bottom(pos, state);
            // The bottom may already be gone if the column was broken partway.
            if (level.getBlockState(bottom).is(this)) {
                level.setBlock(bottom, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // The part expected above or below; the bottom has nothing of the totem below, the top
        // nothing above.
        int index = state.getValue(PART).ordinal();
        // The middle part (1) expects 2 above and 0 below; sideways gives -1. The bottom looking
        // down gets -1 and the top looking up gets 3, and the range check skips both.
        int expected = direction == Direction.UP ? index + 1 : direction == Direction.DOWN ? index - 1 : -1;
        if (expected >= 0 && expected < TotemPart.VALUES.length
                && (!neighbourState.is(this) || neighbourState.getValue(PART).ordinal() != expected)) {
            // Turning to air changes this part's own neighbours too, so one gap brings down the
            // whole column.
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    // --- block entity ---------------------------------------------------------------

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One block entity, on the bottom part; the two above are pure shape.
        return state.getValue(PART) == TotemPart.BOTTOM ? new TribeTotemBlockEntity(pos, state) : null;
    }
}
