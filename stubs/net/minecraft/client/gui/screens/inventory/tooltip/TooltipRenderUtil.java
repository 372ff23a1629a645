// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil, written from the mod's callers.
package net.minecraft.client.gui.screens.inventory.tooltip;

public class TooltipRenderUtil {
}
