// Stand-in for Minecraft's net.minecraft.world.level.block.HorizontalDirectionalBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    protected HorizontalDirectionalBlock(BlockBehaviour.Properties properties) { super(properties); }
    /**
     * A state without FACING comes back unchanged here, unlike Minecraft, where setValue throws
     * for an absent property.
     */
    @Override protected BlockState rotate(BlockState state, Rotation rotation) { return state.hasProperty(FACING) ? state.setValue(FACING, rotation.rotate(state.getValue(FACING))) : state; }
    @Override protected BlockState mirror(BlockState state, Mirror mirror) { return state.hasProperty(FACING) ? state.setValue(FACING, mirror.mirror(state.getValue(FACING))) : state; }
}
