/*
 * Tinder state has a single LIT property. Ignition goes through the Ignitable methods: canIgnite
 * accepts only an unlit, dry bundle, and ignite sets LIT and schedules one block tick BURN_TICKS
 * later, and that tick removes the block. isBurning reports LIT, so a lit bundle counts as burning
 * until it is removed. The bundle also turns to air once the block below can no longer hold it,
 * and on the client a lit bundle shows flames and some smoke.
 */
package com.garterix.fire.ignite;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/// A small bundle of dry tinder laid on the ground: the easy target for the drill and the
/// striker. Once lit it burns as a flame source for [#BURN_TICKS], then is gone.
public class TinderBundleBlock extends Block implements Ignitable {
    /**
     * The shared vanilla lit property; it stays true from ignition until the scheduled tick
     * removes the block.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /// How long a lit bundle burns, in ticks (15 s).
    public static final int BURN_TICKS = 300;

    /**
     * A 10 by 4 by 10 pixel pad centred on the floor of the block space.
     */
    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 4, 13);

    public TinderBundleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New bundles start unlit; the Block constructor has already added LIT through
        // createBlockStateDefinition, so setValue works here.
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Needs the block below to support the centre of its top face.
        return Block.canSupportCenter(level, pos.below(), Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Only a change from below rechecks support; returning air replaces the bundle whether it
        // is lit or not.
        return direction == Direction.DOWN && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public boolean canIgnite(BlockState state, ServerLevel level, BlockPos pos) {
        // Refuses a bundle that is already lit, so ignite is never reached twice for one bundle,
        // and refuses a wet one as Ignition.isWet judges it.
        return !state.getValue(LIT) && !Ignition.isWet(level, pos);
    }

    @Override
    public void ignite(BlockState state, ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        // Flag 3 notifies the neighbours and sends the change to clients.
        level.setBlock(pos, state.setValue(LIT, true), 3);
        // The bundle burns out on its own after BURN_TICKS.
        level.scheduleTick(pos, this, BURN_TICKS);
    }

    @Override
    public boolean isBurning(BlockState state) {
        return state.getValue(LIT);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A tick that reaches an unlit bundle leaves it in place.
        if (state.getValue(LIT)) {
            // Burnt through: nothing is left of the tinder.
            level.removeBlock(pos, false);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.getValue(LIT)) {
            return;
        }
        // One flame per animation tick, at a random spot within the middle 0.3 to 0.7 of the
        // block, 0.3 above its floor, drifting upward at 0.02.
        level.addParticle(ParticleTypes.FLAME, pos.getX() + 0.3 + random.nextDouble() * 0.4, pos.getY() + 0.3,
                pos.getZ() + 0.3 + random.nextDouble() * 0.4, 0, 0.02, 0);
        // nextInt(3) == 0 adds smoke on about one animation tick in three.
        if (random.nextInt(3) == 0) {
            level.addParticle(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 0, 0.04, 0);
        }
    }
}
