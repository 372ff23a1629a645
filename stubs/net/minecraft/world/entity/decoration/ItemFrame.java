// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ItemFrame, written from the mod's callers.
package net.minecraft.world.entity.decoration;

public class ItemFrame {
}
