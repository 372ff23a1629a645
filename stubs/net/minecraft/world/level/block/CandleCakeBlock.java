// Stand-in for Minecraft's net.minecraft.world.level.block.CandleCakeBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class CandleCakeBlock extends AbstractCandleBlock {
    /**
     * Ignores candle; Minecraft records it so each candle maps to its cake.
     */
    public CandleCakeBlock(Block candle, BlockBehaviour.Properties properties) { super(properties); registerDefaultState(defaultBlockState().setValue(LIT, false)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LIT); }
    public static boolean canLight(BlockState state) { return state.getBlock() instanceof CandleCakeBlock && !state.getValue(LIT); }
}
