/*
 * Places a trough that faces its placer and carries a FeedingTroughBlockEntity holding the ration
 * count. Using a feed item on it asks the block entity to add that item's rations. The block
 * entity then updates FILL, which drives the block's look.
 */
package com.garterix.fauna.husbandry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Feeding trough: right-click with feed to fill it with rations. FILL shows how full it is.
 */
public class FeedingTroughBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Set only by the block entity from its ration count, never by player actions on the block
     * itself.
     */
    public static final IntegerProperty FILL = IntegerProperty.create("fill", 0, 3);

    /**
     * Seven pixels high. SHAPE_X spans the full X width and 3 to 13 on Z, and SHAPE_Z is the same
     * shape turned a quarter turn.
     */
    private static final VoxelShape SHAPE_X = Block.box(0, 0, 3, 16, 7, 13);
    private static final VoxelShape SHAPE_Z = Block.box(3, 0, 0, 13, 7, 16);

    public FeedingTroughBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(FILL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, FILL);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces opposite the placer's look direction, so the trough faces the player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        // The trough runs crosswise to its facing. A north-facing trough is on the Z axis and gets
        // SHAPE_X, which is long along X.
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHAPE_X : SHAPE_Z;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FeedingTroughBlockEntity(pos, state);
    }

    /**
     * Feed fills the trough; anything else falls through to the empty-hand interaction.
     */
    @Override
    protected net.minecraft.world.InteractionResult useItemOn(net.minecraft.world.item.ItemStack stack,
            BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player,
            net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        // Items worth no rations hand control to the empty-hand interaction.
        int rations = FeedingTroughBlockEntity.rationsOf(stack);
        if (rations <= 0) {
            return net.minecraft.world.InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // Only the server with a ServerPlayer changes anything. The client falls through to
        // SUCCESS below without touching the trough.
        if (level.getBlockEntity(pos) instanceof FeedingTroughBlockEntity trough
                && player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
            // add is all or nothing. A hay block worth 9 is refused at 60 rations even though 4
            // more would fit.
            if (!trough.add(rations)) {
                serverPlayer.sendOverlayMessage(net.minecraft.network.chat.Component
                        .translatable("message.brutally_realistic.husbandry.trough_full"));
                return net.minecraft.world.InteractionResult.FAIL;
            }
            // One item is used up however many rations it gave.
            stack.consume(1, player);
            level.playSound(null, pos, net.minecraft.sounds.SoundEvents.GRASS_PLACE,
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 1.0f);
            // Shows the updated ration count against CAPACITY.
            serverPlayer.sendOverlayMessage(net.minecraft.network.chat.Component.translatable(
                    "overlay.brutally_realistic.feeding_trough", trough.rations(), FeedingTroughBlockEntity.CAPACITY));
            return net.minecraft.world.InteractionResult.SUCCESS_SERVER;
        }
        return net.minecraft.world.InteractionResult.SUCCESS;
    }

}
