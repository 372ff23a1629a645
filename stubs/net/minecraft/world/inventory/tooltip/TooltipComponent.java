// Stand-in for Minecraft's net.minecraft.world.inventory.tooltip.TooltipComponent, written from the mod's callers.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
