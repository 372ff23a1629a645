/*
 * Draws the seed pouch menu in two passes: the background pass lays a panel over the whole image,
 * then a frame under every slot the menu holds; the label pass writes the pouch title and the
 * inventory title through the same shared kit as the other container screens.
 */
package com.garterix.client.farming;

import com.garterix.client.hud.GuiKit;
import com.garterix.farming.items.SeedPouchMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** The seed pouch: its 3x3 seed slots above the player's inventory. */
public class SeedPouchScreen extends AbstractContainerScreen<SeedPouchMenu> {

    public SeedPouchScreen(SeedPouchMenu menu, Inventory inventory, Component title) {
        // The image is 176 by 166 pixels, and the menu's slot positions are offsets from its top
        // left corner.
        super(menu, inventory, title, 176, 166);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        GuiKit.panel(graphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
        for (Slot slot : this.menu.slots) {
            GuiKit.slot(graphics, this.leftPos + slot.x, this.topPos + slot.y);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Both labels are given the image width less 16, which is 160 pixels here.
        GuiKit.label(graphics, this.font, this.title, this.titleLabelX, this.titleLabelY, this.imageWidth - 16);
        GuiKit.label(graphics, this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                this.imageWidth - 16);
    }
}
