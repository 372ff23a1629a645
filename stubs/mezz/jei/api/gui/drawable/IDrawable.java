// Stand-in for JEI's mezz.jei.api.gui.drawable.IDrawable, written from the mod's callers.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface IDrawable {
    int getWidth();

    int getHeight();

    /**
     * This stub draws nothing by default; in JEI this method is abstract.
     */
    default void draw(GuiGraphicsExtractor graphics, int xOffset, int yOffset) {}
}
