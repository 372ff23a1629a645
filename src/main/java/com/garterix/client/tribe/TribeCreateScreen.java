/*
 * Shows the dialog for founding a tribe at a totem: a name field, an eight-column color grid, a
 * live color swatch and a create button. init lays everything out relative to a centered panel
 * origin (left, top) and rebuilds the widgets each time it runs, keeping any typed name. Clicks on
 * the grid set the shared color index, and extractBackground reads that index to draw the selected
 * cell and the preview. The create button is enabled only while the trimmed name has at least two
 * characters. Pressing it sends a CREATE action with the name, color index and totem position to
 * the server, then closes the screen.
 */
package com.garterix.client.tribe;

import com.garterix.client.hud.GuiKit;
import com.garterix.client.hud.UiText;
import com.garterix.platform.PlatformServices;
import com.garterix.tribe.network.TribeActionPayload;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.scores.TeamColor;

/**
 * Found-a-tribe dialog: a name field and a color grid. The chosen color index is sent
 * with the create action for the given totem.
 */
public class TribeCreateScreen extends Screen {
    private static final int WIDTH = 176;
    private static final int BOX_X = 7;
    private static final int BOX_W = 162;
    private static final int LABEL_X = 8;
    private static final int NAME_LABEL_Y = 20;
    private static final int FIELD_Y = 30;
    private static final int FIELD_H = 16;
    private static final int COLOR_LABEL_Y = 52;
    private static final int LIST_Y = 62;
    private static final int COLUMNS = 8;
    private static final int CELL_W = 16;
    private static final int CELL_H = 18;
    /**
     * One pixel of frame on each side: 8 * 16 + 2 = 130 wide, which matches the +1 offset cellAt
     * and the cell loop use to reach the first cell.
     */
    private static final int LIST_W = COLUMNS * CELL_W + 2;
    /**
     * Two rows plus the frame: 2 * 18 + 2 = 38 tall.
     */
    private static final int LIST_H = 2 * CELL_H + 2;
    private static final int PREVIEW = 26;
    /**
     * Right-aligns the swatch with the name field: 7 + 162 - 26 = 143, which puts it just right of
     * the 130-wide grid ending at x 137.
     */
    private static final int PREVIEW_X = BOX_X + BOX_W - PREVIEW;
    private static final int PREVIEW_Y = 68;
    private static final int BUTTON_Y = 106;
    private static final int HEIGHT = 133;

    /**
     * Sent back unchanged as the target of the CREATE action.
     */
    private final BlockPos totem;
    private EditBox nameBox;
    private net.minecraft.client.gui.components.Button createButton;
    /** Selected color index; 6 is the founding default. */
    private int color = 6;

    /**
     * Panel origin. init recomputes it, and the hit test, the widget bounds and all drawing
     * offsets are relative to it.
     */
    private int left;
    private int top;

    public TribeCreateScreen(final BlockPos totem) {
        super(Component.translatable("screen.brutally_realistic.tribe.create.title"));
        this.totem = totem;
    }

    @Override
    protected void init() {
        // Centers the 176 x 133 panel; on a 320 x 240 GUI this gives left 72 and top 53.
        this.left = (this.width - WIDTH) / 2;
        this.top = (this.height - HEIGHT) / 2;

        // init runs again on resize, so the old field's text is carried into the new one.
        final String previous = this.nameBox == null ? "" : this.nameBox.getValue();
        this.nameBox = new EditBox(this.font, this.left + BOX_X + 4, this.top + FIELD_Y + 4, BOX_W - 8, 12,
                Component.translatable("screen.brutally_realistic.tribe.create.name"));
        this.nameBox.setBordered(false);
        // Borderless; GuiKit.textField draws the frame behind it
        this.nameBox.setTextColor(0xFFFFFFFF);
        this.nameBox.setTextColorUneditable(0xFFFFFFFF);
        this.nameBox.setInvertHighlightedTextColor(false);
        this.nameBox.setMaxLength(24);
        this.nameBox.setHint(Component.translatable("screen.brutally_realistic.tribe.create.name"));
        // The value is set before the responder is attached, so updateCreateButton runs explicitly
        // once the button exists.
        this.nameBox.setValue(previous);
        this.nameBox.setResponder(value -> updateCreateButton());
        addRenderableWidget(this.nameBox);

        final Component create = Component.translatable("screen.brutally_realistic.tribe.create.button");
        // The button is sized to its translated label, with 80 and WIDTH - 14 passed as the size
        // bounds.
        final int createWidth = UiText.buttonWidth(this.font, create, 80, WIDTH - 14);
        this.createButton = addRenderableWidget(Button.builder(create, b -> found())
                .bounds(this.left + (WIDTH - createWidth) / 2, this.top + BUTTON_Y, createWidth, 20)
                .build());
        updateCreateButton();

        setInitialFocus(this.nameBox);
    }

    private void updateCreateButton() {
        if (this.createButton != null) {
            // Trims first, so a name of only spaces never enables the button.
            this.createButton.active = this.nameBox.getValue().trim().length() >= 2;
        }
    }

