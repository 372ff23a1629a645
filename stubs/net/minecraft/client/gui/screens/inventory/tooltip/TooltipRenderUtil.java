// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil, written from the mod's callers.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public class TooltipRenderUtil {
    public static final int MOUSE_OFFSET = 12;
    public static final int PADDING = 3;

    /**
     * Empty here; Minecraft draws the tooltip background and frame.
     */
    public static void extractTooltipBackground(GuiGraphicsExtractor graphics, int x, int y, int width, int height, @Nullable Identifier style) {}
}
