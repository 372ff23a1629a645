/*
 * Checks recent forging steps against a rule made of a step kind and a position in the sequence.
 * Type.matches compares a ForgeStep by serialized name, except HIT, which accepts any step whose
 * isHit is true. test then looks at one fixed slot from the end, at every step, or at every step
 * except the final one. Rules are read from data by name, with the order defaulting to ANY, and
 * are sent over the network as enum ordinals.
 */
package com.garterix.tech.anvil;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * A rule on the recent forging steps.
 *   type  - which strike the rule points at (a specific step kind or any hit)
 *   order - where in the recent sequence it must land (last, second last, third last, not last, anywhere)
 */
public record ForgeRule(ForgeRule.Type type, ForgeRule.Order order) {

	public enum Type implements StringRepresentable {
		HIT_LIGHT("hit_light"),
		HIT_MEDIUM("hit_medium"),
		HIT_HARD("hit_hard"),
		DRAW("draw"),
		PUNCH("punch"),
		BEND("bend"),
		UPSET("upset"),
		SHRINK("shrink"),
		HIT("hit"); // any hit whatsoever

		public static final Codec<Type> CODEC = StringRepresentable.fromEnum(Type::values);

		private final String name;

		Type(String name) {
			this.name = name;
		}

		@Override
		public String getSerializedName() {
			return name;
		}

		public boolean matches(ForgeStep step) {
			// Matching by name means each Type name must equal a ForgeStep serialized name, so
			// DRAW matches only the step named "draw".
			return this == HIT ? step.isHit() : step.getSerializedName().equals(name);
		}

		public String translationKey() {
			return this == HIT ? "forge_step.brutally_realistic.hit" : "forge_step.brutally_realistic." + name;
		}
	}

	public enum Order implements StringRepresentable {
		ANY("any"),
		LAST("last"),
		NOT_LAST("not_last"),
		SECOND_LAST("second_last"),
		THIRD_LAST("third_last");

		public static final Codec<Order> CODEC = StringRepresentable.fromEnum(Order::values);

		private final String name;

		Order(String name) {
			this.name = name;
		}

		@Override
		public String getSerializedName() {
			return name;
		}

		public String translationKey() {
			return "forge_order.brutally_realistic." + name;
		}
	}

	/**
	 * Only "type" is required. A rule written without "order" is satisfied by a matching step at
	 * any remembered position.
	 */
	public static final Codec<ForgeRule> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Type.CODEC.fieldOf("type").forGetter(ForgeRule::type),
			Order.CODEC.optionalFieldOf("order", Order.ANY).forGetter(ForgeRule::order)
	).apply(instance, ForgeRule::new));

	/**
	 * Both enums travel as ordinals, so reordering their constants changes the meaning of the
	 * bytes on the wire.
	 */
	public static final StreamCodec<ByteBuf, ForgeRule> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.idMapper(i -> Type.values()[i], Enum::ordinal), ForgeRule::type,
			ByteBufCodecs.idMapper(i -> Order.values()[i], Enum::ordinal), ForgeRule::order,
			ForgeRule::new);

	/**
	 * Indexes are counted from the end of the list. With steps [DRAW, BEND, HIT_LIGHT], LAST with
	 * HIT looks at HIT_LIGHT and passes, SECOND_LAST looks at BEND, and THIRD_LAST looks at DRAW.
	 * A list shorter than the slot fails.
	 */
	public boolean test(List<ForgeStep> lastSteps) {
		int n = lastSteps.size();
		return switch (order) {
			case ANY -> lastSteps.stream().anyMatch(type::matches);
			case LAST -> n >= 1 && type.matches(lastSteps.get(n - 1));
			case SECOND_LAST -> n >= 2 && type.matches(lastSteps.get(n - 2));
			case THIRD_LAST -> n >= 3 && type.matches(lastSteps.get(n - 3));
			case NOT_LAST -> {
				// The final element is skipped. With steps [DRAW, HIT_LIGHT], a HIT rule using
				// NOT_LAST fails, and an empty or one-step list always fails.
				for (int i = 0; i < n - 1; i++) {
					if (type.matches(lastSteps.get(i))) {
						yield true;
					}
				}
				yield false;
			}
		};
	}
}
