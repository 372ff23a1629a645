/*
 * Registers the injury module's advancement criterion triggers and defines three trigger types.
 * Each trigger method hands SimpleCriterionTrigger a predicate over the stored instances. An empty
 * Optional field matches any value, so a criterion built by a factory method restricts only the
 * fields it sets. The codecs read the same fields from advancement JSON, and the factory methods
 * here leave the player condition empty.
 */
package com.garterix.injury;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.core.skill.SkillType;
import com.garterix.injury.treat.Treatment;
import com.garterix.platform.PlatformServices;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public final class InjuryTriggers {
	/**
	 * INJURED and HEALED share the InjuredTrigger class under two ids, so the same type filter
	 * applies to both events.
	 */
	public static final Supplier<InjuredTrigger> INJURED =
			register("injured", InjuredTrigger::new);
	public static final Supplier<InjuredTrigger> HEALED =
			register("injury_healed", InjuredTrigger::new);
	public static final Supplier<TreatedTrigger> TREATED =
			register("treated", TreatedTrigger::new);
	public static final Supplier<SkillLevelTrigger> SKILL_LEVEL =
			register("skill_level", SkillLevelTrigger::new);
	public static final Supplier<SimplePlayerTrigger> SEPSIS_SURVIVED =
			register("sepsis_survived", SimplePlayerTrigger::new);

	private InjuryTriggers() {
	}

	/**
	 * Generic over any CriterionTrigger, so each subclass keeps its own type in the returned
	 * supplier.
	 */
	private static <T extends CriterionTrigger<?>> Supplier<T> register(final String name, final Supplier<T> factory) {
		return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, factory);
	}

	/**
	 * Empty: calling it loads the class so the static register calls above run.
	 */
	public static void init() {
	}

	public static class InjuredTrigger extends SimpleCriterionTrigger<InjuredTrigger.TriggerInstance> {
		@Override
		public Codec<TriggerInstance> codec() {
			return TriggerInstance.CODEC;
		}

		public void trigger(final ServerPlayer player, final InjuryType type) {
			// A criterion with no type accepts every injury; one with a type needs an exact enum
			// match.
			trigger(player, instance -> instance.type().isEmpty() || instance.type().get() == type);
		}

		public Criterion<TriggerInstance> of(final InjuryType type) {
			return this.createCriterion(new TriggerInstance(Optional.empty(), Optional.of(type)));
		}

		public record TriggerInstance(
				Optional<Holder<LootItemCondition>> player, Optional<InjuryType> type) implements SimpleInstance {
			public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
							LootItemCondition.CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
							InjuryType.CODEC.optionalFieldOf("type").forGetter(TriggerInstance::type))
					.apply(instance, TriggerInstance::new));
		}
	}

	public static class TreatedTrigger extends SimpleCriterionTrigger<TreatedTrigger.TriggerInstance> {
		@Override
		public Codec<TriggerInstance> codec() {
			return TriggerInstance.CODEC;
		}

		public void trigger(final ServerPlayer player, final Treatment treatment, final boolean onOther) {
			// Both filters must pass. For example, a criterion from onOther() accepts any
			// treatment, but only when onOther is true.
			trigger(player, instance -> (instance.treatment().isEmpty() || instance.treatment().get() == treatment)
					&& (instance.onOther().isEmpty() || instance.onOther().get() == onOther));
		}

		public Criterion<TriggerInstance> of(final Treatment treatment) {
			return this.createCriterion(new TriggerInstance(Optional.empty(), Optional.of(treatment), Optional.empty()));
		}

		/**
		 * Leaves the treatment open and requires onOther to be true.
		 */
		public Criterion<TriggerInstance> onOther() {
			return this.createCriterion(new TriggerInstance(Optional.empty(), Optional.empty(), Optional.of(true)));
		}

		public record TriggerInstance(
				Optional<Holder<LootItemCondition>> player,
				Optional<Treatment> treatment,
				Optional<Boolean> onOther) implements SimpleInstance {
			public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
							LootItemCondition.CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
							Treatment.CODEC.optionalFieldOf("treatment")
									.forGetter(TriggerInstance::treatment),
							Codec.BOOL.optionalFieldOf("on_other").forGetter(TriggerInstance::onOther))
					.apply(instance, TriggerInstance::new));
		}
	}

	public static class SkillLevelTrigger extends SimpleCriterionTrigger<SkillLevelTrigger.TriggerInstance> {
		@Override
		public Codec<TriggerInstance> codec() {
			return TriggerInstance.CODEC;
		}

		public void trigger(final ServerPlayer player, final SkillType skill, final int level) {
			// Unlike the other triggers, both fields are required: the skill must match and the
			// reported level must reach the threshold. A level-5 criterion passes for level 5 or
			// 7, but not for 4.
			trigger(player, instance -> instance.skill() == skill && level >= instance.level());
		}

		public Criterion<TriggerInstance> of(final SkillType skill, final int level) {
			return this.createCriterion(new TriggerInstance(Optional.empty(), skill, level));
		}

		public record TriggerInstance(
				Optional<Holder<LootItemCondition>> player,
				SkillType skill,
				int level) implements SimpleInstance {
			/**
			 * skill and level use fieldOf, so JSON missing either one fails to decode, while
			 * player stays optional.
			 */
			public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
							LootItemCondition.CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
							SkillType.CODEC.fieldOf("skill").forGetter(TriggerInstance::skill),
							Codec.INT.fieldOf("level").forGetter(TriggerInstance::level))
					.apply(instance, TriggerInstance::new));
		}
	}
}
