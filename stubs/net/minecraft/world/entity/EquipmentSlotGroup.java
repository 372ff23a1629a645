// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlotGroup, written from the mod's callers.
package net.minecraft.world.entity;

public class EquipmentSlotGroup {
}
