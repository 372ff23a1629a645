package com.garterix.building.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.StairsShape;

/**
 * Le pan de toit : une marche qui forme seule ses arêtiers et ses noues, mais seulement avec
 * d'autres pans de toit, quel que soit leur matériau ; un escalier ordinaire ne la raccorde pas.
 */
public class RoofBlock extends StairBlock {

	public RoofBlock(BlockState baseState, BlockBehaviour.Properties properties) {
		super(baseState, properties);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockState state = super.getStateForPlacement(context);
		// A null from the stair (placement refused) is passed on. Otherwise only SHAPE is
		// replaced.
		return state == null ? null : state.setValue(SHAPE, roofShape(state, context.getLevel(), context.getClickedPos()));
	}

	/** Un voisin horizontal qui change refait la forme, à partir des seuls pans de toit. */
	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
			BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
		// The stair's own update keeps the water flowing; only its shape is then replaced.
		BlockState updated = super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
		// Vertical changes keep the stair's result. The is(this) check means a state the stair
		// turned into another block is returned untouched.
		return direction.getAxis().isHorizontal() && updated.is(this)
				? updated.setValue(SHAPE, roofShape(updated, level, pos))
				: updated;
	}

	/** Un pan de toit de la même moitié (haut ou bas). */
	private static boolean joins(BlockState other, Half half) {
		// Any RoofBlock joins whatever its material; a plain StairBlock never does.
		return other.getBlock() instanceof RoofBlock && other.getValue(HALF) == half;
	}

	/** Un pan tourné comme celui-ci occupe déjà la place : l'angle n'a pas lieu d'être. */
	private static boolean sameSlopeAt(BlockState state, BlockGetter level, BlockPos pos) {
		BlockState other = level.getBlockState(pos);
		// The same half and the same facing count as the same slope.
		return joins(other, state.getValue(HALF)) && other.getValue(FACING) == state.getValue(FACING);
	}

	/**
	 * Un pan de travers devant fait un arêtier (angle sortant), un pan de travers derrière fait une
	 * noue (angle rentrant) ; sinon le pan reste droit.
	 */
	private static StairsShape roofShape(BlockState state, BlockGetter level, BlockPos pos) {
		Direction facing = state.getValue(FACING);
		Half half = state.getValue(HALF);

		BlockState front = level.getBlockState(pos.relative(facing));
		if (joins(front, half)) {
			Direction side = front.getValue(FACING);
			// A roof facing the same way on the other side continues the straight run, so no
			// corner is made. For example, facing north with a front roof facing east checks the
			// block to the west.
			if (side.getAxis() != facing.getAxis() && !sameSlopeAt(state, level, pos.relative(side.getOpposite()))) {
				// counterclockwise from north is west, so a north roof with a west-facing front
				// gives OUTER_LEFT and an east-facing one OUTER_RIGHT.
				return side == facing.getCounterClockWise() ? StairsShape.OUTER_LEFT : StairsShape.OUTER_RIGHT;
			}
		}

		BlockState back = level.getBlockState(pos.relative(facing.getOpposite()));
		if (joins(back, half)) {
			Direction side = back.getValue(FACING);
			if (side.getAxis() != facing.getAxis() && !sameSlopeAt(state, level, pos.relative(side))) {
				// Checked only when the front made no corner, so an outer corner wins over an
				// inner one.
				return side == facing.getCounterClockWise() ? StairsShape.INNER_LEFT : StairsShape.INNER_RIGHT;
			}
		}
		return StairsShape.STRAIGHT;
	}
}
