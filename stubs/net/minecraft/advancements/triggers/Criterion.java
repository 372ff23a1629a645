// Stand-in for Minecraft's net.minecraft.advancements.triggers.Criterion, written from the mod's callers.
package net.minecraft.advancements.triggers;

public record Criterion<T>(CriterionTrigger<T> trigger, T triggerInstance) {
}
