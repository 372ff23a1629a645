/*
 * Lays out a storage menu whose height varies with its row count. The constructor derives the
 * image height from the menu's rows and moves the inventory label to match. After that, the
 * drawing passes only need to draw the panel, the slot frames and the two labels.
 */
package com.garterix.client.food;

import com.garterix.client.hud.GuiKit;
import com.garterix.food.preserve.RowsMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Larder and ice box: the menu's rows of nine over the player's inventory, laid out as a chest. */
public class RowsScreen extends AbstractContainerScreen<RowsMenu> {

    public RowsScreen(final RowsMenu menu, final Inventory inventory,
            final Component title) {
        // A chest's layout: 114 px of frame and inventory plus 18 px a row.
        super(menu, inventory, title, 176, 114 + menu.getRowCount() * 18);
        // The inventory label stays 94 pixels above the bottom. With three rows, the image is 114
        // + 54 = 168 pixels high and the label sits at y 74.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor guidraw,
            final int mouseX, final int mouseY, final float partialTick) {
        super.extractBackground(guidraw, mouseX, mouseY, partialTick);
        GuiKit.panel(guidraw, this.leftPos, this.topPos,
                this.imageWidth, this.imageHeight);
        // Slot frames follow the positions the menu gave its slots, so the same loop works for any
        // row count.
        for (final Slot slot : this.menu.slots) {
            GuiKit.slot(guidraw, this.leftPos + slot.x,
                    this.topPos + slot.y);
        }
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor guidraw,
            final int mouseX, final int mouseY) {
        GuiKit.label(guidraw, this.font, this.title, this.titleLabelX,
                this.titleLabelY, this.imageWidth - 16);
        GuiKit.label(guidraw, this.font, this.playerInventoryTitle,
                this.inventoryLabelX, this.inventoryLabelY,
                this.imageWidth - 16);
    }
}
