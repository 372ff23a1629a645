/*
 * Advancement criterion that fires each time a player drinks, optionally filtered to one water
 * quality. Drinks.drink calls trigger with the grade drunk, and each of the player's instances
 * whose quality matches passes. any and of build the unfiltered and filtered criteria, and the
 * codec reads optional "player" and "quality" fields.
 */
package com.garterix.body.thirst;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Fires when the player drinks water of a given quality. */
public class DrinkTrigger extends SimpleCriterionTrigger<DrinkTrigger.TriggerInstance> {
    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player, WaterQuality quality) {
        this.trigger(player, instance -> instance.matches(quality));
    }

    public Criterion<TriggerInstance> any() {
        return this.createCriterion(new TriggerInstance(Optional.empty(), Optional.empty()));
    }

    public Criterion<TriggerInstance> of(WaterQuality quality) {
        // Matches only drinks of exactly this quality.
        return this.createCriterion(new TriggerInstance(Optional.empty(), Optional.of(quality)));
    }

    public record TriggerInstance(Optional<Holder<LootItemCondition>> player, Optional<WaterQuality> quality)
            implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                LootItemCondition.CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                WaterQuality.CODEC.optionalFieldOf("quality").forGetter(TriggerInstance::quality)
        ).apply(instance, TriggerInstance::new));

        public boolean matches(WaterQuality q) {
            // An instance with no quality matches every drink; otherwise the grade must be
            // identical.
            return this.quality.isEmpty() || this.quality.get() == q;
        }
    }
}
