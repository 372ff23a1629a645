package com.garterix.core.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * A trigger with no filter of its own: the mod fires it when the player does the thing, and every
 * criterion on it is then met.
 */
public class SimplePlayerTrigger extends SimpleCriterionTrigger<SimplePlayerTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player) {
        // Every instance passes this test; only a player condition set on a criterion can still
        // keep it unmet.
        trigger(player, instance -> true);
    }

    /** Criterion met by any player. */
    public Criterion<TriggerInstance> criterion() {
        // No player condition, so the first firing for any player meets it.
        return createCriterion(new TriggerInstance(Optional.empty()));
    }

    public record TriggerInstance(Optional<Holder<LootItemCondition>> player) implements SimpleInstance {
        /**
         * The player field is optional, so a criterion in data may add a player condition or leave
         * it out.
         */
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                LootItemCondition.CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player)
        ).apply(instance, TriggerInstance::new));
    }
}
