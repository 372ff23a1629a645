// Stand-in for Minecraft's net.minecraft.world.level.block.FallingBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public abstract class FallingBlock extends Block implements Fallable {
    protected FallingBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected void onPlace(BlockState state, net.minecraft.world.level.Level level, BlockPos pos, BlockState old, boolean moved) { level.scheduleTick(pos, this, 2); }
    @Override protected BlockState updateShape(BlockState state, net.minecraft.world.level.LevelReader level, net.minecraft.world.level.ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, net.minecraft.util.RandomSource random) { ticks.scheduleTick(pos, this, 2); return state; }
    /** Falls as a falling block entity when the block below is free. */
    @Override protected void tick(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        if (isFree(level.getBlockState(pos.below())) && pos.getY() >= level.getMinY()) falling(net.minecraft.world.entity.item.FallingBlockEntity.fall(level, pos, state));
    }
    protected void falling(net.minecraft.world.entity.item.FallingBlockEntity entity) {}
    public static boolean isFree(BlockState state) { return state.isAir() || state.is(net.minecraft.tags.BlockTags.FIRE) || state.liquid() || state.canBeReplaced(); }
}
