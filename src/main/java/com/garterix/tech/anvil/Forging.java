package com.garterix.tech.anvil;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * A single item currently being forged: which recipe, the shaping progress toward its target, the recent steps that steer the tool, how many strikes were spent and how much
 * the steel was cracked.
 */
public record Forging(
		Identifier recipe,
		int progress,
		int target,
		List<ForgeStep> lastSteps,
		int strikes,
		int cracks) {

	/** Upper bound of the progress; beyond it, or below zero, the piece is destroyed. */
	public static final int MAX_PROGRESS = 150;
	/** This many cracks ruin the piece. */
	public static final int MAX_CRACKS = 3;
	/** Number of recent steps kept for the rule checks. */
	public static final int REMEMBERED_STEPS = 3;

	/**
	 * The last steps, strikes and cracks fields may be absent and then default to empty or zero.
	 */
	public static final Codec<Forging> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Identifier.CODEC.fieldOf("recipe").forGetter(Forging::recipe),
			Codec.INT.fieldOf("progress").forGetter(Forging::progress),
			Codec.INT.fieldOf("target").forGetter(Forging::target),
			ForgeStep.CODEC.listOf().optionalFieldOf("last_steps", List.of()).forGetter(Forging::lastSteps),
			Codec.INT.optionalFieldOf("strikes", 0).forGetter(Forging::strikes),
			Codec.INT.optionalFieldOf("cracks", 0).forGetter(Forging::cracks)
	).apply(instance, Forging::new));

	/**
	 * lastSteps is sent with a list length prefix and decoded as its own list.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, Forging> STREAM_CODEC = StreamCodec.composite(
			Identifier.STREAM_CODEC, Forging::recipe,
			ByteBufCodecs.VAR_INT, Forging::progress,
			ByteBufCodecs.VAR_INT, Forging::target,
			ForgeStep.STREAM_CODEC.apply(ByteBufCodecs.list()), Forging::lastSteps,
			ByteBufCodecs.VAR_INT, Forging::strikes,
			ByteBufCodecs.VAR_INT, Forging::cracks,
			Forging::new);

	public static Forging start(Identifier recipe, int target) {
		return new Forging(recipe, 0, target, List.of(), 0, 0);
	}

	/** Applies one step, pulling the progress, remembering the step and spending a strike. */
	public Forging with(ForgeStep step) {
		List<ForgeStep> steps = new ArrayList<>(lastSteps);
		steps.add(step);
		// Keeps only the newest three steps, oldest first; rules index from the end, so the last
		// element is always the latest strike.
		while (steps.size() > REMEMBERED_STEPS) {
			steps.remove(0);
		}
		// The progress is not clamped here; outOfRange is left to report a value below 0 or above
		// 150, for example 140 + 16 = 156.
		return new Forging(recipe, progress + step.delta(), target, List.copyOf(steps), strikes + 1, cracks);
	}

	/** Cracks the steel a level, possibly ruining it. */
	public Forging withCrack() {
		// Cracking spends no strike and leaves progress and steps unchanged.
		return new Forging(recipe, progress, target, lastSteps, strikes, cracks + 1);
	}

	public boolean outOfRange() {
		// Both ends are inclusive, so 0 and 150 are still in range.
		return progress < 0 || progress > MAX_PROGRESS;
	}

	public boolean ruined() {
		return cracks >= MAX_CRACKS;
	}

	public int distance() {
		return Math.abs(progress - target);
	}

	/** The shape mark derived from the last step. */
	public String shape() {
		if (lastSteps.isEmpty()) {
			return "blank";
		}
		// Light, medium and hard hits all fall through to flat.
		return switch (lastSteps.get(lastSteps.size() - 1)) {
			case DRAW -> "drawn";
			case BEND, UPSET -> "bent";
			case PUNCH -> "punched";
			case SHRINK -> "thick";
			default -> "flat";
		};
	}
}
