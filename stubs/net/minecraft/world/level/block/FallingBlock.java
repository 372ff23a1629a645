// Stand-in for Minecraft's net.minecraft.world.level.block.FallingBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public abstract class FallingBlock extends Block {
    protected FallingBlock(BlockBehaviour.Properties properties) { super(properties); }
    public static boolean isFree(BlockState state) { return state.isAir() || state.is(net.minecraft.tags.BlockTags.FIRE) || state.liquid() || state.canBeReplaced(); }
}
