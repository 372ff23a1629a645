/*
 * Advancement trigger keyed by a statistic name and a tier. criterion(stat, tier) builds the
 * criterion for one pair, and the codec stores it as stat and tier fields with an optional player
 * condition. trigger(player, stat, tier) then meets only the criteria whose pair matches.
 */
package com.garterix.core.advancement;

import com.garterix.core.tier.Tier;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Fired when a player statistic enters a new tier; a criterion names the statistic and the tier.
 */
public class TierReachedTrigger extends SimpleCriterionTrigger<TierReachedTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player, String stat, Tier tier) {
        // The match is exact: stat by string equality and tier by identity. A criterion naming one
        // tier is therefore not met when a different tier of the same stat is reached.
        trigger(player, instance -> instance.stat().equals(stat) && instance.tier() == tier);
    }

    public Criterion<TriggerInstance> criterion(String stat, Tier tier) {
        // With no player condition, any player passes the base check.
        return createCriterion(new TriggerInstance(Optional.empty(), stat, tier));
    }

    public record TriggerInstance(Optional<Holder<LootItemCondition>> player, String stat, Tier tier)
            implements SimpleInstance {
        /**
         * stat and tier are required in data; player may be left out.
         */
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                LootItemCondition.CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                Codec.STRING.fieldOf("stat").forGetter(TriggerInstance::stat),
                Tier.CODEC.fieldOf("tier").forGetter(TriggerInstance::tier)
        ).apply(instance, TriggerInstance::new));
    }
}
