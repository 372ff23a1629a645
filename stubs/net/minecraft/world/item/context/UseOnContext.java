// Stand-in for Minecraft's net.minecraft.world.item.context.UseOnContext, written from the mod's callers.
package net.minecraft.world.item.context;

public class UseOnContext {
}
