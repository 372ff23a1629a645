// Stand-in for Minecraft's net.minecraft.advancements.triggers.CriterionTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;

/** A kind of advancement criterion; its instances are the per-criterion conditions. */
public interface CriterionTrigger<T> {
    /**
     * Lacks the game's player listener methods.
     */
    Codec<T> codec();

    default Criterion<T> createCriterion(T instance) { return new Criterion<>(this, instance); }
}
