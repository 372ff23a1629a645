/*
 * Keeps a roof ridge joined to the ridges around it. Placement and every horizontal neighbour
 * update rescan the four sides for other ridges. withConnections stores the side set as FACING
 * plus SHAPE through RidgeShape.of, and connections reads it back, so the set is never stored
 * directly. Outlines add one arm per joined side and are built once per state. Rotation and
 * mirroring transform the decoded side set and then store it again.
 */
package com.garterix.building.block;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * L'arête du toit : une demi-dalle coiffée d'un faîtage qui se relie aux arêtes voisines.
 */
public class RidgeBlock extends Block implements SimpleWaterloggedBlock {

	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final EnumProperty<RidgeShape> SHAPE = EnumProperty.create("shape", RidgeShape.class);
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

	/** La demi-dalle sur laquelle le faîtage se pose. */
	private static final VoxelShape SLAB = box(0, 0, 0, 16, 8, 16);

	/** La semelle, seule partie qui occulte. */
	private static final VoxelShape SOLE = box(0, 0, 0, 16, 2, 16);

	/** Le chapeau central du faîtage, sur le dos de la dalle. */
	private static final VoxelShape CAP = box(5, 8, 5, 11, 11, 11);

	/** Les contours par état, calculés une fois. */
	private final Function<BlockState, VoxelShape> outlines;

	public RidgeBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any()
				.setValue(FACING, Direction.NORTH)
				.setValue(SHAPE, RidgeShape.SINGLE)
				.setValue(WATERLOGGED, false));
		// Outlines are built once per state, with WATERLOGGED ignored, so a wet state and a dry
		// state that differ only by water share the same shape.
		this.outlines = getShapeForEachState(RidgeBlock::outline, WATERLOGGED);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, SHAPE, WATERLOGGED);
	}

	/** La dalle, le chapeau, et un bras de faîtage vers chaque côté relié. */
	private static VoxelShape outline(BlockState state) {
		VoxelShape shape = Shapes.or(SLAB, CAP);
		// Example: ridges to the north and east give CORNER facing NORTH, which decodes to {NORTH,
		// EAST}, so two arms are added.
		for (Direction side : connections(state)) {
			shape = Shapes.or(shape, switch (side) {
				case NORTH -> box(5, 8, 0, 11, 11, 5);
				case SOUTH -> box(5, 8, 11, 11, 11, 16);
				case EAST -> box(11, 8, 5, 16, 11, 11);
				// connections only yields horizontal sides, so this branch only ever draws the
				// west arm.
				default -> box(0, 8, 5, 5, 11, 11);
			});
		}
		return shape;
	}

	/** Les côtés auxquels l'arête est reliée. */
	public static Set<Direction> connections(BlockState state) {
		return state.getValue(SHAPE).connections(state.getValue(FACING));
	}

	/** Seule une autre arête compte comme voisine reliée. */
	public static boolean isRidge(BlockState state) {
		return state.getBlock() instanceof RidgeBlock;
	}

	/** L'état dont la direction et la forme correspondent à ces raccordements. */
	public static BlockState withConnections(BlockState state, Set<Direction> connections) {
		// The encoding is canonical: STRAIGHT is always stored facing NORTH or EAST, and a lone
		// ridge is always SINGLE facing NORTH.
		RidgeShape.Placement placement = RidgeShape.of(connections);
		return state.setValue(FACING, placement.facing()).setValue(SHAPE, placement.shape());
	}

	/** Relie l'arête à chaque arête voisine sur les quatre côtés horizontaux. */
	private static BlockState connect(BlockState state, BlockGetter level, BlockPos pos) {
		Set<Direction> connections = EnumSet.noneOf(Direction.class);
		for (Direction side : Direction.Plane.HORIZONTAL) {
			// Only a RidgeBlock counts as a neighbour; walls and roofs next to the ridge do not
			// add arms.
			if (isRidge(level.getBlockState(pos.relative(side)))) {
				connections.add(side);
			}
		}
		return withConnections(state, connections);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		FluidState fluid = context.getLevel().getFluidState(context.getClickedPos());
		BlockState state = defaultBlockState().setValue(WATERLOGGED, fluid.is(Fluids.WATER));
		// Connections are computed at placement, so a new ridge already shows its arms. Its
		// neighbours update their own arms through updateShape.
		return connect(state, context.getLevel(), context.getClickedPos());
	}

	/** Un voisin horizontal qui change recalcule les raccordements. */
	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
			BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
		if (state.getValue(WATERLOGGED)) {
			// Keeps the water in a waterlogged ridge flowing, as for other waterloggable blocks.
			ticks.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
		}
		if (direction.getAxis().isHorizontal()) {
			// All four sides are rescanned, not just the one that changed. This way the stored
			// state always matches the current neighbours.
			return connect(state, level, pos);
		}
		return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return outlines.apply(state);
	}

	/** On marche sur la demi-dalle ; le faîtage n'a pas de collision. */
	@Override
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Only the half slab has collision, so entities stand at half height and the cap and arms
		// never block movement.
		return SLAB;
	}

	@Override
	protected VoxelShape getOcclusionShape(BlockState state) {
		// Only the two-pixel sole occludes. The slab face does not hide neighbouring faces.
		return SOLE;
	}

	@Override
	protected boolean useShapeForLightOcclusion(BlockState state) {
		return true;
	}

	@Override
	protected FluidState getFluidState(BlockState state) {
		return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
	}

	@Override
	protected boolean isPathfindable(BlockState state, PathComputationType type) {
		// Mobs never plan paths across a ridge, whatever the path type.
		return false;
	}

	@Override
	protected BlockState rotate(BlockState state, Rotation rotation) {
		Set<Direction> rotated = EnumSet.noneOf(Direction.class);
		for (Direction side : connections(state)) {
			rotated.add(rotation.rotate(side));
		}
		// The side set is rotated and then stored again instead of turning FACING, so the
		// canonical encoding is kept. Example: STRAIGHT facing NORTH rotated 180° still comes out
		// as NORTH, not SOUTH.
		return withConnections(state, rotated);
	}

	@Override
	protected BlockState mirror(BlockState state, Mirror mirror) {
		Set<Direction> mirrored = EnumSet.noneOf(Direction.class);
		for (Direction side : connections(state)) {
			mirrored.add(mirror.mirror(side));
		}
		// Mirroring reverses the clockwise order, so FACING cannot simply be mirrored. Example:
		// swapping east and west turns {NORTH, EAST} into {NORTH, WEST}, which is stored as CORNER
		// facing WEST.
		return withConnections(state, mirrored);
	}
}
