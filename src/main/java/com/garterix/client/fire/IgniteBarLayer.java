/*
 * Draws a centred HUD bar from the values held by ClientIgniteProgress, and skips drawing when
 * there is no player, the HUD is hidden or the store reports it not visible. A bordered background
 * comes first, then a fill scaled to the progress percentage, then a label centred above the bar.
 */
package com.garterix.client.fire;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** Renders a small ignite progress bar just above the hotbar. */
public final class IgniteBarLayer {
    private static final int WIDTH = 62;
    private static final int HEIGHT = 5;
    private static final int BACKGROUND = 0xA0000000;
    private static final int BORDER = 0xFF2A2A2A;
    private static final int FILL = 0xFFE07A2C;
    private static final int FILL_DONE = 0xFFF2C94C;
    private static final int TEXT = 0xFFFFFFFF;

    private IgniteBarLayer() {
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.gui.hud.isHidden() || !ClientIgniteProgress.visible()) {
            return;
        }

        int progress = ClientIgniteProgress.progress();
        int x = graphics.guiWidth() / 2 - WIDTH / 2;
        int y = graphics.guiHeight() - 46;

        // The border rectangle is one pixel larger on every side, so painting the background over
        // it afterwards leaves a one-pixel frame.
        graphics.fill(x - 1, y - 1, x + WIDTH + 1, y + HEIGHT + 1, BORDER);
        graphics.fill(x, y, x + WIDTH, y + HEIGHT, BACKGROUND);

        // Progress is read as a percentage of the width, so 50 gives round(62 × 0.5) = 31 pixels.
        int filled = Math.round(WIDTH * (progress / 100.0F));
        if (filled > 0) {
            // The colour changes once progress reaches 100.
            graphics.fill(x, y, x + filled, y + HEIGHT, progress >= 100 ? FILL_DONE : FILL);
        }

        Font font = minecraft.font;
        Component label = Component.translatable("hud.brutally_realistic.ignite", progress);
        // The label is centred by subtracting half its measured width from the screen centre.
        graphics.text(font, label, graphics.guiWidth() / 2 - font.width(label) / 2, y - 11, TEXT, true);
    }
}
