package com.garterix.fire.smoke;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A brick flue section. Smoke passes through it; while a fire below draws through the shaft
 * ({@link SmokeEmitter#hasChimney}) it is {@link #LIT} and the top section puffs smoke. A lit
 * section goes dark on its scheduled tick unless the fire lights it again.
 */
public class BrickChimneyBlock extends Block {
    /**
     * LIT means a fire below drew through the shaft recently. The state carries no other meaning.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public BrickChimneyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A chimney is placed dark.
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Scheduled when the fire lit it; a fire still burning relights it on its next tick.
        if (state.getValue(LIT)) {
            // UPDATE_CLIENTS only resends the state; neighbours are not notified of a section
            // going dark.
            level.setBlock(pos, state.setValue(LIT, false), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only the top section of a lit shaft smokes.
        if (!state.getValue(LIT) || level.getBlockState(pos.above()).is(this)) {
            return;
        }
        // Smoke on half the display ticks.
        if (random.nextInt(2) == 0) {
            // Each puff starts up to a third of a block off centre in x and z, and 1 to 2 blocks
            // above the section, drifting upward at 0.07.
            level.addAlwaysVisibleParticle(ParticleTypes.SMOKE, true,
                    pos.getX() + 0.5 + random.nextDouble() / 3.0 * (random.nextBoolean() ? 1 : -1),
                    pos.getY() + 1.0 + random.nextDouble(),
                    pos.getZ() + 0.5 + random.nextDouble() / 3.0 * (random.nextBoolean() ? 1 : -1),
                    0.0, 0.07, 0.0);
        }
    }
}