    /**
     * Repeats the two-character check because the name is trimmed again here rather than trusting
     * the button state.
     */
    private void found() {
        final String name = this.nameBox.getValue().trim();
        if (name.length() < 2) {
            return;
        }
        PlatformServices.NETWORK.sendToServer(
                new TribeActionPayload(TribeActionPayload.Action.CREATE, name, this.color, this.totem));
        onClose();
    }

    /** Color-grid cell under the pointer, or -1. */
    private int cellAt(final double mouseX, final double mouseY) {
        // Takes off the panel origin, the box offset and the one-pixel frame, so (0, 0) is the
        // top-left corner of cell 0.
        final double x = mouseX - (this.left + BOX_X + 1);
        final double y = mouseY - (this.top + LIST_Y + 1);
        if (x < 0 || y < 0 || x >= COLUMNS * CELL_W || y >= 2 * CELL_H) {
            return -1;
        }
        // Row-major: a point 40 px across and 20 px down gives row 1, column 2, so index 1 * 8 + 2
        // = 10.
        final int index = (int) (y / CELL_H) * COLUMNS + (int) (x / CELL_W);
        // Cells past the last TeamColor value are empty and don't count as hits.
        return index < TeamColor.values().length ? index : -1;
    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        // Colors are picked with a left-click
        if (event.button() == 0) {
            // Only grid hits are consumed here; everything else goes to super, which handles the
            // field and the button.
            final int cell = cellAt(event.x(), event.y());
            if (cell >= 0) {
                this.color = cell;
                Minecraft.getInstance().getSoundManager()
                        .play(SimpleSoundInstance.forUI(SoundEvents.UI_STONECUTTER_SELECT_RECIPE, 1.0F));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY,
                                  final float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        GuiKit.panel(graphics, this.left, this.top, WIDTH, HEIGHT);
        GuiKit.label(graphics, this.font, this.title,
                this.left + LABEL_X, this.top + 6, WIDTH - 2 * LABEL_X);
        GuiKit.label(graphics, this.font, Component.translatable("screen.brutally_realistic.tribe.create.name"),
                this.left + LABEL_X, this.top + NAME_LABEL_Y, WIDTH - 2 * LABEL_X);
        GuiKit.textField(graphics, this.left + BOX_X, this.top + FIELD_Y, BOX_W, FIELD_H);
        GuiKit.label(graphics, this.font, Component.translatable("screen.brutally_realistic.tribe.create.color"),
                this.left + LABEL_X, this.top + COLOR_LABEL_Y, WIDTH - 2 * LABEL_X);
        GuiKit.list(graphics, this.left + BOX_X, this.top + LIST_Y, LIST_W, LIST_H);
        // Cells sit tight against one another, two rows of COLUMNS
        final TeamColor[] colors = TeamColor.values();
        final int hovered = cellAt(mouseX, mouseY);
        // Caps the drawing at the 16 cells the two rows hold, even if TeamColor has more values.
        for (int i = 0; i < colors.length && i < COLUMNS * 2; i++) {
            final int cx = this.left + BOX_X + 1 + i % COLUMNS * CELL_W;
            final int cy = this.top + LIST_Y + 1 + i / COLUMNS * CELL_H;
            // The selected cell always shows the selected sprite, even while it is hovered.
            final Identifier sprite = i == this.color ? GuiKit.RECIPE_SELECTED
                    : i == hovered ? GuiKit.RECIPE_HIGHLIGHTED : GuiKit.RECIPE;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, cx, cy, CELL_W, CELL_H);
            // A black border inset 2 px wide and 3 px tall, then the color one pixel further in,
            // so a one-pixel outline frames each color.
            graphics.fill(cx + 2, cy + 3, cx + CELL_W - 2, cy + CELL_H - 3, 0xFF000000);
            // OR-ing in 0xFF000000 forces full alpha, because the team color value carries RGB
            // only.
            graphics.fill(cx + 3, cy + 4, cx + CELL_W - 3, cy + CELL_H - 4,
                    colors[i].textColor().getValue() | 0xFF000000);
        }
        // The hand cursor appears only on cells that a click would change.
        if (hovered >= 0 && hovered != this.color) {
            graphics.requestCursor(CursorTypes.POINTING_HAND);
        }

        // Live preview of the chosen color
        GuiKit.inset(graphics, this.left + PREVIEW_X, this.top + PREVIEW_Y, PREVIEW, PREVIEW);
        // floorMod keeps the index inside the color array.
        final int rgb = colors[Math.floorMod(this.color, colors.length)].textColor().getValue() | 0xFF000000;
        graphics.fill(this.left + PREVIEW_X + 5, this.top + PREVIEW_Y + 5,
                this.left + PREVIEW_X + PREVIEW - 5, this.top + PREVIEW_Y + PREVIEW - 5, 0xFF000000);
        graphics.fill(this.left + PREVIEW_X + 6, this.top + PREVIEW_Y + 6,
                this.left + PREVIEW_X + PREVIEW - 6, this.top + PREVIEW_Y + PREVIEW - 6, rgb);
    }

    @Override
    public boolean isInGameUi() {
        // Marks the dialog as in-game UI.
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // Singleplayer keeps running while the dialog is open.
        return false;
    }
}
