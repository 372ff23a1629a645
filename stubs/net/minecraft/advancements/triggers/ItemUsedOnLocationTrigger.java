// Stand-in for Minecraft's net.minecraft.advancements.triggers.ItemUsedOnLocationTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

public class ItemUsedOnLocationTrigger {
}
