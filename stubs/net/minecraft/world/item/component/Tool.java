// Stand-in for Minecraft's net.minecraft.world.item.component.Tool, written from the mod's callers.
package net.minecraft.world.item.component;

public class Tool {
}
