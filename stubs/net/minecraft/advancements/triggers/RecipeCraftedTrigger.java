// Stand-in for Minecraft's net.minecraft.advancements.triggers.RecipeCraftedTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

public class RecipeCraftedTrigger {
}
