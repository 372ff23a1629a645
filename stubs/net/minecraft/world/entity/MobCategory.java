// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory, written from the mod's callers.
package net.minecraft.world.entity;

public class MobCategory {
}
