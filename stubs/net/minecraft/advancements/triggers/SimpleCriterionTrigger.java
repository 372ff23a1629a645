// Stand-in for Minecraft's net.minecraft.advancements.triggers.SimpleCriterionTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

public interface SimpleCriterionTrigger<T0> {
}
