// Stand-in for Minecraft's net.minecraft.advancements.Advancement, written from the mod's callers.
package net.minecraft.advancements;

public class Advancement {
}
