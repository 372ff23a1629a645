/*
 * Abstract base for full-width terrain blocks made of stacked layers, each layer 2 of 16 pixels
 * tall. Subclasses supply the integer layer property. The constructor builds one shape per layer
 * count, and every shape query looks up that array by the state's layer value. Using the block's
 * own item on an existing block adds one layer, up to the maximum. The block turns to air once its
 * support below fails.
 */
package com.garterix.weather.snow;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Couches de terrain fines (1/8 de bloc par couche), pleines horizontalement.
 * Base partagée des blocs en couches.
 */
public abstract class LayerBlock extends Block {

    /**
     * Must equal the property's upper bound, since the shapes array is sized from it and indexed
     * by the layer value.
     */
    private final int maxLayers;
    /**
     * shapes[i] is the box for i layers; index 0 is empty and only the collision query of a
     * one-layer block reaches it.
     */
    private final VoxelShape[] shapes;

    protected LayerBlock(BlockBehaviour.Properties properties, int maxLayers) {
        super(properties);
        this.maxLayers = maxLayers;
        this.shapes = new VoxelShape[maxLayers + 1];
        for (int i = 0; i <= maxLayers; i++) {
            // Height is i * 2 pixels, so 4 layers give a box 8 high, half a block.
            shapes[i] = i == 0 ? Shapes.empty() : box(0, 0, 0, 16, i * 2.0, 16);
        }
        registerDefaultState(stateDefinition.any().setValue(layersProperty(), 1));
    }

    public abstract IntegerProperty layersProperty();

    public int maxLayers() {
        return maxLayers;
    }

    public int layers(BlockState state) {
        return state.getValue(layersProperty());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Runs from the Block constructor before this class's fields are set, so layersProperty()
        // must not rely on instance fields.
        builder.add(new Property[]{layersProperty()});
    }

    /**
     * Any path type other than LAND is never pathfindable, whatever the depth.
     */
    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Les mobs terrestres marchent dedans jusqu'à 4 couches.
        return type == PathComputationType.LAND && state.getValue(layersProperty()) < 5;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes[state.getValue(layersProperty())];
    }

    /**
     * For a single layer this is shapes[0], so such a block has no collision at all.
     */
    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision une couche plus basse que la forme affichée : on s'enfonce un peu.
        return shapes[state.getValue(layersProperty()) - 1];
    }

    @Override
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        return shapes[state.getValue(layersProperty())];
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes[state.getValue(layersProperty())];
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        return true;
    }

    /**
     * Survives on a full upward collision face, or on a full stack of this same block when
     * maxLayers * 2 reaches 16. That means 8 or more layers; with 4 layers that clause never
     * holds.
     */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        var below = pos.below();
        var belowState = level.getBlockState(below);
        return Block.isFaceFull(belowState.getCollisionShape(level, below), Direction.UP)
                || (belowState.is(this)
                    && belowState.getValue(layersProperty()) == maxLayers
                    && maxLayers * 2 >= 16);
    }

    @Override
    protected BlockState updateShape(
            BlockState state, LevelReader level, ScheduledTickAccess ticks,
            BlockPos pos, Direction direction, BlockPos neighborPos,
            BlockState neighborState, RandomSource random) {
        // Checked on each neighbour change; once support fails the block becomes air instead of
        // keeping its state.
        return !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState()
                : super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        int current = state.getValue(layersProperty());
        // Holding this block's item on a stack that isn't full: placing into its space, or
        // clicking its top face, merges a layer. Clicking a side face does not.
        if (context.getItemInHand().is(asItem()) && current < maxLayers) {
            return !context.replacingClickedOnBlock() || context.getClickedFace() == Direction.UP;
        }
        // Otherwise only a single layer can be replaced by other placements.
        return current == 1;
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        var existing = context.getLevel().getBlockState(context.getClickedPos());
        // Example: 3 layers with a maximum of 4 gives 4; Math.min keeps a full stack at its
        // maximum.
        if (existing.is(this)) {
            return existing.setValue(layersProperty(),
                    Math.min(maxLayers, existing.getValue(layersProperty()) + 1));
        }
        return super.getStateForPlacement(context);
    }
}
