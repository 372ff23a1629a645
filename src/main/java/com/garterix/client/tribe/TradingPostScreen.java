/*
 * Draws the trading post window as four offer rows, each backed by a pair of menu slots, with the
 * even slot holding what the offer gives and the odd slot what it wants. What is shown depends on
 * menu.isOwner(). The owner sees an arrow on every row, plus stock and till labels and a hint. A
 * customer sees only rows whose two slots are both filled, each with a trade button and a stock
 * line. Clicks only send the offer index through handleInventoryButtonClick, and the screen never
 * changes slots itself. Button visibility and enablement are recomputed each frame in
 * extractRenderState before the widgets draw.
 */
package com.garterix.client.tribe;

import com.garterix.client.hud.GuiKit;
import com.garterix.client.hud.UiText;
import com.garterix.tribe.trade.TradingPostMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** The trading post window: four barter lines, plus stock and till for the owner. */
public class TradingPostScreen extends AbstractContainerScreen<TradingPostMenu> {

    /**
     * Sprite drawn in place of the hand-drawn arrow on any row that cannot trade now.
     */
    private static final Identifier ARROW_OUT = Identifier.withDefaultNamespace("container/villager/trade_arrow_out_of_stock");
    private static final int BUTTON_X = 66;
    private static final int BUTTON_W = 44;

    /**
     * One button per offer row; the array index is the offer number and also the id sent on click.
     */
    private final Button[] buttons = new Button[4];

    public TradingPostScreen(TradingPostMenu menu, Inventory inventory, Component title) {
        // A 176 by 234 pixel image, with the inventory title moved down to y 141, below the offer
        // rows.
        super(menu, inventory, title, 176, 234);
        this.inventoryLabelY = 141;
    }

    @Override
    protected void init() {
        super.init();
        for (int offer = 0; offer < this.buttons.length; offer++) {
            // Effectively final copy of the loop index so each click lambda captures its own offer
            // number.
            int id = offer;
            this.buttons[offer] = this.addRenderableWidget(Button.builder(
                            Component.translatable("screen.brutally_realistic.trade.button"),
                            button -> this.minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id))
                    .bounds(this.leftPos + BUTTON_X, this.topPos + 20 + offer * 22 - 1, BUTTON_W, 18)
                    .build());
        }
    }

    /** Whether both the giving and the wanting slot of an offer are filled. */
    private boolean complete(int offer) {
        // Offer n uses slots 2n and 2n+1, so offer 3 uses slots 6 and 7 and the offers cover slots
        // 0 to 7.
        return !menu.slots.get(2 * offer).getItem().isEmpty()
                && !menu.slots.get(2 * offer + 1).getItem().isEmpty();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        GuiKit.panel(graphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
        for (Slot slot : menu.slots) {
            // Only active slots get a frame, so a slot the menu switches off leaves no empty box
            // behind.
            if (slot.isActive()) {
                GuiKit.slot(graphics, this.leftPos + slot.x, this.topPos + slot.y);
            }
        }
        for (int offer = 0; offer < 4; offer++) {
            // Four pixels below the row top; offer 1, for example, draws its arrow at topPos + 46.
            int y = this.topPos + 20 + offer * 22 + 4;
            // Customers get nothing on an unfinished row, while the owner still gets the
            // out-of-stock sprite there because open needs complete.
            if (!menu.isOwner() && !complete(offer)) {
                continue;
            }
            // For the owner, any complete row shows the open arrow whatever the stock; a customer
            // also needs available above zero.
            boolean open = complete(offer) && (menu.isOwner() || menu.available(offer) > 0);
            if (open) {
                arrow(graphics, this.leftPos + 29, y);
            } else {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ARROW_OUT, this.leftPos + 29, y, 10, 9);
            }
        }
    }

    private static void arrow(GuiGraphicsExtractor graphics, int x, int y) {
        int ink = 0xFF555555;
        // The shaft is 6 wide and 3 high on rows 3 to 5; the loop adds a head whose columns shrink
        // from 9 high at x+5 to 1 high at x+9, filling a 10 by 9 box, the same size as the sprite.
        graphics.fill(x, y + 3, x + 6, y + 6, ink);
        for (int i = 0; i < 5; i++) {
            graphics.fill(x + 5 + i, y + i, x + 6 + i, y + 9 - i, ink);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (int offer = 0; offer < this.buttons.length; offer++) {
            boolean customer = !menu.isOwner();
            // The owner never sees buttons; a customer sees each complete row's button, made
            // inactive when that offer's stock is zero or less.
            this.buttons[offer].visible = customer && this.complete(offer);
            this.buttons[offer].active = customer && this.complete(offer) && menu.available(offer) > 0;
        }
        // Flags are set before the super call so widgets drawn this frame match the current slots
        // and stock.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        boolean owner = menu.isOwner();
        GuiKit.label(graphics, this.font, this.title, this.titleLabelX, this.titleLabelY,
                owner ? 116 - this.titleLabelX - 4 : this.imageWidth - 2 * this.titleLabelX);
        GuiKit.label(graphics, this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY,
                this.imageWidth - 2 * this.inventoryLabelX);
        if (owner) {
            GuiKit.label(graphics, this.font, Component.translatable("screen.brutally_realistic.trade.stock"),
                    116, this.titleLabelY, 54);
            GuiKit.label(graphics, this.font, Component.translatable("screen.brutally_realistic.trade.till"),
                    116, 77, 54);
            UiText.wrap(graphics, this.font, Component.translatable("screen.brutally_realistic.trade.owner_short"),
                    8, 110, 100, 2, 0xFF404040);
            // The owner view ends here and has no per-offer stock lines.
            return;
        }
        for (int offer = 0; offer < 4; offer++) {
            if (!this.complete(offer)) {
                continue;
            }
            int available = menu.available(offer);
            // Stock of zero or below reads as sold out, 15 or more as a general plenty message,
            // and 1 to 14 as the exact count; 7, for example, shows in_stock with 7.
            Component status = available <= 0
                    ? Component.translatable("screen.brutally_realistic.trade.sold_out")
                    : available >= 15
                            ? Component.translatable("screen.brutally_realistic.trade.many_in_stock")
                            : Component.translatable("screen.brutally_realistic.trade.in_stock", available);
            GuiKit.text(graphics, this.font, status, 114, 20 + offer * 22 + 4,
                    this.imageWidth - BUTTON_X - BUTTON_W - 10, available <= 0 ? 0xFFA03030 : 0xFF404040);
        }
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);
        // Only empty offer slots, those with index below 8, get the hint, so filled slots keep the
        // normal item tooltip from the super call.
        if (this.hoveredSlot != null && this.hoveredSlot.index < 8 && !this.hoveredSlot.hasItem()) {
            // Even slot indexes are the giving side and odd ones the wanting side, the same
            // pairing complete uses.
            Component label = Component.translatable(this.hoveredSlot.index % 2 == 0
                    ? "screen.brutally_realistic.trade.gives"
                    : "screen.brutally_realistic.trade.wants");
            graphics.setTooltipForNextFrame(this.font,
                    UiText.tooltipLines(this.font, menu.isOwner()
                            ? List.of(label, Component.translatable("screen.brutally_realistic.trade.owner_hint")
                                    .withStyle(ChatFormatting.GRAY))
                            : List.of(label)),
                    mouseX, mouseY);
        }
    }
}
