// Stand-in for Minecraft's net.minecraft.data.advancements.AdvancementSubProvider, written from the mod's callers.
package net.minecraft.data.advancements;

public interface AdvancementSubProvider {
}
