// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition, written from the mod's callers.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.world.level.storage.loot.LootContext;

/** A test a loot roll must pass. */
public interface LootItemCondition extends Predicate<LootContext> {
    /** Reads any condition as one that always passes, and writes none: conditions are not serialised here. */
    Codec<Holder<LootItemCondition>> CODEC = Codec.unit(() -> Holder.direct(context -> true));

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();

        default Builder invert() {
            return InvertedLootItemCondition.invert(this);
        }

        default AnyOfCondition.Builder or(Builder other) {
            return AnyOfCondition.anyOf(this, other);
        }
    }
}
