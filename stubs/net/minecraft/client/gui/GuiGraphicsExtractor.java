// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor, written from the mod's callers.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorType;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;

/** The GUI draw target. It keeps its size and transform and draws nothing. */
public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public GuiGraphicsExtractor(int width, int height) { this.width = width; this.height = height; }
    public GuiGraphicsExtractor() {
        this(Minecraft.getInstance().getWindow().getGuiScaledWidth(), Minecraft.getInstance().getWindow().getGuiScaledHeight());
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public Matrix3x2fStack pose() { return pose; }

    public void fill(int x0, int y0, int x1, int y1, int color) {}
    public void fill(RenderPipeline pipeline, int x0, int y0, int x1, int y1, int color) {}
    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {}
    public void hLine(int x0, int x1, int y, int color) {}
    public void vLine(int x, int y0, int y1, int color) {}
    public void outline(int x, int y, int w, int h, int color) {}
    /**
     * No scissor stack is kept, so an unmatched disableScissor passes here, while Minecraft throws
     * on stack underflow.
     */
    public void enableScissor(int x0, int y0, int x1, int y1) {}
    public void disableScissor() {}

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {}
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {}
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {}
    public void text(Font font, String text, int x, int y, int color) {}
    public void text(Font font, Component text, int x, int y, int color) {}
    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {}
    public void centeredText(Font font, Component text, int x, int y, int color) {}
    public void centeredText(Font font, String text, int x, int y, int color) {}
    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {}

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {}
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH, int color) {}
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int srcW, int srcH, int texW, int texH) {}
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int srcW, int srcH, int texW, int texH, int color) {}
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h) {}
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h, int color) {}
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h, float alpha) {}
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int texW, int texH, int u, int v, int x, int y, int w, int h) {}
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int texW, int texH, int u, int v, int x, int y, int w, int h, int color) {}

    public void item(ItemStack stack, int x, int y) {}
    public void item(ItemStack stack, int x, int y, int seed) {}
    public void fakeItem(ItemStack stack, int x, int y) {}
    public void fakeItem(ItemStack stack, int x, int y, int seed) {}
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {}
    public void itemDecorations(Font font, ItemStack stack, int x, int y, String text) {}

    /**
     * Nothing is queued here; Minecraft keeps the tooltip and draws it after the rest of the
     * frame.
     */
    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {}
    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {}
    public void setTooltipForNextFrame(Component text, int x, int y) {}
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {}
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {}
    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {}

    public void requestCursor(CursorType cursor) {}
}
