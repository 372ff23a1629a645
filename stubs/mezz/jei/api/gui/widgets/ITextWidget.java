// Stand-in for JEI's mezz.jei.api.gui.widgets.ITextWidget, written from the mod's callers.
package mezz.jei.api.gui.widgets;

public interface ITextWidget {
    ITextWidget setPosition(int x, int y);

    ITextWidget setColor(int color);
}
