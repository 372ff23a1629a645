package com.garterix.physics.gravity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A pile of broken rock or earth, 1 to 3 layers high ({@link #LAYERS}), of one
 * {@link RubbleMaterial}. It falls like gravel. A player adds a layer by placing the same rubble
 * on it (up to 3); a falling block may land in its place: the pile is then handed to
 * {@link Debris}, which merges it with falling rubble or spills it beside the block that took
 * its place. Landing and breaking after a fall go to {@link Debris} as well.
 */
public class RubbleBlock extends FallingBlock {
    /**
     * The range is 1..3, and getShape indexes SHAPES by LAYERS - 1, so both must change together.
     */
    public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, 3);

    /** Four sixteenths per layer. */
    private static final VoxelShape[] SHAPES = {
            box(0, 0, 0, 16, 4, 16),
            box(0, 0, 0, 16, 8, 16),
            box(0, 0, 0, 16, 12, 16)};

    private final RubbleMaterial material;

    public RubbleBlock(RubbleMaterial material, BlockBehaviour.Properties properties) {
        super(properties);
        this.material = material;
        // A freshly placed or fallen pile is one layer unless a state says otherwise.
        registerDefaultState(stateDefinition.any().setValue(LAYERS, 1));
    }

    public RubbleMaterial material() {
        return material;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LAYERS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One layer picks SHAPES[0], 4 sixteenths tall; three layers pick SHAPES[2], 12
        // sixteenths.
        return SHAPES[state.getValue(LAYERS) - 1];
    }

    /** Whether an item of this block may add a layer to the heap; any item of it by default. */
    protected boolean stacks(BlockState heaped, ItemStack incoming) {
        // Subclasses may narrow which stacks can heap; the item check and the 3-layer cap are
        // applied before this.
        return true;
    }

    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        ItemStack stack = context.getItemInHand();
        if (stack.isEmpty()) {
            // No item: a falling block is landing here. The pile is handed over to Debris, which
            // merges it on landing or puts it back beside on the next tick.
            if (context.getLevel() instanceof ServerLevel level) {
                Debris.buried(level, context.getClickedPos(), state);
            }
            // Returning true lets the falling block take the place once the pile is handed over.
            // This also happens on the client, where nothing is handed over.
            return true;
        }
        // Only this block's own item stacks. At 3 layers the pile is no longer replaceable, so the
        // placement goes to the neighbouring space instead.
        return stack.is(asItem()) && state.getValue(LAYERS) < 3 && stacks(state, stack);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
        if (existing.is(this)) {
            // The min is a guard only, since canBeReplaced already refuses a full pile. Two layers
            // become three.
            return existing.setValue(LAYERS, Math.min(3, existing.getValue(LAYERS) + 1));
        }
        // A new pile in an empty space takes the default single layer.
        return super.getStateForPlacement(context);
    }

    /**
     * Falling-block callback; only the server side is forwarded.
     */
    public void onLand(Level level, BlockPos pos, BlockState state, BlockState replaced, FallingBlockEntity entity) {
        if (level instanceof ServerLevel server) {
            Debris.landed(server, pos, state, replaced, entity);
        }
    }

    /**
     * Falling-block callback; only the server side is forwarded, and the block's position is not
     * passed on.
     */
    public void onBrokenAfterFall(Level level, BlockPos pos, FallingBlockEntity entity) {
        if (level instanceof ServerLevel server) {
            Debris.broken(server, entity);
        }
    }

    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
        // This forces full alpha onto the material's colour, so 0x808080 becomes 0xFF808080.
        return 0xFF000000 | material.dustColor();
    }
}
