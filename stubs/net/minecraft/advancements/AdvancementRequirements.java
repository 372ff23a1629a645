// Stand-in for Minecraft's net.minecraft.advancements.AdvancementRequirements, written from the mod's callers.
package net.minecraft.advancements;

public class AdvancementRequirements {
}
