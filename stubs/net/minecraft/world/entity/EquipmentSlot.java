// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot, written from the mod's callers.
package net.minecraft.world.entity;

public class EquipmentSlot {
}
