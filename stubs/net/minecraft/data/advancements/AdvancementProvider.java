// Stand-in for Minecraft's net.minecraft.data.advancements.AdvancementProvider, written from the mod's callers.
package net.minecraft.data.advancements;

public class AdvancementProvider {
}
