package com.garterix.farming.crops;

import com.garterix.farming.FarmingBlocks;
import com.garterix.farming.FarmingConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Mauvaises herbes : elles lèvent sur la terre labourée laissée nue et freinent les cultures
 * voisines (cf. {@code CropGrowthHandler.adjacentWeeds}). Remplaçables : semer par-dessus les chasse.
 */
public class WeedsBlock extends Block
{
    /** Chance, per farmland random tick, that weeds come up on a bare plot. */
    private static final float SPAWN_CHANCE = 0.05F;
    /**
     * A 12 by 12 pixel footprint, 10 pixels high, centred in the block.
     */
    private static final VoxelShape SHAPE = box(2, 0, 2, 14, 10, 14);

    public WeedsBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
    }

    /**
     * Called on each farmland random tick: with nothing standing on the plot, weeds may come up.
     * @param farmland the farmland block's position
     */
    public static void trySpawn(ServerLevel level, BlockPos farmland, RandomSource random)
    {
        // The module switch and the weeds switch must both be on, or no weeds come up.
        if (!FarmingConfig.ENABLED.isTrue() || !FarmingConfig.WEEDS_ENABLED.isTrue()) return;
        BlockPos above = farmland.above();
        // Only an empty plot, with air above the farmland, can take weeds. At 0.05 per tick, that
        // is about one spawn per 20 farmland ticks.
        if (level.getBlockState(above).isAir() && random.nextFloat() < SPAWN_CHANCE)
        {
            // UPDATE_ALL notifies both the neighbours and the clients of the new weeds.
            level.setBlock(above, FarmingBlocks.WEEDS.get().defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos)
    {
        BlockState below = level.getBlockState(pos.below());
        // Farmland is accepted explicitly, alongside any block in the dirt tag.
        return below.is(Blocks.FARMLAND) || below.is(BlockTags.DIRT);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
        Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random)
    {
        // Only a change below can remove the support. Weeds without support turn to air, with no
        // drop from this path.
        if (direction == Direction.DOWN && !canSurvive(state, level, pos)) return Blocks.AIR.defaultBlockState();
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }
}
