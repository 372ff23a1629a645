/*
 * Immutable state of one body part: its injuries plus bandage, splint, disinfection and tourniquet
 * fields. Every change goes through a wither that builds a new record, and the compact constructor
 * copies the list into an unmodifiable one, so shared instances such as HEALTHY cannot be altered
 * through it. with() replaces an existing injury of the same type, keeping one per type, and get()
 * and has() return the first match. Two codecs mirror the seven components: one with defaults for
 * saved data, one for network sync.
 */
package com.garterix.injury;

import com.garterix.core.tier.Tier;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/// L'état d'une zone du corps : blessures et soins en place.
public record PartState(List<Injury> injuries,
						boolean bandaged, boolean bandageDirty, int bandageTicks,
						boolean splinted, int disinfectedTicks, int tourniquetTicks) {
	/**
	 * Shared default with no injuries and every care flag off; decoding an empty object gives an
	 * equal value.
	 */
	public static final PartState HEALTHY = new PartState(List.of(), false, false, 0, false, 0, 0);

	/**
	 * Each key is optional with the same default as HEALTHY, so missing keys decode to the healthy
	 * values.
	 */
	public static final Codec<PartState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
					Injury.CODEC.listOf().optionalFieldOf("injuries", List.of()).forGetter(PartState::injuries),
					Codec.BOOL.optionalFieldOf("bandaged", false).forGetter(PartState::bandaged),
					Codec.BOOL.optionalFieldOf("bandage_dirty", false).forGetter(PartState::bandageDirty),
					Codec.INT.optionalFieldOf("bandage_ticks", 0).forGetter(PartState::bandageTicks),
					Codec.BOOL.optionalFieldOf("splinted", false).forGetter(PartState::splinted),
					Codec.INT.optionalFieldOf("disinfected_ticks", 0).forGetter(PartState::disinfectedTicks),
					Codec.INT.optionalFieldOf("tourniquet_ticks", 0).forGetter(PartState::tourniquetTicks))
			.apply(instance, PartState::new));

	/**
	 * The field order must match the constructor's parameter order, since composite passes the
	 * decoded values to PartState::new by position.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PartState> STREAM_CODEC = StreamCodec.composite(
			Injury.STREAM_CODEC.apply(ByteBufCodecs.list()), PartState::injuries,
			ByteBufCodecs.BOOL, PartState::bandaged,
			ByteBufCodecs.BOOL, PartState::bandageDirty,
			ByteBufCodecs.VAR_INT, PartState::bandageTicks,
			ByteBufCodecs.BOOL, PartState::splinted,
			ByteBufCodecs.VAR_INT, PartState::disinfectedTicks,
			ByteBufCodecs.VAR_INT, PartState::tourniquetTicks,
			PartState::new);

	public PartState {
		// List.copyOf gives an unmodifiable list and throws on null elements, so no injury list
		// here holds null.
		injuries = List.copyOf(injuries);
	}

	public boolean isHealthy() {
		// disinfectedTicks and bandageDirty are not checked, so a part whose only remaining state
		// is a disinfection still counts as healthy.
		return injuries.isEmpty() && !bandaged && !splinted && tourniquetTicks == 0;
	}

	public @Nullable Injury get(final InjuryType type) {
		for (final var injury : injuries) {
			if (injury.type() == type) {
				return injury;
			}
		}
		return null;
	}

	public boolean has(final InjuryType type) {
		return get(type) != null;
	}

	/// Le "tier" le plus grave parmi les blessures de la partie
	public Tier tier() {
		// Starts at OK and compares ordinals, so the declaration order of Tier defines severity;
		// an empty list yields OK.
		Tier worst = Tier.OK;
		for (final var injury : injuries) {
			final Tier tier = injury.type().tier(injury.level());
			if (tier.ordinal() > worst.ordinal()) {
				worst = tier;
			}
		}
		return worst;
	}

	/**
	 * A replaced injury keeps its position, and a new type is appended. For example, adding
	 * BLEEDING to [FRACTURE] gives [FRACTURE, BLEEDING].
	 */
	public PartState with(final Injury injury) {
		final List<Injury> next = new ArrayList<>();
		boolean replaced = false;
		for (final var current : injuries) {
			if (current.type() == injury.type()) {
				next.add(injury);
				replaced = true;
			} else {
				next.add(current);
			}
		}
		if (!replaced) {
			next.add(injury);
		}
		return new PartState(next, bandaged, bandageDirty, bandageTicks, splinted, disinfectedTicks, tourniquetTicks);
	}

	/**
	 * Drops every injury of the type, while all care fields stay as they are.
	 */
	public PartState without(final InjuryType type) {
		final List<Injury> next = new ArrayList<>();
		for (final var current : injuries) {
			if (current.type() != type) {
				next.add(current);
			}
		}
		return new PartState(next, bandaged, bandageDirty, bandageTicks, splinted, disinfectedTicks, tourniquetTicks);
	}

	public PartState withInjuries(final List<Injury> injuries) {
		return new PartState(injuries, bandaged, bandageDirty, bandageTicks, splinted, disinfectedTicks, tourniquetTicks);
	}

	public PartState withBandage(final boolean bandaged, final boolean dirty) {
		// Applying or removing a bandage resets bandageTicks to 0, and dirty only sticks when
		// bandaged is true.
		return new PartState(injuries, bandaged, bandaged && dirty, 0, splinted, disinfectedTicks, tourniquetTicks);
	}

	public PartState withBandageTicks(final int ticks, final boolean dirty) {
		// Unlike withBandage, this keeps bandaged unchanged and sets dirty exactly as given.
		return new PartState(injuries, bandaged, dirty, ticks, splinted, disinfectedTicks, tourniquetTicks);
	}

	public PartState withSplint(final boolean splinted) {
		return new PartState(injuries, bandaged, bandageDirty, bandageTicks, splinted, disinfectedTicks, tourniquetTicks);
	}

	public PartState withDisinfected(final int ticks) {
		return new PartState(injuries, bandaged, bandageDirty, bandageTicks, splinted, ticks, tourniquetTicks);
	}

	public PartState withTourniquet(final int ticks) {
		return new PartState(injuries, bandaged, bandageDirty, bandageTicks, splinted, disinfectedTicks, ticks);
	}
}
