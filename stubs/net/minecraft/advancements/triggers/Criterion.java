// Stand-in for Minecraft's net.minecraft.advancements.triggers.Criterion, written from the mod's callers.
package net.minecraft.advancements.triggers;

public class Criterion<T0> {
}
