package com.garterix.tech.anvil;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * Steps of a smithing craft: three hit strengths and the shaping steps, each moving the progress by its own delta.
 */
public enum ForgeStep implements StringRepresentable {
	/**
	 * Negative deltas lower the progress and positive ones raise it; a light hit then a bend gives
	 * -3 + 7 = 4.
	 */
	HIT_LIGHT("hit_light", -3, true),
	HIT_MEDIUM("hit_medium", -6, true),
	HIT_HARD("hit_hard", -9, true),
	DRAW("draw", -15, false),
	PUNCH("punch", 2, false),
	BEND("bend", 7, false),
	UPSET("upset", 13, false),
	SHRINK("shrink", 16, false);

	public static final Codec<ForgeStep> CODEC = StringRepresentable.fromEnum(ForgeStep::values);

	/**
	 * The wire form is the ordinal, so constant order must stay fixed; this decoder indexes
	 * directly, unlike byOrdinal.
	 */
	public static final StreamCodec<ByteBuf, ForgeStep> STREAM_CODEC = ByteBufCodecs.idMapper(
			i -> values()[i], Enum::ordinal);

	/**
	 * Cached once because values() returns a fresh array on every call.
	 */
	public static final ForgeStep[] VALUES = values();

	private final String name;
	private final int delta;
	private final boolean hit;

	ForgeStep(String name, int delta, boolean hit) {
		this.name = name;
		this.delta = delta;
		this.hit = hit;
	}

	@Override
	public String getSerializedName() {
		return name;
	}

	public int delta() {
		return delta;
	}

	public boolean isHit() {
		return hit;
	}

	public String translationKey() {
		return "forge_step.brutally_realistic." + name;
	}

	/** Safe ordinal lookup, an out-of-range index falls back to HIT_LIGHT instead of crashing. */
	public static ForgeStep byOrdinal(int ordinal) {
		return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : HIT_LIGHT;
	}
}
