package com.garterix.farming.crops;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

/**
 * Paille de lin étendue pour le rouissage. Rosée et pluie défont peu à peu les tiges : à
 * {@link #AGE} 3 elle est rouie et se casse en fibre de lin (voir sa table de butin).
 */
public class RettingFlaxBlock extends Block
{
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    /**
     * Covers the whole block width and only 3 pixels of height, 3/16 of a block.
     */
    private static final VoxelShape SHAPE = box(0, 0, 0, 16, 3, 16);

    public RettingFlaxBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
        // Freshly laid straw starts at age 0.
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(AGE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        return SHAPE;
    }

    /** La paille se couche dans l'eau pour rouir : ailleurs, elle ne se pose pas. */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context)
    {
        // Water is required at the clicked position; returning null makes the placement fail.
        return context.getLevel().getFluidState(context.getClickedPos()).is(FluidTags.WATER) ? defaultBlockState() : null;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state)
    {
        // Age 3 stops random ticks, so the +1 below never leaves the 0 to 3 range of AGE.
        return state.getValue(AGE) < 3;
    }

    /** La rosée seule rouit lentement (une chance sur quatre) ; pluie ou eau voisine, à chaque tick. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random)
    {
        // Each tick ages the straw when wet, so 3 ticks take it from 0 to 3. Dry, it ages on one
        // tick in four, about 12 ticks on average.
        if (wet(level, pos) || random.nextInt(4) == 0)
        {
            // Only clients are updated; neighbours are not notified of the age change.
            level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), Block.UPDATE_CLIENTS);
        }
    }

    private static boolean wet(ServerLevel level, BlockPos pos)
    {
        // Wet means rain on the block above, or water on any of the four horizontal sides; water
        // below or above does not count.
        if (level.isRainingAt(pos.above())) return true;
        for (Direction side : Direction.Plane.HORIZONTAL)
        {
            if (level.getFluidState(pos.relative(side)).is(FluidTags.WATER)) return true;
        }
        return false;
    }
}
