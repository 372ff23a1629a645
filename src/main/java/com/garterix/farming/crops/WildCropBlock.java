/*
 * A wild plant that ages from 0 to 3 on random ticks while the spot is lit, and stops ticking once
 * mature. It survives only on dirt-tagged ground and turns to air when the block beneath stops
 * qualifying. Breaking a mature plant runs the normal drops first, then fires the domestication
 * trigger for a server player.
 */
package com.garterix.farming.crops;

import com.garterix.farming.FarmingTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Plante sauvage (blé, lin, carotte) poussant sur la terre nue. Mûre a {@link #AGE} 3 : c'est
 * seulement alors qu'elle donne ses graines, et les récolter vaut l'avancement de domestication.
 */
public class WildCropBlock extends Block
{
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    /**
     * Must equal the top of AGE_3. With a larger value, randomTick would try to set an age the
     * property rejects.
     */
    private static final int MAX_AGE = 3;
    private static final VoxelShape SHAPE = box(2, 0, 2, 14, 12, 14);

    public WildCropBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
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

    @Override
    protected boolean isRandomlyTicking(BlockState state)
    {
        // Mature plants leave random ticking, which is what keeps randomTick from ever pushing AGE
        // past MAX_AGE.
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random)
    {
        // Sans soins, une chance sur cinq par tick aléatoire, et seulement à la lumière.
        if (random.nextInt(5) == 0 && level.getRawBrightness(pos, 0) >= 9)
        {
            // UPDATE_CLIENTS sends the new age to clients without neighbour updates. At one chance
            // in five, going from age 0 to 3 takes about 15 lit random ticks on average.
            level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), Block.UPDATE_CLIENTS);
        }
    }

    /** Pousse sur la terre et l'herbe (tag {@code dirt}), comme une herbe sauvage. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos)
    {
        // Only the block directly below counts; light and the block above play no part in
        // survival.
        return level.getBlockState(pos.below()).is(BlockTags.DIRT);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
        Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random)
    {
        // Only a change below can uproot the plant. An update from any other side leaves the state
        // to the parent.
        if (direction == Direction.DOWN && !canSurvive(state, level, pos)) return Blocks.AIR.defaultBlockState();
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    /** Cueillir une plante mûre en rapporte les graines : premier pas vers la domestication. */
    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state,
        @Nullable BlockEntity blockEntity, ItemStack tool)
    {
        // The parent runs first, so drops happen exactly as for any break and the trigger comes on
        // top.
        super.playerDestroy(level, player, pos, state, blockEntity, tool);
        // Young plants grant nothing, and a player who is not a ServerPlayer is skipped.
        if (state.getValue(AGE) >= MAX_AGE && player instanceof ServerPlayer serverPlayer)
        {
            FarmingTriggers.DOMESTICATED.get().trigger(serverPlayer);
        }
    }
}
