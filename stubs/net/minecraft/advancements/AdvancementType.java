// Stand-in for Minecraft's net.minecraft.advancements.AdvancementType, written from the mod's callers.
package net.minecraft.advancements;

public class AdvancementType {
}
