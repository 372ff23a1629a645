/*
 * Implements a two-block banner whose halves are told apart by HALF. Placement needs room above
 * and a sturdy floor. setPlacedBy then adds the upper half and writes the placer's tribe id and
 * colour into each half's block entity. updateShape keeps the pair together: a half that loses its
 * partner, or a lower half that loses its support, turns to air, and that change then reaches the
 * other half. playerWillDestroy covers breaking the top in creative.
 */
package com.garterix.tribe.block;

import com.garterix.tribe.TribeManager;
import com.garterix.tribe.data.Tribe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A two-block-high camp banner on a pole. Set down by a tribe member, it takes the tribe's
 * colour ({@link CampBannerBlockEntity}, on both halves, which the client tints). Breaking either
 * half takes both, and only the lower half drops.
 */
public class CampBannerBlock extends Block implements EntityBlock {
    /**
     * LOWER is the half at the clicked position; UPPER sits one block above it.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    /**
     * A 4-by-4-pixel pole, centred and full height, used for both halves.
     */
    private static final VoxelShape SHAPE = Block.box(6, 0, 6, 10, 16, 10);

    public CampBannerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is the lower half, because placement returns defaultBlockState().
        registerDefaultState(stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The upper half needs only its own lower half directly beneath it.
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockState below = level.getBlockState(pos.below());
            return below.is(this) && below.getValue(HALF) == DoubleBlockHalf.LOWER;
        }
        BlockPos below = pos.below();
        // The lower half needs a sturdy top face on the block below.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        // Checks the upper half's spot first: it must be under the world's max Y and replaceable,
        // or placement is refused.
        if (pos.getY() >= level.getMaxY() || !level.getBlockState(pos.above()).canBeReplaced(context)) {
            return null;
        }
        // Returning null cancels the placement.
        return canSurvive(defaultBlockState(), level, pos) ? defaultBlockState() : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The upper half is placed here, before the tribe loop, so that its block entity exists
        // when the loop looks it up.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        // The banner shows the colour of the placer's tribe; a tribeless placer leaves it undyed.
        Tribe tribe = placer instanceof ServerPlayer player ? TribeManager.tribeOf(player) : null;
        if (tribe != null) {
            // Both halves get a block entity, since newBlockEntity makes one for any state, so
            // each must be given the tribe.
            for (BlockPos half : new BlockPos[] {pos, pos.above()}) {
                if (level.getBlockEntity(half) instanceof CampBannerBlockEntity banner) {
                    banner.setTribe(tribe.id(), tribe.color());
                }
            }
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // For LOWER looking UP, or UPPER looking DOWN, the neighbour is the partner. For example,
        // if the block above a lower half becomes air, it fails is(this), so the lower half turns
        // to air too.
        DoubleBlockHalf half = state.getValue(HALF);
        // Each half goes with its partner: the lower one looks up, the upper one looks down.
        if (direction.getAxis() == Direction.Axis.Y
                && (half == DoubleBlockHalf.LOWER) == (direction == Direction.UP)) {
            return neighbourState.is(this) && neighbourState.getValue(HALF) != half
                    ? state : Blocks.AIR.defaultBlockState();
        }
        // A lower half whose floor is gone breaks even while its upper partner remains; the upper
        // half then follows through the partner check.
        if (half == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative, the lower half is removed without drops when the upper half is broken.
        if (!level.isClientSide() && player.isCreative() && state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            // Only a matching lower half is removed, so a different block below the upper half is
            // left alone.
            BlockPos below = pos.below();
            BlockState lower = level.getBlockState(below);
            if (lower.is(this) && lower.getValue(HALF) == DoubleBlockHalf.LOWER) {
                // UPDATE_SUPPRESS_DROPS keeps the lower half from dropping, so the creative break
                // yields no item.
                level.setBlock(below, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Created for both halves, which is why setPlacedBy tints two entities.
        return new CampBannerBlockEntity(pos, state);
    }
}
