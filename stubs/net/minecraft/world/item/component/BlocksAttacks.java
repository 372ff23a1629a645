// Stand-in for Minecraft's net.minecraft.world.item.component.BlocksAttacks, written from the mod's callers.
package net.minecraft.world.item.component;

public class BlocksAttacks {
}
