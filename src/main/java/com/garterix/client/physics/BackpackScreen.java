package com.garterix.client.physics;

import com.garterix.client.hud.GuiKit;
import com.garterix.physics.weight.BackpackMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Écran d'un sac à dos : ses {@link BackpackMenu#rows() rangées} au-dessus de l'inventaire du
 * joueur, mis en page comme un coffre.
 */
public class BackpackScreen extends AbstractContainerScreen<BackpackMenu> {

    /**
     * Each row adds BackpackMenu.SLOT_GAP to the height, so the panel keeps pace with the spacing
     * the menu uses for its slots.
     */
    public BackpackScreen(BackpackMenu menu, Inventory inventory, Component title) {
        // Hauteur d'un coffre : 114 px de cadre et d'inventaire, plus une case par rangée.
        super(menu, inventory, title, 176, 114 + menu.rows() * BackpackMenu.SLOT_GAP);
        // Only possible once super has set imageHeight; the label keeps 94 px above the panel's
        // bottom, whatever the row count.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        GuiKit.panel(graphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
        // Covers the backpack's rows and the player's inventory alike, at offsets given by the
        // menu.
        for (Slot slot : this.menu.slots) {
            GuiKit.slot(graphics, this.leftPos + slot.x, this.topPos + slot.y);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiKit.label(graphics, this.font, this.title, this.titleLabelX, this.titleLabelY, this.imageWidth - 16);
        GuiKit.label(graphics, this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                this.imageWidth - 16);
    }
}
