// Stand-in for Minecraft's net.minecraft.world.entity.item.FallingBlockEntity, written from the mod's callers.
package net.minecraft.world.entity.item;

public class FallingBlockEntity {
}
