package com.garterix.client.hud;

import com.garterix.core.BR;
import com.garterix.core.tier.Tier;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * The skin's interface pieces: the stone panel, wells, rules, insets, the text field, the vanilla
 * containers' own slots, text fitted to its box, the sprite-built bars and the creative-style tabs.
 */
public final class GuiKit {

    // --- Ink palette ---
    public static final int LABEL = 0xFF404040;
    public static final int TEXT = 0xFFE0E0E0;
    public static final int TEXT_DIM = 0xFFA0A0A0;
    public static final int HEADING = 0xFFFFFF80;
    public static final int GOOD = 0xFF80FF20;
    public static final int BAD = 0xFFFF6060;
    /** Dark rule drawn inside a well. */
    public static final int RULE = 0xFF555555;

    // --- Vanilla sprites we reuse ---
    /** The container slot well. */
    public static final Identifier SLOT = Identifier.withDefaultNamespace("container/slot");
    /** The furnace's progress sprites. */
    public static final Identifier BURN_PROGRESS = Identifier.withDefaultNamespace("container/furnace/burn_progress");
    public static final Identifier LIT_PROGRESS = Identifier.withDefaultNamespace("container/furnace/lit_progress");
    public static final Identifier RECIPE = Identifier.withDefaultNamespace("container/stonecutter/recipe");
    public static final Identifier RECIPE_HIGHLIGHTED = Identifier
            .withDefaultNamespace("container/stonecutter/recipe_highlighted");
    public static final Identifier RECIPE_SELECTED = Identifier
            .withDefaultNamespace("container/stonecutter/recipe_selected");
    /** The beacon's three-state button. */
    public static final Identifier BEACON_BUTTON = Identifier.withDefaultNamespace("container/beacon/button");
    public static final Identifier BEACON_BUTTON_HIGHLIGHTED = Identifier
            .withDefaultNamespace("container/beacon/button_highlighted");
    public static final Identifier BEACON_BUTTON_DISABLED = Identifier
            .withDefaultNamespace("container/beacon/button_disabled");
    public static final Identifier CHECKMARK = Identifier.withDefaultNamespace("icon/checkmark");

    // --- Bespoke skin sprites ---
    private static final Identifier PANEL = BR.id("container/panel");
    private static final Identifier WELL = BR.id("container/well");
    private static final Identifier LIST = BR.id("container/list");
    private static final Identifier INSET = BR.id("container/inset");
    private static final Identifier INSET_BLACK = BR.id("container/inset_black");
    private static final Identifier TEXT_FIELD = BR.id("container/text_field");

    /** Where the well's content starts (uniform inset). */
    public static final int WELL_BORDER = 3;

    private GuiKit() {}

    // --- Surfaces ---

