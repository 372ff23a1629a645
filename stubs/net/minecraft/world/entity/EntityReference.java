// Stand-in for Minecraft's net.minecraft.world.entity.EntityReference, written from the mod's callers.
package net.minecraft.world.entity;

public class EntityReference<T0> {
}
