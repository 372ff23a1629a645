/*
 * Advancement criterion fired when a player lights a fire, carrying the method used. Server code
 * calls trigger with the player and the method, and each listening criterion instance is then
 * tested by matches: an empty method accepts every ignition, while a set one accepts only that
 * method. The codec reads both fields as optional from advancement JSON, and any and with build
 * criteria in code with no player condition.
 */
package com.garterix.fire.trigger;

import com.garterix.fire.ignite.IgnitionMethod;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Déclenché à chaque allumage de feu, avec la méthode utilisée.
 */
public class IgniteTrigger extends SimpleCriterionTrigger<IgniteTrigger.TriggerInstance> {

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    public void trigger(ServerPlayer player, IgnitionMethod method) {
        // The base trigger checks each instance's optional player condition itself; this predicate
        // adds only the method test.
        trigger(player, instance -> instance.matches(method));
    }

    public record TriggerInstance(
            Optional<Holder<LootItemCondition>> player,
            Optional<IgnitionMethod> method
    ) implements SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                LootItemCondition.CODEC.optionalFieldOf("player")
                        .forGetter(TriggerInstance::player),
                IgnitionMethod.CODEC.optionalFieldOf("method")
                        .forGetter(TriggerInstance::method)
        ).apply(instance, TriggerInstance::new));

        public boolean matches(IgnitionMethod used) {
            // Compared with ==, so a configured method matches only that same IgnitionMethod
            // value.
            return method.isEmpty() || method.get() == used;
        }
    }

    public static Criterion<TriggerInstance> any(IgniteTrigger trigger) {
        // Both fields are empty, so the criterion completes on the first ignition by any method.
        return trigger.createCriterion(new TriggerInstance(Optional.empty(), Optional.empty()));
    }

    public static Criterion<TriggerInstance> with(IgniteTrigger trigger, IgnitionMethod method) {
        return trigger.createCriterion(new TriggerInstance(Optional.empty(), Optional.of(method)));
    }
}
