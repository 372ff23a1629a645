// Stand-in for Minecraft's net.minecraft.advancements.triggers.InventoryChangeTrigger, written from the mod's callers.
package net.minecraft.advancements.triggers;

public class InventoryChangeTrigger {
}
