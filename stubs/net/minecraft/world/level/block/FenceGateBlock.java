// Stand-in for Minecraft's net.minecraft.world.level.block.FenceGateBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A gate facing the way the player looks; a click opens or shuts it, and an open gate lets things through. */
public class FenceGateBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public FenceGateBlock(BlockBehaviour.Properties properties) { super(properties); registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(OPEN, false).setValue(POWERED, false)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, OPEN, POWERED); }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A placed gate always starts shut and unpowered here, unlike Minecraft, which opens a
        // gate placed where it gets redstone power.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection()).setValue(OPEN, false);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        BlockState toggled = state.cycle(OPEN);
        if (toggled.getValue(OPEN) && player != null) {
            // It swings away from the one who opens it.
            Direction away = player.getDirection();
            if (away.getAxis() == state.getValue(FACING).getAxis()) toggled = toggled.setValue(FACING, away);
        }
        // No sound and no game event come with the toggle here, unlike Minecraft, which sends both
        // when a gate opens or shuts.
        level.setBlock(pos, toggled, Block.UPDATE_CLIENTS | Block.UPDATE_IMMEDIATE);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (state.getValue(OPEN)) return Shapes.empty();
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? Block.box(0, 0, 6, 16, 24, 10) : Block.box(6, 0, 0, 10, 24, 16);
    }
}
