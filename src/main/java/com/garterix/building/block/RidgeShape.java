package com.garterix.building.block;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

/**
 * La forme de l'arête selon ses raccordements ; avec la direction, elle décrit les côtés reliés.
 */
public enum RidgeShape implements StringRepresentable {
	/** Aucune arête voisine. */
	SINGLE("single"),
	/** Une seule voisine, du côté de la direction. */
	END("end"),
	/** Deux voisines opposées. */
	STRAIGHT("straight"),
	/** Deux voisines en équerre : la direction et son côté horaire. */
	CORNER("corner"),
	/** Trois voisines ; le côté opposé à la direction est libre. */
	TEE("tee"),
	/** Quatre voisines. */
	CROSS("cross");

	private final String name;

	RidgeShape(String name) {
		this.name = name;
	}

	@Override
	public String getSerializedName() {
		return name;
	}

	/** Les cardinaux, dans l'ordre qui servira à compter les côtés qu'on trouve pris. */
	private static final Direction[] SIDES = {
			Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
	};

	/** Une direction et la forme qui, ensemble, tiennent un jeu de raccordements. */
	public record Placement(Direction facing, RidgeShape shape) {
	}

	/** La direction et la forme qui tiennent exactement ces raccordements horizontaux. */
	public static Placement of(Set<Direction> connections) {
		// Only the four cardinals are counted; UP or DOWN in the set are ignored.
		int count = 0;
		for (Direction side : SIDES) {
			if (connections.contains(side)) count++;
		}
		return switch (count) {
			// Facing is fixed to NORTH for SINGLE and CROSS so each set of sides has exactly one
			// state.
			case 0 -> new Placement(Direction.NORTH, SINGLE);
			case 1 -> {
				for (Direction side : SIDES) {
					if (connections.contains(side)) yield new Placement(side, END);
				}
				throw new AssertionError();
			}
			case 2 -> {
				// North-south straights always face NORTH and east-west ones EAST, never SOUTH or
				// WEST.
				if (connections.contains(Direction.NORTH) && connections.contains(Direction.SOUTH)) {
					yield new Placement(Direction.NORTH, STRAIGHT);
				}
				if (connections.contains(Direction.EAST) && connections.contains(Direction.WEST)) {
					yield new Placement(Direction.EAST, STRAIGHT);
				}
				// For a corner, facing is the side whose clockwise neighbour is also taken, e.g.
				// {EAST, SOUTH} gives EAST.
				for (Direction side : SIDES) {
					if (connections.contains(side) && connections.contains(side.getClockWise())) {
						yield new Placement(side, CORNER);
					}
				}
				throw new AssertionError();
			}
			case 3 -> {
				for (Direction side : SIDES) {
					// Facing points opposite the free side, e.g. WEST free gives EAST.
					if (!connections.contains(side)) yield new Placement(side.getOpposite(), TEE);
				}
				throw new AssertionError();
			}
			default -> new Placement(Direction.NORTH, CROSS);
		};
	}

	/** Les côtés que chaque forme relie, pour cette direction. */
	public Set<Direction> connections(Direction facing) {
		return switch (this) {
			case SINGLE -> EnumSet.noneOf(Direction.class);
			case END -> EnumSet.of(facing);
			case STRAIGHT -> EnumSet.of(facing, facing.getOpposite());
			case CORNER -> EnumSet.of(facing, facing.getClockWise());
			// Equals the connections of() used for TEE, so of(connections(f)) returns the same
			// state.
			case TEE -> EnumSet.of(facing, facing.getClockWise(), facing.getCounterClockWise());
			case CROSS -> EnumSet.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
		};
	}
}
