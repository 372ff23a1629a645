package com.garterix.building.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * La colonne de pierre : empilée, la pile n'a qu'une base, au pied, et qu'un chapiteau, en tête.
 */
public class PillarBlock extends Block {

	/**
	 * Stored per block. The serialized names are the blockstate values that models match on.
	 */
	public static final EnumProperty<PillarPart> PART = EnumProperty.create("part", PillarPart.class);

	/** Le fût, sur toute la hauteur. */
	private static final VoxelShape SHAFT = box(3, 0, 3, 13, 16, 13);

	/** La base, au pied de la pile. */
	private static final VoxelShape PLINTH = box(1, 0, 1, 15, 3, 15);

	/** Le chapiteau, en tête de la pile. */
	private static final VoxelShape CAPITAL = box(1, 13, 1, 15, 16, 15);

	public PillarBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// SINGLE is the default; placement and neighbour updates replace it from the stack.
		registerDefaultState(stateDefinition.any().setValue(PART, PillarPart.SINGLE));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(PART);
	}

	/** Seule une colonne du même bloc prolonge la pile ; un pilier carré ne suit pas une colonne ronde. */
	private PillarPart partAt(BlockGetter level, BlockPos pos) {
		// is(this) compares the block instance, so two separately registered pillar blocks never
		// join.
		return PillarPart.of(level.getBlockState(pos.below()).is(this), level.getBlockState(pos.above()).is(this));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Only the placed block is set here; the blocks above and below update through
		// updateShape.
		return defaultBlockState().setValue(PART, partAt(context.getLevel(), context.getClickedPos()));
	}

	/** Une colonne posée ou ôtée dessus ou dessous refait la place de celle-ci. */
	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
			BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
		// Only changes above or below matter. Both neighbours are read again from the level, not
		// from neighbourState.
		if (direction.getAxis() == Direction.Axis.Y) {
			return state.setValue(PART, partAt(level, pos));
		}
		// Horizontal changes leave PART untouched.
		return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// In pixels, the shaft is 10 by 10 and fully high, and the plinth and capital are 14 by 14
		// and 3 high. MIDDLE is the shaft alone.
		return switch (state.getValue(PART)) {
			case SINGLE -> Shapes.or(SHAFT, PLINTH, CAPITAL);
			case BASE -> Shapes.or(SHAFT, PLINTH);
			case TOP -> Shapes.or(SHAFT, CAPITAL);
			case MIDDLE -> SHAFT;
		};
	}
}
