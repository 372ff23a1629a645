package com.garterix.building.block;

import net.minecraft.util.StringRepresentable;

/**
 * La place d'une colonne dans sa pile : seule, au pied, au milieu ou en tête.
 */
public enum PillarPart implements StringRepresentable {
	/** Ni dessous ni dessus : la base et le chapiteau à la fois. */
	SINGLE("single"),
	/** Le pied de la pile, qui porte la base. */
	BASE("base"),
	/** Le fût, entre deux colonnes. */
	MIDDLE("middle"),
	/** La tête de la pile, qui porte le chapiteau. */
	TOP("top");

	private final String name;

	PillarPart(String name) {
		this.name = name;
	}

	@Override
	public String getSerializedName() {
		return name;
	}

	/** La place d'une colonne selon qu'une colonne pareille la porte, ou la charge. */
	public static PillarPart of(boolean below, boolean above) {
		// A pillar with one under it and none above is the TOP. Nothing under but one above makes
		// the BASE.
		if (below) return above ? MIDDLE : TOP;
		return above ? BASE : SINGLE;
	}
}
