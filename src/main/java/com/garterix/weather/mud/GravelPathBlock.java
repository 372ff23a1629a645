package com.garterix.weather.mud;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Gravel packed into a path with a shovel (or placed as is): a path a
 *  sixteenth lower than a full block, like a dirt path, that stays firm in
 *  the rain. Counted toward the Paved advancement by the weather module. */
public class GravelPathBlock extends Block {
    /**
     * 15 of 16 pixels tall, the height of a dirt path. This is the outline shape, and by default
     * the collision shape too.
     */
    private static final VoxelShape SHAPE = box(0, 0, 0, 16, 15, 16);

    public GravelPathBlock(BlockBehaviour.Properties p) {
        super(p);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
