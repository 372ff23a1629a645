/*
 * Ash state pairs a layer count from 1 to MAX_LAYERS with a HOT flag. The block shape grows two
 * pixels per layer. A pile survives only on a sturdy top face and becomes air on any neighbour
 * update once that check fails. Clicking a pile that is not full with an ash item passes
 * canBeReplaced, and getStateForPlacement then adds one layer and keeps the existing HOT value.
 * Only hot ash receives random ticks, and the first one cools it for good.
 */
package com.garterix.fire.spread;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Ash left where something burned: one to {@link #MAX_LAYERS} thin layers, like snow. Fresh
 * ash is {@link #HOT} and cools on random ticks; ash piles placed on ash add a layer.
 */
public class AshBlock extends Block {
    public static final int MAX_LAYERS = 4;
    /**
     * Ranges from 1 to MAX_LAYERS; there is no zero-layer state, so a pile leaves as a whole.
     */
    public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, MAX_LAYERS);
    public static final BooleanProperty HOT = BooleanProperty.create("hot");

    public AshBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Ash placed on a fresh spot starts as one cold layer, because getStateForPlacement
        // returns this default there.
        registerDefaultState(defaultBlockState().setValue(LAYERS, 1).setValue(HOT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LAYERS, HOT);
    }

    /**
     * A full pile of 4 layers is 8 pixels tall, half a block.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Two pixels per layer.
        return Block.box(0, 0, 0, 16, state.getValue(LAYERS) * 2, 16);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Rechecks on every neighbour change, not only from below; a pile whose supporting block
        // loses its sturdy top face becomes air.
        return !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // Another ash pile adds a layer until the block is full; anything else replaces a single
        // layer only.
        if (context.getItemInHand().is(asItem()) && state.getValue(LAYERS) < MAX_LAYERS) {
            // For example, a 2-layer pile clicked with ash becomes the placement target and grows
            // to 3.
            return true;
        }
        // At 4 layers even an ash item cannot replace it, so the click does not stack onto a full
        // pile.
        return state.getValue(LAYERS) == 1;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
        if (existing.is(this)) {
            // Math.min keeps the value inside the property range even if this is reached with a
            // full pile.
            return existing.setValue(LAYERS, Math.min(MAX_LAYERS, existing.getValue(LAYERS) + 1));
        }
        return defaultBlockState();
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Only hot ash has anything to do.
        return state.getValue(HOT);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(HOT)) {
            // Cooling is one-way; once HOT is false, isRandomlyTicking stops further random ticks.
            level.setBlock(pos, state.setValue(HOT, false), Block.UPDATE_CLIENTS);
        }
    }
}
