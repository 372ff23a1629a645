// Stand-in for Minecraft's net.minecraft.advancements.AdvancementHolder, written from the mod's callers.
package net.minecraft.advancements;

public class AdvancementHolder {
}
