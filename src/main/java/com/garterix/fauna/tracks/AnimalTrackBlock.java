package com.garterix.fauna.tracks;

import com.garterix.fauna.FaunaConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A patch of ground holding prints in its {@link TrackBlockEntity}, drawn by the track renderer.
 * The block ages one level every {@link FaunaConfig#TRACK_AGE_MINUTES} (one minute in rain) and
 * vanishes once past its oldest age.
 */
public class AnimalTrackBlock extends Block implements EntityBlock {
    /** Age of the whole patch, 0 (fresh) to 3 (old); each print adds its own extra age on top. */
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    /**
     * Must equal the top of AGE, since AGE_3 stops at 3. tick() removes the block once it reaches
     * this age.
     */
    public static final int MAX_AGE = 3;

    /**
     * A full square, one pixel high.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

    public AnimalTrackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Only the block entity renderer draws the prints.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TrackBlockEntity(pos, state);
    }

    /** Ticks until the next age level: the configured minutes, or one minute under rain. */
    private static int ageTicks(Level level, BlockPos pos) {
        double minutes = level.isRainingAt(pos) ? 1.0 : FaunaConfig.TRACK_AGE_MINUTES.getDouble();
        // A minute is 1200 ticks, so 5 minutes gives 6000 ticks and rain gives 1200. The 20-tick
        // floor keeps a zero, tiny or negative setting from rescheduling at once.
        return Math.max(20, (int) (minutes * 1200));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Only a fresh track starts the ageing loop; its own age changes reschedule from tick().
        if (!oldState.is(this)) {
            level.scheduleTick(pos, this, ageTicks(level, pos));
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        // Ages 0, 1, 2 and 3 each last one interval, so a patch lives four intervals: 24000 ticks
        // at 5 minutes without rain.
        if (age >= MAX_AGE) {
            // The block entity and its prints go with the block.
            level.removeBlock(pos, false);
            return;
        }
        // This updates clients only; neighbours are not notified. The block stays the same, so
        // onPlace schedules no second tick.
        level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
        // Prints already carrying extra age fall off as the patch itself gets older.
        if (level.getBlockEntity(pos) instanceof TrackBlockEntity track) {
            track.prune(age + 1);
        }
        // Rain is checked again at each step, so a shower speeds up the remaining ages.
        level.scheduleTick(pos, this, ageTicks(level, pos));
    }
}
