/*
 * Shows the loom menu with two extras beyond the slots: a button that sends button id 0 to the
 * menu, and a bar filled from the menu's progress on every frame. The panel and slot frames are
 * drawn before the bar, so the bar sits on top of them. Labels are written in the later label
 * pass, as on the other container screens.
 */
package com.garterix.client.farming;

import com.garterix.client.hud.GuiKit;
import com.garterix.farming.weaving.WeavingMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The loom: the fibre slot, the progress bar leading to the result slot, and the button that
 * switches to the next recipe matching the fibre (menu button 0).
 */
public class WeavingScreen extends AbstractContainerScreen<WeavingMenu> {
    /** The bar runs between the fibre slot (x 56) and the result slot (x 116). */
    private static final int BAR_X = 78;
    private static final int BAR_Y = 41;
    /**
     * The bar ends at x 78 + 34 = 112, four pixels short of the result slot at x 116.
     */
    private static final int BAR_W = 34;

    public WeavingScreen(WeavingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
    }

    @Override
    protected void init() {
        // The parent init computes leftPos and topPos, and the button bounds below depend on them,
        // so it has to run first.
        super.init();
        // The button is 120 pixels wide at x 28, centred in the 176-pixel image because (176 -
        // 120) / 2 = 28. A click sends the menu's container id and button 0 through the game mode.
        this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.brutally_realistic.weaving.switch"),
                        button -> this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0))
                .bounds(this.leftPos + 28, this.topPos + 55, 120, 14)
                .build());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        GuiKit.panel(graphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
        for (Slot slot : this.menu.slots) {
            GuiKit.slot(graphics, this.leftPos + slot.x, this.topPos + slot.y);
        }
        GuiKit.xpBar(graphics, this.leftPos + BAR_X, this.topPos + BAR_Y, BAR_W, this.menu.progress());
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiKit.label(graphics, this.font, this.title, this.titleLabelX, this.titleLabelY, this.imageWidth - 16);
        GuiKit.label(graphics, this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                this.imageWidth - 16);
    }
}
