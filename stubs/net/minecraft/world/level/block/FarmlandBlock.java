// Stand-in for Minecraft's net.minecraft.world.level.block.FarmlandBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class FarmlandBlock extends Block {
    public static final IntegerProperty MOISTURE = BlockStateProperties.MOISTURE;
    public FarmlandBlock(BlockBehaviour.Properties properties) { super(properties); registerDefaultState(defaultBlockState().setValue(MOISTURE, 0)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(MOISTURE); }
    @Override protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) { return Block.box(0, 0, 0, 16, 15, 16); }
    @Override protected void randomTick(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        int m = state.getValue(MOISTURE);
        // Fully dry farmland at moisture 0 stays farmland here, unlike Minecraft, which turns it
        // to dirt unless something that keeps farmland sits above it.
        if (isNearWater(level, pos) || level.isRainingAt(pos.above())) { if (m < 7) level.setBlock(pos, state.setValue(MOISTURE, 7), Block.UPDATE_CLIENTS); }
        else if (m > 0) level.setBlock(pos, state.setValue(MOISTURE, m - 1), Block.UPDATE_CLIENTS);
    }
    private static boolean isNearWater(net.minecraft.world.level.LevelReader level, BlockPos pos) {
        for (int dx = -4; dx <= 4; dx++) for (int dy = 0; dy <= 1; dy++) for (int dz = -4; dz <= 4; dz++)
            if (level.getFluidState(pos.offset(dx, dy, dz)).is(net.minecraft.tags.FluidTags.WATER)) return true;
        return false;
    }
    /**
     * The entity is ignored and the block is only set to dirt, unlike Minecraft, which also pushes
     * entities standing there upward and emits a block-change game event.
     */
    public static void turnToDirt(net.minecraft.world.entity.Entity entity, BlockState state, net.minecraft.world.level.Level level, BlockPos pos) { level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState()); }
}
