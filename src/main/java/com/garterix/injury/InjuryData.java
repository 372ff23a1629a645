/*
 * Holds a player's per-body-part injury states as an immutable map that only ever contains
 * unhealthy entries, because the compact constructor drops every healthy state. Every path in goes
 * through that constructor: the NBT-style CODEC, the network STREAM_CODEC and with(). So
 * isHealthy() can just test for an empty map, and get() fills gaps with PartState.HEALTHY. The
 * query methods read that map: has() and count() scan the part states, and tier() and worstPart()
 * rank them by Tier ordinal.
 */
package com.garterix.injury;

import com.garterix.core.tier.Tier;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/**
 * The full injury state of a player: one {@link PartState} per affected {@link BodyPart}.
 */
public record InjuryData(Map<BodyPart, PartState> parts) {

	/**
	 * The empty map passes through the constructor unchanged, so this equals any InjuryData whose
	 * states are all healthy.
	 */
	public static final InjuryData HEALTHY = new InjuryData(Map.of());

	/**
	 * A missing "parts" field decodes to an empty map, which yields a healthy player.
	 */
	public static final MapCodec<InjuryData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			Codec.unboundedMap(BodyPart.CODEC, PartState.CODEC)
					.optionalFieldOf("parts", Map.of()).forGetter(InjuryData::parts)
	).apply(instance, InjuryData::new));

	/**
	 * Body parts travel as their ordinal and are read back by indexing BodyPart.VALUES, so that
	 * array must list the parts in enum order. The decoded map ignores its size hint and still
	 * passes through the constructor, which drops any healthy entries.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, InjuryData> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.map(
					i -> new EnumMap<>(BodyPart.class),
					ByteBufCodecs.idMapper(i -> BodyPart.VALUES[i], Enum::ordinal),
					PartState.STREAM_CODEC),
			InjuryData::parts,
			InjuryData::new
	);

	/**
	 * A null state throws here when isHealthy() is called on it.
	 */
	public InjuryData {
		Map<BodyPart, PartState> copy = new EnumMap<>(BodyPart.class);
		parts.forEach((part, state) -> {
			if (!state.isHealthy()) {
				copy.put(part, state);
			}
		});
		// Map.copyOf gives an unmodifiable map but not EnumMap order, so code that needs a stable
		// part order iterates BodyPart.VALUES instead.
		parts = Map.copyOf(copy);
	}

	public PartState get(BodyPart part) {
		// Absent parts are healthy by construction, so this never returns null for a known part.
		return parts.getOrDefault(part, PartState.HEALTHY);
	}

	/**
	 * Passing a healthy state removes the part, because the new instance's constructor filters it
	 * out. For example, with(LEFT_ARM, PartState.HEALTHY) on a map holding only LEFT_ARM gives an
	 * empty, healthy result.
	 */
	public InjuryData with(BodyPart part, PartState state) {
		Map<BodyPart, PartState> copy = new EnumMap<>(BodyPart.class);
		copy.putAll(parts);
		copy.put(part, state);
		return new InjuryData(copy);
	}

	public boolean isHealthy() {
		return parts.isEmpty();
	}

	/**
	 * True if any single body part carries the injury type.
	 */
	public boolean has(InjuryType type) {
		for (PartState state : parts.values()) {
			if (state.has(type)) {
				return true;
			}
		}
		return false;
	}

	public boolean has(BodyPart part, InjuryType type) {
		return get(part).has(type);
	}

	/**
	 * Counts body parts carrying the type, not its severity, so two fractured legs give 2.
	 */
	public int count(InjuryType type) {
		int count = 0;
		for (PartState state : parts.values()) {
			if (state.has(type)) {
				count++;
			}
		}
		return count;
	}

	/** The worst tier among all limbs, raised to Critical by multiple fractures. */
	public Tier tier() {
		// Starting from OK means an empty map yields OK. Severity is ranked by Tier declaration
		// order.
		Tier worst = Tier.OK;
		for (PartState state : parts.values()) {
			Tier tier = state.tier();
			if (tier.ordinal() > worst.ordinal()) {
				worst = tier;
			}
		}
		// Two or more broken limbs is Critical no matter the rest.
		if (count(InjuryType.FRACTURE) >= 2) {
			worst = Tier.CRITICAL;
		}
		return worst;
	}

	/** The most injured body part, or null if healthy. */
	public @Nullable BodyPart worstPart() {
		BodyPart worst = null;
		Tier worstTier = Tier.OK;
		// Walking VALUES instead of the map gives a deterministic tie-break: with strict '>', the
		// earliest part in enum order wins among equal tiers.
		for (BodyPart part : BodyPart.VALUES) {
			PartState state = parts.get(part);
			if (state != null) {
				Tier tier = state.tier();
				// The null check makes the first present part win even if its tier is OK, so null
				// comes back only when the map is empty.
				if (worst == null || tier.ordinal() > worstTier.ordinal()) {
					worst = part;
					worstTier = tier;
				}
			}
		}
		return worst;
	}
}
