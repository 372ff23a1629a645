// Stand-in for Minecraft's net.minecraft.advancements.triggers.CriterionTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

public class CriterionTrigger<T0> {
}
