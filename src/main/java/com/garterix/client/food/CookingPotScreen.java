/*
 * Draws the cooking pot container screen: the background texture, then a water column, a flame and
 * a progress arrow built from values the CookingPotMenu exposes, plus a hover tooltip giving the
 * exact water amount. The WATER_* rectangle is used both for drawing the fill and for the hover
 * test.
 */
package com.garterix.client.food;

import com.garterix.body.thirst.WaterQuality;
import com.garterix.client.hud.GuiKit;
import com.garterix.core.BR;
import com.garterix.food.cooking.CookingPotMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class CookingPotScreen
        extends AbstractContainerScreen<CookingPotMenu> {
    private static final Identifier BACKGROUND =
            BR.id("textures/gui/cooking_pot.png");

    /**
     * All positions are offsets from leftPos/topPos inside the 176×166 texture area.
     */
    private static final int WATER_X = 24;
    private static final int WATER_Y = 17;
    private static final int WATER_W = 10;
    private static final int WATER_H = 52;
    private static final int FLAME_X = 66;
    private static final int FLAME_Y = 55;
    private static final int ARROW_X = 106;
    private static final int ARROW_Y = 26;

    public CookingPotScreen(final CookingPotMenu menu,
            final Inventory inventory, final Component title) {
        super(menu, inventory, title, 176, 166);
    }

    @Override
    protected void init() {
        super.init();
        // Centres the title horizontally over the image width.
        this.titleLabelX = (this.imageWidth
                - this.font.width(this.title)) / 2;
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor guidraw,
            final int mouseX, final int mouseY, final float partialTick) {
        super.extractBackground(guidraw, mouseX, mouseY, partialTick);
        guidraw.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND,
                this.leftPos, this.topPos, 0.0F, 0.0F,
                this.imageWidth, this.imageHeight, 256, 256);

        // Water coloured by quality, filled from the bottom.
        final int water = this.menu.water();
        if (water > 0) {
            // Water runs on a 0 to 1000 scale: 500 gives round(52 × 0.5) = 26 pixels, amounts
            // above 1000 fill the column, and any positive amount shows at least 1 pixel.
            final int fill = Math.max(1, Math.round(WATER_H
                    * Math.min(1.0F, water / 1000.0F)));
            int color;
            // Colour is chosen by comparing ordinals: boiled and clean share one blue, salt gets a
            // lighter blue, and every other quality gets a green tint.
            if (this.menu.qualityOrdinal()
                    == WaterQuality.BOILED.ordinal()
                    || this.menu.qualityOrdinal()
                    == WaterQuality.CLEAN.ordinal()) {
                color = 0xFF3F76E4;
            } else if (this.menu.qualityOrdinal()
                    == WaterQuality.SALT.ordinal()) {
                color = 0xFF5E9CC8;
            } else {
                color = 0xFF4E7A5E;
            }
            final int x = this.leftPos + WATER_X;
            final int bottom = this.topPos + WATER_Y + WATER_H;
            guidraw.fill(x, bottom - fill, x + WATER_W, bottom,
                    color);
            // A one-pixel translucent white line marks the water surface.
            guidraw.fill(x, bottom - fill, x + WATER_W,
                    bottom - fill + 1, 0x60FFFFFF);
        }

        if (this.menu.lit()) {
            guidraw.blitSprite(RenderPipelines.GUI_TEXTURED,
                    GuiKit.LIT_PROGRESS,
                    this.leftPos + FLAME_X, this.topPos + FLAME_Y,
                    14, 14);
        }

        final int total = this.menu.total();
        if (total > 0) {
            // Maps progress onto a 0 to 24 pixel arrow; the total > 0 check guards the division.
            // Progress 50 of 200 gives ceil(6.0) = 6, and ceil makes any started progress show at
            // least 1 pixel.
            final int progress = Mth.ceil(24.0F * Math.min(1.0F,
                    this.menu.progress() / (float) total));
            if (progress > 0) {
                // Draws only the left progress pixels of the 24×16 sprite, so the arrow grows
                // rightward.
                guidraw.blitSprite(RenderPipelines.GUI_TEXTURED,
                        GuiKit.BURN_PROGRESS, 24, 16, 0, 0,
                        this.leftPos + ARROW_X, this.topPos + ARROW_Y,
                        progress, 16);
            }
        }
    }

    @Override
    protected void extractTooltip(final GuiGraphicsExtractor guidraw,
            final int mouseX, final int mouseY) {
        super.extractTooltip(guidraw, mouseX, mouseY);
        // The hover area extends one pixel past the water column on every side.
        if (isHovering(WATER_X - 1, WATER_Y - 1, WATER_W + 2,
                WATER_H + 2, mouseX, mouseY)) {
            guidraw.setTooltipForNextFrame(
                    Component.literal(this.menu.water() + " / 1000 mB"),
                    mouseX, mouseY);
        }
    }
}
