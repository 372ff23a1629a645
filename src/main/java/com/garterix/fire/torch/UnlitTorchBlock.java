package com.garterix.fire.torch;

import com.garterix.fire.FireComponents;
import com.garterix.fire.ignite.Ignitable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseTorchBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jspecify.annotations.Nullable;

/**
 * A torch that has gone out. It can be ignited again unless it burned out; igniting turns it
 * back into a lit torch that is tracked as player-owned.
 */
public class UnlitTorchBlock extends BaseTorchBlock implements Ignitable {
    /** True if this torch burned out and can no longer be relit. */
    public static final BooleanProperty SPENT = BooleanProperty.create("spent");

    public UnlitTorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New unlit torches default to relightable.
        registerDefaultState(stateDefinition.any().setValue(SPENT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SPENT);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        return state == null ? null
                : state.setValue(SPENT, context.getItemInHand().getOrDefault(FireComponents.SPENT.get(), false));
    }

    @Override
    public boolean canIgnite(BlockState state, ServerLevel level, BlockPos pos) {
        // Only torches that were put out, not burned out, can be lit again.
        return !state.getValue(SPENT);
    }

    @Override
    public void ignite(BlockState state, ServerLevel level, BlockPos pos, @Nullable ServerPlayer player) {
        // Flag 3 updates neighbours and clients.
        level.setBlock(pos, litState(state), 3);
        // A relit torch counts as player-owned, so it burns out even when generated torches are
        // exempt.
        TorchLifetime.track(level, pos);
    }

    /** The lit block this torch turns into when ignited. */
    protected BlockState litState(BlockState state) {
        // Always a floor torch here; the facing is lost unless a subclass overrides this.
        return Blocks.TORCH.defaultBlockState();
    }
}
