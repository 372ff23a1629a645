// Stand-in for Minecraft's net.minecraft.world.level.block.BaseFireBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class BaseFireBlock extends Block {
    protected final float fireDamage;
    public BaseFireBlock(BlockBehaviour.Properties properties, float fireDamage) { super(properties); this.fireDamage = fireDamage; }
    public static BlockState getState(net.minecraft.world.level.BlockGetter level, BlockPos pos) {
        return (level.getBlockState(pos.below()).is(Blocks.SOUL_SAND) || level.getBlockState(pos.below()).is(Blocks.SOUL_SOIL)) ? Blocks.SOUL_FIRE.defaultBlockState() : Blocks.FIRE.defaultBlockState();
    }
    /**
     * Only checks for air here; Minecraft also requires the fire state to survive there or a
     * portal to form.
     */
    public static boolean canBePlacedAt(net.minecraft.world.level.Level level, BlockPos pos, Direction direction) { return level.getBlockState(pos).isAir(); }
    @Override protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) { return Block.box(0, 0, 0, 16, 1, 16); }
}
