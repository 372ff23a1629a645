// Stand-in for Minecraft's net.minecraft.world.level.block.AbstractCandleBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public abstract class AbstractCandleBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    protected AbstractCandleBlock(BlockBehaviour.Properties properties) { super(properties); }
    public static boolean isLit(BlockState state) { return state.hasProperty(LIT) && state.getValue(LIT); }
    public static void extinguish(net.minecraft.world.entity.player.Player player, BlockState state, net.minecraft.world.level.LevelAccessor level, BlockPos pos) {
        // Only clears LIT here; Minecraft also plays the extinguish sound and emits a game event.
        level.setBlock(pos, state.setValue(LIT, false), Block.UPDATE_ALL_IMMEDIATE);
    }
}
