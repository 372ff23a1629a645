/*
 * Gives a carcass a shape set by its size and hands every click to ButcherHandler. Both the item
 * path and the empty-hand path end in butcher. butcher checks the two config switches and lets the
 * client report success. On the server it passes the player, level, position, state, this block,
 * the carcass entity and the tool to ButcherHandler.interact.
 */
package com.garterix.food.butcher;

import com.garterix.food.FoodConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A dead animal lying on the ground, of one of three sizes. Clicking it with a blade (or a bare
 * hand, for the first steps) works it through the {@link ButcherStep}s; {@link #STAGE} is the
 * ordinal of the next step.
 */
public class CarcassBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * The range runs from 0 to the last ButcherStep ordinal, so every step's ordinal is a legal
     * value. Adding or removing steps changes which values are allowed.
     */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, ButcherStep.values().length - 1);

    private final VoxelShape shape;

    public CarcassBlock(CarcassSize size, BlockBehaviour.Properties properties) {
        super(properties);
        // The shape is picked once per block instance from its size, so every state of one block
        // shares the same outline.
        this.shape = switch (size) {
            case SMALL -> box(3, 0, 3, 13, 5, 13);
            case MEDIUM -> box(1, 0, 1, 15, 8, 15);
            case LARGE -> box(0, 0, 0, 16, 12, 16);
        };
        // A new carcass starts at stage 0, which is the first step.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(STAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, STAGE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CarcassBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        return butcher(state, level, pos, player, stack);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // An empty hand is passed as ItemStack.EMPTY, so the handler sees no tool.
        return butcher(state, level, pos, player, ItemStack.EMPTY);
    }

    private InteractionResult butcher(BlockState state, Level level, BlockPos pos, Player player, ItemStack tool) {
        // If either switch is off, PASS leaves the click for other handling.
        if (!FoodConfig.ENABLED.isTrue() || !FoodConfig.BUTCHERING_ENABLED.isTrue()) return InteractionResult.PASS;
        // On the client, or when there is no carcass entity at pos, the click reports success with
        // no change. Only the server runs the butchering.
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer serverPlayer)
                || !(level.getBlockEntity(pos) instanceof CarcassBlockEntity carcass)) {
            return InteractionResult.SUCCESS;
        }
        // Whatever the handler returns becomes the result of the click.
        return ButcherHandler.interact(serverPlayer, server, pos, state, this, carcass, tool);
    }
}
