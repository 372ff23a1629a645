// Stand-in for Minecraft's net.minecraft.world.level.block.entity.CampfireBlockEntity, written from the mod's callers.
package net.minecraft.world.level.block.entity;

public class CampfireBlockEntity {
}
