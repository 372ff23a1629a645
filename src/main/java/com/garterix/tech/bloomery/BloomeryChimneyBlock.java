package com.garterix.tech.bloomery;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A clay chimney section stacked on a bloomery. Up to three raise its yield (see
 * {@link BloomeryBlockEntity#countChimneys}); the bloomery sets {@link #LIT} on the whole stack
 * while it burns, and the top section smokes.
 */
public class BloomeryChimneyBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public BloomeryChimneyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Unlit until a bloomery lights the stack.
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    /**
     * Display only: it runs on the client and changes no state.
     */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only the top of a lit stack smokes.
        if (!state.getValue(LIT) || level.getBlockState(pos.above()).is(this)) {
            return;
        }
        // Smoke starts centred, just above the top face, and drifts slowly upward.
        level.addParticle(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5, 0, 0.07, 0);
        // On one call in four, a flame is added at the top face as well.
        if (random.nextInt(4) == 0) {
            level.addParticle(ParticleTypes.FLAME, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 0, 0.02, 0);
        }
    }
}
