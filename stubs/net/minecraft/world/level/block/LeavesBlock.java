// Stand-in for Minecraft's net.minecraft.world.level.block.LeavesBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public abstract class LeavesBlock extends Block implements SimpleWaterloggedBlock {
    public static final int DECAY_DISTANCE = 7;
    public static final IntegerProperty DISTANCE = BlockStateProperties.DISTANCE;
    public static final BooleanProperty PERSISTENT = BlockStateProperties.PERSISTENT;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    protected final float leafParticleChance;
    protected LeavesBlock(float leafParticleChance, BlockBehaviour.Properties properties) { super(properties); this.leafParticleChance = leafParticleChance; registerDefaultState(defaultBlockState().setValue(DISTANCE, 7).setValue(PERSISTENT, false).setValue(WATERLOGGED, false)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(DISTANCE, PERSISTENT, WATERLOGGED); }
    /**
     * Decaying leaves are marked as randomly ticking, but no tick here removes them, unlike
     * Minecraft, where such leaves drop their loot and vanish.
     */
    @Override protected boolean isRandomlyTicking(BlockState state) { return state.getValue(DISTANCE) == DECAY_DISTANCE && !state.getValue(PERSISTENT); }
}
