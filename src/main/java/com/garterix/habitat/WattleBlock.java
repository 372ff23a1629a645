package com.garterix.habitat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Woven rods, not yet daubed. The panel lies across the builder's line of sight; daub spread on
 * it turns it into wattle and daub.
 */
public class WattleBlock extends Block {

    /** Horizontal axis the rods run along. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public WattleBlock(BlockBehaviour.Properties props) {
        super(props);
        // X is only the registered default; placement always sets the axis from the look
        // direction.
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    // Looking south (or north), the rods run east-west: the axis is the one beside the player.
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Facing east, the clockwise turn is south, so the axis is Z and the rods run north-south
        // across the view.
        return defaultBlockState().setValue(AXIS, ctx.getHorizontalDirection().getClockWise().getAxis());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // A quarter turn either way swaps the two horizontal axes; a half turn keeps them.
        if (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90) {
            return state.setValue(AXIS, state.getValue(AXIS) == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
        }
        return state;
    }

    /** Daub spread on the wattle makes wattle and daub, whatever the side it is spread from. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Any item other than daub gets the default block handling.
        if (!stack.is(HabitatItems.DAUB.get())) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // Only the server changes the block; the client answers SUCCESS so the arm swings.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        // The default wattle-and-daub state is placed, so this panel's AXIS is not carried over.
        // UPDATE_ALL tells neighbours and clients.
        level.setBlock(pos, HabitatBlocks.WATTLE_AND_DAUB.get().defaultBlockState(), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.MUD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
        // One daub per panel, charged only after the block has been swapped.
        stack.consume(1, player);
        // The advancement fires on every daubing, not just the first.
        HabitatTriggers.DAUBED.get().trigger(serverPlayer);
        return InteractionResult.SUCCESS_SERVER;
    }
}