    /** The stone panel. */
    public static void panel(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, PANEL, x, y, width, height);
    }

    /** The carved well. */
    public static void well(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, WELL, x, y, width, height);
    }

    /** A horizontal 2px rule across a well, running just inside its border. */
    public static void wellRuleH(GuiGraphicsExtractor graphics, int wellX, int wellWidth, int y) {
        // The rule stops WELL_BORDER short of both sides, so a well narrower than twice the border
        // gives an empty or inverted fill.
        graphics.fill(wellX + WELL_BORDER, y, wellX + wellWidth - WELL_BORDER, y + 2, RULE);
    }

    /** A vertical 2px rule from {@code top} to {@code bottom}. */
    public static void wellRuleV(GuiGraphicsExtractor graphics, int x, int top, int bottom) {
        graphics.fill(x, top, x + 2, bottom, RULE);
    }

    /** The list well. */
    public static void list(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, LIST, x, y, width, height);
    }

    /** The cut recess. */
    public static void inset(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, INSET, x, y, width, height);
    }

    /** The black recess. */
    public static void blackInset(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, INSET_BLACK, x, y, width, height);
    }

    /** The skin's own text box. */
    public static void textField(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, TEXT_FIELD, x, y, width, height);
    }

    // --- Slots ---

    /** One 18x18 slot well: {@code x, y} is the item's top-left. */
    public static void slot(GuiGraphicsExtractor graphics, int x, int y) {
        // The sprite is drawn one pixel up and left of the item so the 16x16 item sits centred in
        // the 18x18 well.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT, x - 1, y - 1, 18, 18);
    }

    /** A featured 26x26 slot around an item at {@code x, y}. */
    public static void bigSlot(GuiGraphicsExtractor graphics, int x, int y) {
        // The 26x26 inset starts five pixels out on each side, leaving the 16x16 item centred with
        // a 5px margin.
        inset(graphics, x - 5, y - 5, 26, 26);
    }

    // --- Text, fit to its box ---

    /** A dark label without shadow. */
    public static boolean label(
            GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int maxWidth) {
        return UiText.clip(graphics, font, text, x, y, maxWidth, LABEL, false);
    }

    /** {@link #label} anchored at a right edge. */
    public static boolean labelRight(GuiGraphicsExtractor graphics, Font font, Component text,
            int right, int y, int maxWidth) {
        return UiText.clipRight(graphics, font, text, right, y, maxWidth, LABEL, false);
    }

    /** Coloured text with shadow, clipped to {@code maxWidth}. */
    public static boolean text(
            GuiGraphicsExtractor graphics, Font font, Component text, int x, int y, int maxWidth, int color) {
        return UiText.clip(graphics, font, text, x, y, maxWidth, color, true);
    }

    /** {@link #text} anchored at a right edge. */
    public static boolean textRight(GuiGraphicsExtractor graphics, Font font, Component text,
            int right, int y, int maxWidth, int color) {
        return UiText.clipRight(graphics, font, text, right, y, maxWidth, color, true);
    }

    /**
     * A label-left, value-right readout: the value wins its room, the label takes the rest.
     */
    public static void keyValue(GuiGraphicsExtractor graphics, Font font, Component key, Component value,
            int x, int y, int width, int keyColor, int valueColor) {
        // The value's width is capped at the box so a long value never pushes its left edge past
        // x.
        int valueWidth = Math.min(width, font.width(value));
        textRight(graphics, font, value, x + width, y, valueWidth, valueColor);
        // The key gets what the value leaves, minus a 4px gap, clamped to zero so a value filling
        // the box hides the key instead of passing a negative width.
        text(graphics, font, key, x, y, Math.max(0, width - valueWidth - 4), keyColor);
    }

    // --- Status hues ---

    public static int tierColor(Tier tier) {
        return switch (tier) {
            case OK -> TEXT;
            case DISCOMFORT -> 0xFFFFFF55;
            case DANGER -> 0xFFFFAA00;
            case CRITICAL -> 0xFFFF5555;
        };
    }

    // --- Indicator bars built from the boss-bar sprites ---

    /** The bar palette: one pair of boss-bar sprites per colour. */
    public enum BarColor {
        GREEN, YELLOW, RED, BLUE, WHITE, PINK, PURPLE;

        private final Identifier background =
                Identifier.withDefaultNamespace("boss_bar/" + name().toLowerCase(Locale.ROOT) + "_background");
        private final Identifier progress =
                Identifier.withDefaultNamespace("boss_bar/" + name().toLowerCase(Locale.ROOT) + "_progress");
    }

    /**
     * DANGER and CRITICAL share red here, unlike tierColor, which gives them separate hues.
     */
    public static BarColor tierBar(Tier tier) {
        return switch (tier) {
            case OK -> BarColor.GREEN;
            case DISCOMFORT -> BarColor.YELLOW;
            case DANGER, CRITICAL -> BarColor.RED;
        };
    }

    /** Intrinsic size of the bar sprites. */
    public static final int BAR_WIDTH = 182;
    public static final int BAR_HEIGHT = 5;

    /** End-cap widths of the boss-bar sprites. */
    private static final int BOSS_CAP_LEFT = 4;
    private static final int BOSS_CAP_RIGHT = 5;

    public static void bar(GuiGraphicsExtractor graphics, int x, int y, int width, float fraction, BarColor color) {
        bar(graphics, color.background, color.progress, x, y, width, fraction, BOSS_CAP_LEFT, BOSS_CAP_RIGHT);
    }

    /** A bar drawn with the experience bar's sprites (1px caps). */
    public static void xpBar(GuiGraphicsExtractor graphics, int x, int y, int width, float fraction) {
        // The experience bar's sprites have 1px ends, so a 1px cap is cut from each side instead
        // of the boss bar's 4 and 5.
        bar(graphics, XP_BACKGROUND, XP_PROGRESS, x, y, width, fraction, 1, 1);
    }

    private static final Identifier XP_BACKGROUND = Identifier.withDefaultNamespace("hud/experience_bar_background");
    private static final Identifier XP_PROGRESS = Identifier.withDefaultNamespace("hud/experience_bar_progress");

    private static void bar(GuiGraphicsExtractor graphics, Identifier background, Identifier progress, int x, int y,
            int width, float fraction, int capLeft, int capRight) {
        // Too narrow to show anything.
        if (width < 2) return;
        barPart(graphics, background, x, y, width, true, capLeft, capRight);
        fraction = Math.max(0.0F, Math.min(1.0F, fraction));
        // Fraction is clamped first, so filled stays within 0..width; for width 100 and fraction
        // 0.333, filled is 33.
        int filled = Math.round(width * fraction);
        // The fill gets the right cap only when it reaches the full width, so a partial fill ends
        // on tiled body pixels, not a closed end.
        if (filled > 0) barPart(graphics, progress, x, y, filled, filled >= width, capLeft, capRight);
    }

    /**
     * A run of the strip {@code partWidth} wide: the left cap cut from the sprite's start, the
     * body tiled from the sprite's middle section ({@code 182 - capLeft - capRight} wide), and,
     * when {@code rightEnd} is set, the right cap cut from the sprite's end.
     */
    private static void barPart(GuiGraphicsExtractor graphics, Identifier sprite, int x, int y, int partWidth,
            boolean rightEnd, int capLeft, int capRight) {
        // The right cap takes at most half the part, so a part of 6 px with a 5 px cap gets a 3 px
        // cap and a 3 px body.
        int capR = rightEnd ? Math.min(capRight, partWidth / 2) : 0;
        int body = partWidth - capR;
        // The body repeats in chunks of this width; with boss caps of 4 and 5 it is 182 - 9 = 173
        // px.
        int period = BAR_WIDTH - capLeft - capRight;
        // A part narrower than the left cap shows only that many pixels of the cap.
        int drawn = Math.min(capLeft, body);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite,
                BAR_WIDTH, BAR_HEIGHT, 0, 0, x, y, drawn, BAR_HEIGHT);
        while (drawn < body) {
            // The offset into the body section wraps every period, so widths beyond 182 tile
            // seamlessly; drawn starts at capLeft, so the first chunk begins at offset 0.
            int offset = (drawn - capLeft) % period;
            // Each chunk stops at either the body's end or the end of the sprite's middle section,
            // whichever comes first.
            int chunk = Math.min(body - drawn, period - offset);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, BAR_WIDTH, BAR_HEIGHT,
                    capLeft + offset, 0, x + drawn, y, chunk, BAR_HEIGHT);
            drawn += chunk;
        }
        if (capR > 0) graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite,
                BAR_WIDTH, BAR_HEIGHT, BAR_WIDTH - capR, 0, x + partWidth - capR, y, capR, BAR_HEIGHT);
    }

    // --- Creative-tab style tabs along a panel's top edge, icons drawn on them ---

    private static final Identifier TAB_FIRST = Identifier
            .withDefaultNamespace("container/creative_inventory/tab_top_unselected_1");
    private static final Identifier TAB = Identifier
            .withDefaultNamespace("container/creative_inventory/tab_top_unselected_2");
    private static final Identifier TAB_FIRST_SELECTED = Identifier
            .withDefaultNamespace("container/creative_inventory/tab_top_selected_1");
    private static final Identifier TAB_SELECTED = Identifier
            .withDefaultNamespace("container/creative_inventory/tab_top_selected_2");

    public static final int TAB_WIDTH = 26;
    public static final int TAB_HEIGHT = 32;
    public static final int TAB_STEP = 27;
    /** How far a tab rises above the panel's top. */
    public static final int TAB_RISE = 28;

    /** The panel top that centres a tabbed panel on screen, keeping room for the tabs above it. */
    public static int tabbedTop(int screenHeight, int panelHeight) {
        // Centres the panel plus the tabs rising above it, but never lets the panel top go above
        // TAB_RISE, so the tabs stay on screen on short windows.
        return Math.max(TAB_RISE, (screenHeight - panelHeight + TAB_RISE) / 2);
    }

    /** One top-edge tab; {@code index} 0 uses the first-tab sprites. */
    public static void tab(GuiGraphicsExtractor graphics, int left, int top, int index, boolean selected,
            ItemStack icon) {
        Identifier sprite = selected ? (index == 0 ? TAB_FIRST_SELECTED : TAB_SELECTED)
                : (index == 0 ? TAB_FIRST : TAB);
        int x = left + index * TAB_STEP;
        int y = top - TAB_RISE;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, TAB_WIDTH, TAB_HEIGHT);
        // The 16x16 icon sits 5px in from the tab's left and 9px down from its top.
        graphics.item(icon, x + 5, y + 9);
    }

    /** The top tab under the cursor, or {@code -1}. */
    public static int tabAt(int left, int top, int count, double mouseX, double mouseY) {
        // Only the band from the tab tops down to the panel top counts; the tab sprite's lower
        // part that overlaps the panel does not.
        if (mouseY < top - TAB_RISE || mouseY >= top) return -1;
        for (int i = 0; i < count; i++) {
            int x = left + i * TAB_STEP;
            // Tabs are 26 wide on a 27 step, so the 1px gap between tabs hits no tab.
            if (mouseX >= x && mouseX < x + TAB_WIDTH) return i;
        }
        return -1;
    }
}
