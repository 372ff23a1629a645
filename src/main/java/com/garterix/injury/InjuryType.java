package com.garterix.injury;

import com.garterix.core.tier.Tier;
import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/// Catalogue des blessures;
/// le niveau (1..[#maxLevel()]) nuance la gravité
public enum InjuryType implements StringRepresentable {
	BLEEDING("bleeding", 3),
	FRACTURE("fracture", 1),
	CONCUSSION("concussion", 3),
	INFECTION("infection", 3),
	BURN("burn", 3),
	FROSTBITE("frostbite", 1),
	SPRAIN("sprain", 1);

	/**
	 * The serialized form is the lowercase name from the constructor, which data files must use.
	 */
	public static final Codec<InjuryType> CODEC = StringRepresentable.fromEnum(InjuryType::values);

	private final String name;
	private final int maxLevel;

	InjuryType(final String name, final int maxLevel) {
		this.name = name;
		this.maxLevel = maxLevel;
	}

	@Override
	public String getSerializedName() {
		return name;
	}

	public int maxLevel() {
		return maxLevel;
	}

	/// Gravité d'une blessure de ce type au niveau donné, sur l'échelle des paliers
	public Tier tier(final int level) {
		return switch (this) {
			// Levels at or above 3 count as level 3; anything below 2, including 0, maps to
			// DISCOMFORT.
			case BLEEDING -> level >= 3 ? Tier.CRITICAL : level == 2 ? Tier.DANGER : Tier.DISCOMFORT;
			// Single-level types have a fixed tier whatever the level argument.
			case FRACTURE, FROSTBITE -> Tier.DANGER;
			case CONCUSSION -> level >= 3 ? Tier.DANGER : Tier.DISCOMFORT;
			case INFECTION -> level >= 3 ? Tier.CRITICAL : Tier.DANGER;
			case BURN -> level >= 3 ? Tier.CRITICAL : level == 2 ? Tier.DANGER : Tier.DISCOMFORT;
			case SPRAIN -> Tier.DISCOMFORT;
		};
	}

	/// Plaie ouverte : saignement, ou brûlure à partir du niveau 2
	public boolean openWound(final int level) {
		return this == BLEEDING || (this == BURN && level >= 2);
	}

	/// Clé de traduction du nom de la blessure
	public String translationKey() {
		// The translation key follows the serialized name, so renaming a constant's string changes
		// both data and language keys.
		return "injury.brutally_realistic." + name;
	}
}
