package com.garterix.habitat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A squared timber, eight pixels across: placed against a floor or ceiling it stands as a post,
 * against a wall it lies as a beam along the clicked face's axis.
 */
public class TimberBeamBlock extends RotatedPillarBlock {

    /** Each shape runs the full length of its axis. */
    private static final VoxelShape SHAPE_Y = box(4.0, 0.0, 4.0, 12.0, 16.0, 12.0);
    /**
     * The X and Z beams are the Y post laid on its side: eight pixels square (4 to 12) across and
     * 16 along the axis.
     */
    private static final VoxelShape SHAPE_X = box(0.0, 4.0, 4.0, 16.0, 12.0, 12.0);
    private static final VoxelShape SHAPE_Z = box(4.0, 4.0, 0.0, 12.0, 12.0, 16.0);

    public TimberBeamBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.getValue(AXIS)) {
            case X -> SHAPE_X;
            case Z -> SHAPE_Z;
            // AXIS Y and any other value give the upright post.
            default -> SHAPE_Y;
        };
    }
}
