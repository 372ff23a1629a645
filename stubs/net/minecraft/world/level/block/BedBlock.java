// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class BedBlock extends AbstractBedBlock {
    private final net.minecraft.world.item.DyeColor color;
    public BedBlock(net.minecraft.world.item.DyeColor color, BlockBehaviour.Properties properties) { super(properties); this.color = color; registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(PART, BedPart.FOOT).setValue(OCCUPIED, false)); }
    public net.minecraft.world.item.DyeColor getColor() { return color; }
}
