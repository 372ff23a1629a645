/*
 * Draws the client side of the anvil menu and turns left clicks into numbered menu button presses
 * for the server: ids below 200 strike a forge step and 200 plus an index picks a recipe. The
 * menu's phase decides the layout; phase 0 shows a scrollable recipe grid, and phase 1 shows the
 * timing bar, the last steps struck and the recipe's rules in the same area. Every hit test and
 * layout constant is in panel-local pixels, and inside() shifts the mouse by leftPos/topPos to
 * match. The screen keeps only its own view state: the scroll position and first visible recipe,
 * whether the scroller is being dragged, and the game time of the last strike, which throttles the
 * step buttons. Tooltips are resolved first match wins, in a fixed order of screen regions.
 */
package com.garterix.client.tech;

import com.garterix.client.hud.GuiKit;
import com.garterix.client.hud.UiText;
import com.garterix.core.BR;
import com.garterix.tech.anvil.AnvilMenu;
import com.garterix.tech.heat.HeatBand;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The anvil screen: picks a recipe for the stock, then forges it with hammer steps until the
 * progress marker lands on the target, showing the piece's heat and the recipe's rules.
 *
 * <p>Recipe cells and the scroller use the vanilla stonecutter sprites; the step buttons use the
 * beacon's button frames. Every dynamic element is drawn directly over the background texture.
 */
public class AnvilScreen extends AbstractContainerScreen<AnvilMenu> {
    /**
     * Blitted from a 256x256 texture sheet, of which only the top-left 248x206 area is used.
     */
    private static final Identifier BACKGROUND = BR.id("textures/gui/anvil.png");
    private static final int IMAGE_WIDTH = 248;
    private static final int IMAGE_HEIGHT = 206;

    // ---- the timing bar -----------------------------------------------------------------------
    private static final int BAR_X = 11;
    private static final int BAR_Y = 21;
    /** One pixel per unit of progress, so geometry and state are the same number. */
    private static final int BAR_W = 150;
    private static final int BAR_H = 8;

    /** The idle hint, drawn in the bar's place while not forging. */
    private static final int HINT_X = 12;
    /**
     * 148 pixels starting at x 12 keeps the hint inside the 150-pixel bar that starts at x 11.
     */
    private static final int HINT_W = 148;

    /** Where the forging status ("progress / target") sits. */
    private static final int STATUS_X = 168;
    private static final int STATUS_Y = 17;
    /**
     * The status text is centered in this width, so a wider readout starts further left.
     */
    private static final int STATUS_W = 54;

    // ---- the heat gauge -----------------------------------------------------------------------
    /** The thermometer column, in panel pixels, so hit-testing shares the drawing's geometry. */
    private static final int THERMO_X = 229;
    private static final int THERMO_Y = 21;
    /**
     * 1300 degrees map onto 59 pixels, so one pixel is roughly 22 degrees.
     */
    private static final int THERMO_H = 59;
    /** The temperature at the top of the scale; hotter readings are clamped to it. */
    private static final float THERMO_MAX_C = 1300f;

    // ---- the hammer-tap buttons ---------------------------------------------------------------
    private static final int BUTTON_X = 7;
    private static final int BUTTON_Y = 36;
    /**
     * Buttons are 22 pixels square at a 24-pixel pitch, leaving a 2-pixel gap; the 16-pixel icon
     * sits 3 pixels in from each edge.
     */
    private static final int BUTTON = 22;
    /** Buttons sit in rows of four, 24px apart in both directions. */
    private static final int BUTTON_STEP = 24;

    // ---- the recipe list (after the vanilla stonecutter layout) -------------------------------
    private static final int LIST_X = 105;
    private static final int LIST_Y = 37;
    private static final int RECIPE_W = 16;
    private static final int RECIPE_H = 18;
    private static final int RECIPE_COLUMNS = 6;
    private static final int RECIPE_ROWS = 2;
    /**
     * Twelve cells make one page; only a list longer than this turns the scroller on.
     */
    private static final int RECIPES_VISIBLE = RECIPE_COLUMNS * RECIPE_ROWS;

    private static final int SCROLLER_X = 209;
    private static final int SCROLLER_Y = 37;
    private static final int SCROLLER_W = 12;
    /**
     * The handle is 15 pixels tall in a 46-pixel track, which is where the 31 pixels of travel
     * come from (46 - 15).
     */
    private static final int SCROLLER_H = 15;
    /** The scroller's track height; the handle travels 31px of it. */
    private static final int SCROLLER_TRACK = 46;
    private static final Identifier SCROLLER = Identifier.withDefaultNamespace("container/stonecutter/scroller");
    private static final Identifier SCROLLER_DISABLED = Identifier.withDefaultNamespace("container/stonecutter/scroller_disabled");

    // ---- the workshop -------------------------------------------------------------------------
    /** Forging cells are 16px wide at an 18px pitch. */
    private static final int CELL_STEP = 18;
    /** The rule row: one cell per rule. */
    private static final int RULES_Y = 58;
    /** The order marks under each rule cell. */
    private static final int MARKS_Y = 78;
    /**
     * A lit mark means the rule accepts that step position; an unlit one means it does not.
     */
    private static final int MARK_ON = 0xFFE0CA9F;
    private static final int MARK_OFF = 0xFF2B261E;
    /** Where the ghost result is drawn. */
    private static final int RESULT_X = 122;
    private static final int RESULT_Y = 88;
    /**
     * Translucent red laid under the ghost item so it reads as not yet made.
     */
    private static final int GHOST_BACKGROUND = 0x30FF0000;
    /** A pale highlight washed over the ghost icon. */
    private static final int GHOST_OVERLAY = 0x30FFFFFF;
    private static final int INFO_X = 142;
    private static final int INFO_Y = 88;
    private static final int INFO_W = 69;

    // Width of the right-aligned degree readout.
    private static final int DEGREES_W = 29;

    /** Scroll position of the recipe list, 0 to 1, as in the vanilla stonecutter. */
    private float scrollOffs;
    /**
     * True only from a left press on the active scroller track until the next mouse release.
     */
    private boolean scrolling;
    /**
     * Always a multiple of RECIPE_COLUMNS, since only scrollTo and containerChanged set it, so
     * each page starts on a row boundary.
     */
    private int startIndex;

    public AnvilScreen(AnvilMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, IMAGE_WIDTH, IMAGE_HEIGHT);
        this.inventoryLabelX = 44;
        // 206 - 94 = 112, the label row above the player inventory.
        this.inventoryLabelY = IMAGE_HEIGHT - 94;
        // Each menu update resets the scroll, so a recipe list that changes length never leaves
        // startIndex past its end.
        menu.registerUpdateListener(this::containerChanged);
    }

    private void containerChanged() {
        this.scrollOffs = 0f;
        this.startIndex = 0;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;
        // The panel goes down first; everything else is drawn over it.
        graphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND, x, y, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, 256, 256);

        // Phase 1 is forging.
        if (menu.phase() == 1) {
            // The bar and status are given absolute positions here; the helpers add only their own
            // offsets.
            extractBar(graphics, x + BAR_X, y + BAR_Y);
            extractStatus(graphics, x + STATUS_X, y + STATUS_Y);
        } else {
            // Not forging yet: a short hint takes the bar's place.
            GuiKit.text(graphics, font, shortHint(), x + HINT_X, y + BAR_Y, HINT_W, 0xFFA0A0A0);
        }
        // The thermometer, buttons and scroller are drawn in every phase; the buttons and scroller
        // just show as disabled outside forging.
        extractThermometer(graphics, x + THERMO_X, y + THERMO_Y);
        extractButtons(graphics, mouseX, mouseY, x, y);
        extractScroller(graphics, mouseX, mouseY, x, y);
        // The forging cells and the recipe grid both start at LIST_X/LIST_Y, so exactly one of
        // them is drawn.
        if (menu.phase() == 1) {
            extractForging(graphics, x, y);
            extractGhostResult(graphics, x + RESULT_X, y + RESULT_Y);
        } else {
            extractRecipes(graphics, mouseX, mouseY);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Stamina sits top-right in the plaque; the title yields the width it needs, never overlapping.
        Component stamina = Component.translatable("screen.brutally_realistic.anvil.stamina", menu.stamina());
        // Capped at 80 to match the width the stamina label is clipped to, so a long stamina text
        // still leaves the title room.
        int staminaWidth = Math.min(80, font.width(stamina));
        GuiKit.labelRight(graphics, font, stamina, 240, titleLabelY, 80);
        // With a 40-pixel stamina text the title gets 232 - 40 - 6 = 186 pixels.
        GuiKit.label(graphics, font, title, titleLabelX, titleLabelY, 232 - staminaWidth - 6);
        GuiKit.label(graphics, font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 162);
        if (menu.phase() == 1) {
            // Strikes so far against the recipe's optimum, and the cracks taken.
            var recipe = currentRecipe();
            int optimal = recipe == null ? 0 : recipe.optimalStrikes();
            GuiKit.label(graphics, font, Component.translatable(
                    "screen.brutally_realistic.anvil.strikes_short", menu.strikes(), optimal),
                    INFO_X, INFO_Y, INFO_W);
            GuiKit.label(graphics, font, Component.translatable(
                    "screen.brutally_realistic.anvil.cracks", menu.cracks()), INFO_X, INFO_Y + 9, INFO_W);
        }

        // The piece's temperature in the player's unit, or a dash while the anvil is empty.
        var degrees = Component.literal(menu.hasInput()
                ? Math.round(com.garterix.core.config.Units.temperature(menu.temperature())) + "°"
                : "—");
        // The right edge is at x 241, with the readout clipped to DEGREES_W pixels.
        GuiKit.labelRight(graphics, font, degrees, IMAGE_WIDTH - 7, 92, DEGREES_W);
    }

    // ---- the timing bar -----------------------------------------------------------------------

    private AnvilMenu.ClientRecipe currentRecipe() {
        var recipes = menu.clientRecipes();
        // Clamps a stale selection into range: with 5 recipes, index 9 gives recipe 4 and -1 gives
        // recipe 0; an empty list gives null.
        return recipes.isEmpty() ? null
                : recipes.get(Math.max(0, Math.min(recipes.size() - 1, menu.selectedIndex())));
    }

    private void extractBar(GuiGraphicsExtractor graphics, int x, int y) {
        // Tolerance window around the target, the target line, then the progress marker.
        int tolerance = menu.tolerance();
        // Clamped to 0..149 so the target line always lands on one of the bar's 150 pixels.
        int target = Math.max(0, Math.min(BAR_W - 1, menu.target()));
        int windowStart = x + Math.max(0, target - tolerance);
        // The window spans target ± tolerance, clipped to the bar: target 87 with tolerance 3
        // fills pixels 84 through 90.
        int windowEnd = x + Math.min(BAR_W, target + tolerance + 1);
        graphics.fill(windowStart, y, windowEnd, y + BAR_H, 0x70FF5050);
        graphics.fill(x + target, y, x + target + 1, y + BAR_H, 0xFFFF5050);
        int progress = Math.max(0, Math.min(BAR_W - 1, menu.progress()));
        // The progress marker is 2 pixels taller than the bar at each end so it stays visible over
        // the window fill.
        graphics.fill(x + progress, y - 2, x + progress + 1, y + BAR_H + 2, 0xFF80FF20);
    }

    /** Progress against target ("68 / 87"), centered in the status box. */
    private void extractStatus(GuiGraphicsExtractor graphics, int x, int y) {
        var progress = Component.literal(String.valueOf(menu.progress()));
        var divider = Component.literal(" / ");
        var target = Component.literal(String.valueOf(menu.target()));
        int width = font.width(progress) + font.width(divider) + font.width(target);
        // Integer centering; a readout wider than 54 pixels gets a negative offset and starts left
        // of the box.
        int tx = x + (STATUS_W - width) / 2;
        graphics.text(font, progress, tx, y + 4, 0xFF80FF20, true);
        tx += font.width(progress);
        graphics.text(font, divider, tx, y + 4, 0xFFA0A0A0, true);
        tx += font.width(divider);
        graphics.text(font, target, tx, y + 4, 0xFFFF6060, true);
    }

    /**
     * The thermometer: a translucent window between the piece's forging bounds with a line at each
     * bound, and the live temperature as a {@link HeatBand}-colored column.
     */
    private void extractThermometer(GuiGraphicsExtractor graphics, int x, int y) {
        int min = menu.forgeMin();
        int max = menu.forgeMax();
        if (max > min) {
            // The bounds are scaled like the live reading, so a 650-degree bound sits round(59 *
            // 0.5) = 30 pixels up from the bottom.
            int windowTop = y + THERMO_H - Math.round(THERMO_H * Math.min(1, max / THERMO_MAX_C));
            int windowBottom = y + THERMO_H - Math.round(THERMO_H * Math.min(1, min / THERMO_MAX_C));
            graphics.fill(x, windowTop, x + 8, windowBottom, 0x60FFD040);
            graphics.fill(x, windowTop, x + 8, windowTop + 1, 0xC0FFD040);
            graphics.fill(x, windowBottom - 1, x + 8, windowBottom, 0xC0FFD040);
        }

        int temperature = menu.temperature();
        // At 650 degrees level is y + 29; at 0 or below it is at or under the bottom, and the
        // check below then skips the column entirely.
        int level = y + THERMO_H - Math.round(THERMO_H * Math.min(1, temperature / THERMO_MAX_C));
        if (level < y + THERMO_H) {
            // The band color has its alpha forced to opaque.
            graphics.fill(x + 2, level, x + 6, y + THERMO_H, 0xFF000000 | HeatBand.of(temperature).color());
        }
    }

    // ---- the hammer-tap buttons ---------------------------------------------------------------

    /** The sprite for a forge step or rule type. */
    private static Identifier stepIcon(String name) {
        return BR.id("container/anvil/" + name);
    }

    /** The number of step positions shown under each rule. */
    private static final int MARKS = 3;

    /** The presentation of one rule's order: which of the last step positions it accepts. */
    private static int positions(com.garterix.tech.anvil.ForgeRule.Order order) {
        return switch (order) {
            // All MARKS low bits set, 0b111 for three marks.
            case ANY -> (1 << MARKS) - 1;
            case LAST -> 0b001;
            case NOT_LAST -> 0b110;
            case SECOND_LAST -> 0b010;
            case THIRD_LAST -> 0b100;
        };
    }

    /** The forging view: the last steps struck and the chosen recipe's rules, laid out like the list. */
    private void extractForging(GuiGraphicsExtractor graphics, int left, int top) {
        // Up to MARKS history cells are always framed, and only the filled ones get a step icon.
        var held = menu.lastSteps();
        for (int i = 0; i < MARKS; i++) {
            int x = left + LIST_X + i * CELL_STEP;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GuiKit.RECIPE,
                    x, top + LIST_Y, RECIPE_W, RECIPE_H);
            if (i < held.size()) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, stepIcon(held.get(i).getSerializedName()),
                        x, top + LIST_Y + 1, 16, 16);
            }
        }

        var recipe = currentRecipe();
        if (recipe == null) {
            return;
        }
        // Rules at or past this index are drawn as "?" placeholders instead of their icons.
        int visible = visibleRules(recipe);
        int met = menu.rulesMetBits();
        // At most MARKS rule cells are drawn, even if the recipe has more rules.
        for (int index = 0; index < recipe.rules().size() && index < MARKS; index++) {
            int x = left + LIST_X + index * CELL_STEP;
            int y = top + RULES_Y;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GuiKit.RECIPE, x, y, RECIPE_W, RECIPE_H);
            if (index >= visible) {
                graphics.text(font, "?", x + (RECIPE_W - font.width("?")) / 2, y + 5, 0xFFE0E0E0, true);
                continue;
            }
            var rule = recipe.rules().get(index);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, stepIcon(rule.type().getSerializedName()),
                    x, y + 1, 16, 16);
            // Shift binds tighter than &, so this tests bit index of the met mask.
            if ((met & 1 << index) != 0) {
                // A drawn checkmark for a rule already met.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GuiKit.CHECKMARK, x + RECIPE_W - 10, y + RECIPE_H - 9, 9, 8);
            }
            // The order, under the icon: which of the last step positions the rule accepts.
            int marks = positions(rule.order());
            // Mark m tests bit MARKS-1-m, so the leftmost mark is the third-last position and the
            // rightmost is the last; NOT_LAST, 0b110, lights the left two.
            for (int m = 0; m < MARKS; m++) {
                int mx = x + m * 6;
                graphics.fill(mx, top + MARKS_Y, mx + 4, top + MARKS_Y + 2,
                        (marks & (1 << (MARKS - 1 - m))) != 0 ? MARK_ON : MARK_OFF);
            }
        }
    }

    /** The chosen recipe's result, drawn as a ghost while forging and the output slot is empty. */
    private void extractGhostResult(GuiGraphicsExtractor graphics, int x, int y) {
        var ghost = ghostRecipe();
        if (ghost == null) {
            return;
        }
        // Red tint under the item, then the item, then a pale wash on top, then the count and
        // durability overlays.
        graphics.fill(x, y, x + 16, y + 16, GHOST_BACKGROUND);
        graphics.fakeItem(ghost.result(), x, y);
        graphics.fill(x, y, x + 16, y + 16, GHOST_OVERLAY);
        graphics.itemDecorations(font, ghost.result(), x, y);
    }

    private AnvilMenu.ClientRecipe ghostRecipe() {
        // Slot 3 is the output.
        if (menu.phase() != 1 || menu.getSlot(3).hasItem()) {
            return null;
        }
        var recipe = currentRecipe();
        // A recipe with an empty result also yields no ghost, which suppresses the output-slot
        // tooltip too.
        return recipe == null || recipe.result().isEmpty() ? null : recipe;
    }

    private int visibleRules(AnvilMenu.ClientRecipe recipe) {
        // At least one rule is shown whenever the recipe has any, and never more than it has; with
        // no rules this is 0.
        return Math.min(recipe.rules().size(),
                Math.max(1, menu.visibleRules()));
    }

    private static Component ruleText(com.garterix.tech.anvil.ForgeRule rule) {
        return Component.translatable("screen.brutally_realistic.anvil.rule",
                Component.translatable(rule.type().translationKey()),
                Component.translatable(rule.order().translationKey()));
    }

    private static Component recipeText(AnvilMenu.ClientRecipe recipe) {
        return Component.translatable(recipe.repair()
                        ? "screen.brutally_realistic.anvil.recipe_repair"
                        : "screen.brutally_realistic.anvil.recipe",
                recipe.result().getHoverName(), recipe.count(), recipe.optimalStrikes());
    }

    /** The recipe list: one page of result cells in the vanilla stonecutter grid. */
    private void extractRecipes(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        var recipes = menu.clientRecipes();
        for (int index = startIndex; index < startIndex + RECIPES_VISIBLE && index < recipes.size(); index++) {
            // Columns step by RECIPE_W but rows by CELL_STEP: with startIndex 0, index 7 is column
            // 1, row 1, at (121, 55).
            int cellX = LIST_X + (index - startIndex) % RECIPE_COLUMNS * RECIPE_W;
            int cellY = LIST_Y + (index - startIndex) / RECIPE_COLUMNS * CELL_STEP;
            boolean hover = inside(cellX, cellY, RECIPE_W, CELL_STEP, mouseX, mouseY);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    hover ? GuiKit.RECIPE_HIGHLIGHTED : GuiKit.RECIPE,
                    leftPos + cellX, topPos + cellY, RECIPE_W, CELL_STEP);
            // The item sits 1 pixel below the cell top to center it in the 18-pixel cell.
            graphics.fakeItem(recipes.get(index).result(), leftPos + cellX, topPos + cellY + 1);
            if (hover) {
                graphics.requestCursor(com.mojang.blaze3d.platform.cursor.CursorTypes.POINTING_HAND);
            }
        }
    }

    private int recipeAt(double mouseX, double mouseY) {
        // No recipe can be hit while forging, because the grid is not drawn then.
        if (menu.phase() == 1) return -1;
        int count = menu.clientRecipes().size();
        for (int index = startIndex; index < startIndex + RECIPES_VISIBLE && index < count; index++) {
            // Must match the cell geometry in extractRecipes, or clicks and tooltips would land on
            // different cells than the ones drawn.
            if (inside(LIST_X + (index - startIndex) % RECIPE_COLUMNS * RECIPE_W,
                    LIST_Y + (index - startIndex) / RECIPE_COLUMNS * CELL_STEP,
                    RECIPE_W, CELL_STEP, mouseX, mouseY)) {
                return index;
            }
        }
        return -1;
    }

    private void extractScroller(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int left, int top) {
        boolean active = isScrollBarActive();
        // 0 puts the handle at the top of the track and 1 moves it 31 pixels down, to the bottom.
        int offset = (int) (31f * scrollOffs);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                active ? SCROLLER : SCROLLER_DISABLED,
                left + SCROLLER_X, top + SCROLLER_Y + offset, SCROLLER_W, SCROLLER_H);
        // The cursor feedback covers the whole track, not just the handle.
        if (inside(SCROLLER_X, SCROLLER_Y, SCROLLER_W, SCROLLER_TRACK, mouseX, mouseY)) {
            graphics.requestCursor(active
                    ? scrolling ? com.mojang.blaze3d.platform.cursor.CursorTypes.RESIZE_NS
                    : com.mojang.blaze3d.platform.cursor.CursorTypes.POINTING_HAND
                    : com.mojang.blaze3d.platform.cursor.CursorTypes.NOT_ALLOWED);
        }
    }

    private boolean isScrollBarActive() {
        // Off while forging and whenever the list fits on one 12-cell page.
        return menu.phase() != 1 && menu.clientRecipes().size() > RECIPES_VISIBLE;
    }

    private int offscreenRows() {
        // Full rows needed minus the two shown: 20 recipes need ceil(20 / 6) = 4 rows, so 2 rows
        // are offscreen.
        return Math.max(0, (menu.clientRecipes().size() + RECIPE_COLUMNS - 1) / RECIPE_COLUMNS - RECIPE_ROWS);
    }

    private void scrollTo(float offset) {
        scrollOffs = net.minecraft.util.Mth.clamp(offset, 0f, 1f);
        // Rounded to the nearest row: with 2 offscreen rows, an offset of 0.6 gives 1.2 + 0.5,
        // truncated to 1, so startIndex is 6.
        startIndex = (int) (scrollOffs * offscreenRows() + 0.5f) * RECIPE_COLUMNS;
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The vanilla tooltip for a hovered item is requested first; the custom one follows only
        // when some region matches.
        super.extractTooltip(graphics, mouseX, mouseY);
        var tooltip = tooltipAt(mouseX, mouseY);
        if (!tooltip.isEmpty()) {
            // Long lines are wrapped by UiText so they never spill off the side.
            graphics.setTooltipForNextFrame(font, UiText.tooltipLines(font, tooltip), mouseX, mouseY);
        }
    }

    private java.util.List<Component> tooltipAt(int mouseX, int mouseY) {
        for (int index = 0; index < com.garterix.tech.anvil.ForgeStep.VALUES.length; index++) {
            // Same four-per-row layout as extractButtons: step 5 is column 1, row 1, at (31, 60).
            if (inside(BUTTON_X + index % 4 * BUTTON_STEP, BUTTON_Y + index / 4 * BUTTON_STEP,
                    BUTTON, BUTTON, mouseX, mouseY)) {
                var step = com.garterix.tech.anvil.ForgeStep.VALUES[index];
                return java.util.List.of(Component.translatable("screen.brutally_realistic.anvil.step",
                        Component.translatable(step.translationKey()),
                        (step.delta() > 0 ? "+" : "") + step.delta()));
            }
        }
        // Phase decides whether the list area holds forging cells or recipe cells.
        if (menu.phase() == 1) {
            var forging = forgingTooltip(mouseX, mouseY);
            if (!forging.isEmpty()) return forging;
        } else {
            int index = recipeAt(mouseX, mouseY);
            if (index >= 0) {
                return java.util.List.of(recipeText(menu.clientRecipes().get(index)));
            }
        }
        // Empty-slot hints come after the button and list regions and before the gauge, info and
        // status regions.
        var slotHint = slotTooltip();
        if (!slotHint.isEmpty()) {
            return slotHint;
        }
        // The hover box is 4 pixels wider than the gauge on every side, which makes it easier to
        // hit.
        if (inside(THERMO_X - 4, THERMO_Y - 4, 16, THERMO_H + 8, mouseX, mouseY)) {
            return java.util.List.of(thermometerText());
        }
        // The box covers both info lines drawn at INFO_Y and INFO_Y + 9.
        if (menu.phase() == 1 && inside(INFO_X, INFO_Y - 1, INFO_W, 19, mouseX, mouseY)) {
            var recipe = currentRecipe();
            return java.util.List.of(Component.translatable("screen.brutally_realistic.anvil.strikes", menu.strikes(),
                    recipe == null ? 0 : recipe.optimalStrikes(), menu.cracks()));
        }
        // A strip across the panel top from x 7, 215 pixels wide, shows the longer hint for the
        // current phase.
        if (inside(BUTTON_X, STATUS_Y, 215, 16, mouseX, mouseY)) {
            return java.util.List.of(hint());
        }
        return java.util.List.of();
    }

    /** Each empty slot explains itself on hover. */
    private java.util.List<Component> slotTooltip() {
        var slot = hoveredSlot;
        // Filled slots and a held stack fall back to the vanilla tooltip.
        if (slot == null || slot.hasItem() || !menu.getCarried().isEmpty()) return java.util.List.of();
        return switch (slot.index) {
            case 0 -> java.util.List.of(
                    Component.translatable("screen.brutally_realistic.anvil.hint.ingots"));
            case 1 -> java.util.List.of(
                    Component.translatable("screen.brutally_realistic.anvil.slot.extra"));
            case 2 -> java.util.List.of(
                    Component.translatable("screen.brutally_realistic.anvil.no_hammer"));
            // The output slot describes the recipe being forged, and only while a ghost would be
            // drawn.
            case 3 -> {
                var recipe = ghostRecipe();
                yield recipe == null ? java.util.List.<Component>of() : java.util.List.of(recipeText(recipe));
            }
            default -> java.util.List.of();
        };
    }

    private Component thermometerText() {
        if (!menu.hasInput()) {
            return Component.translatable("screen.brutally_realistic.anvil.thermometer.empty");
        }
        // The tooltip speaks the player's unit.
        String temperature = com.garterix.core.config.Units.temperatureText(menu.temperature(), 0);
        // The forging range is only named when the menu reports a non-empty range, matching when
        // the gauge draws its window.
        return menu.forgeMax() > menu.forgeMin()
                ? Component.translatable("screen.brutally_realistic.anvil.thermometer", temperature,
                        com.garterix.core.config.Units.temperatureText(menu.forgeMin(), 0),
                        com.garterix.core.config.Units.temperatureText(menu.forgeMax(), 0))
                : Component.translatable("screen.brutally_realistic.anvil.thermometer.piece", temperature);
    }

    private java.util.List<Component> forgingTooltip(int mouseX, int mouseY) {
        // The box spans the three history cells: 2 * 18 + 16 = 52 pixels.
        if (inside(LIST_X, LIST_Y, CELL_STEP * (MARKS - 1) + RECIPE_W, RECIPE_H, mouseX, mouseY)) {
            var lines = new java.util.ArrayList<Component>();
            lines.add(Component.translatable("screen.brutally_realistic.anvil.history"));
            for (var step : menu.lastSteps()) {
                lines.add(Component.translatable(step.translationKey())
                        .withStyle(net.minecraft.ChatFormatting.GRAY));
            }
            return lines;
        }
        var recipe = currentRecipe();
        if (recipe == null) return java.util.List.of();
        int visible = visibleRules(recipe);
        for (int index = 0; index < recipe.rules().size() && index < MARKS; index++) {
            // Each rule's hit box is 22 pixels tall, reaching down over its order marks at
            // MARKS_Y.
            if (!inside(LIST_X + index * CELL_STEP, RULES_Y, RECIPE_W, CELL_STEP + 4, mouseX, mouseY)) {
                continue;
            }
            if (index >= visible) {
                // Tells how many rules are still hidden, for example 1 when a three-rule recipe
                // shows 2.
                return java.util.List.of(Component.translatable("screen.brutally_realistic.anvil.hidden_rules",
                        recipe.rules().size() - visible, Component.translatable(com.garterix.core.skill.SkillType.SMITH.translationKey())));
            }
            return java.util.List.of(ruleText(recipe.rules().get(index)),
                    (menu.rulesMetBits() & 1 << index) != 0
                            ? Component.translatable("screen.brutally_realistic.anvil.rule.met")
                            .withStyle(net.minecraft.ChatFormatting.GREEN)
                            : Component.translatable("screen.brutally_realistic.anvil.rule.unmet")
                            .withStyle(net.minecraft.ChatFormatting.GRAY));
        }
        return java.util.List.of();
    }

    private Component shortHint() {
        // Used only when not forging; any phase other than 2 or 3 falls to the checks for stock,
        // recipes and hammer, in that order.
        return switch (menu.phase()) {
            case 2 -> Component.translatable("screen.brutally_realistic.anvil.done");
            case 3 -> Component.translatable("screen.brutally_realistic.anvil.destroyed");
            default -> !menu.hasInput()
                    ? Component.translatable("screen.brutally_realistic.anvil.hint.ingots")
                    : menu.clientRecipes().isEmpty()
                            ? Component.translatable("screen.brutally_realistic.anvil.hint.no_recipe")
                            : !menu.hasHammer()
                                    ? Component.translatable("screen.brutally_realistic.anvil.no_hammer")
                                    : Component.translatable("screen.brutally_realistic.anvil.hint.choose");
        };
    }

    private Component hint() {
        // The tooltip counterpart of shortHint, with the same checks; while forging it spells out
        // the target and tolerance.
        return switch (menu.phase()) {
            case 1 -> Component.translatable("screen.brutally_realistic.anvil.forging",
                    menu.target(), menu.tolerance());
            case 2 -> Component.translatable("screen.brutally_realistic.anvil.done");
            case 3 -> Component.translatable("screen.brutally_realistic.anvil.destroyed");
            default -> !menu.hasInput()
                    ? Component.translatable("screen.brutally_realistic.anvil.place_ingots")
                    : menu.clientRecipes().isEmpty()
                            ? Component.translatable("screen.brutally_realistic.anvil.no_recipe")
                            : Component.translatable(menu.hasHammer()
                                    ? "screen.brutally_realistic.anvil.choose" : "screen.brutally_realistic.anvil.no_hammer");
        };
    }

    private boolean isForgingActive() {
        // Without a hammer the step buttons stay disabled even in the forging phase.
        return menu.phase() == 1 && menu.hasHammer();
    }

    /** Coordinates in panel-local space, the same frame every drawing routine here works in. */
    private boolean inside(int x, int y, int width, int height, double mouseX, double mouseY) {
        double mx = mouseX - leftPos;
        double my = mouseY - topPos;
        // Half-open: a 22-pixel button at x 7 covers panel pixels 7 through 28.
        return mx >= x && mx < x + width && my >= y && my < y + height;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only button 0 is handled here; any other button, and any press that hits nothing below,
        // falls through to the vanilla container handling.
        if (event.button() == 0) {
            double x = event.x();
            double y = event.y();
            // Step buttons take clicks only while forging with a hammer; otherwise only recipe
            // cells and the scroller are checked.
            if (isForgingActive()) {
                for (int i = 0; i < com.garterix.tech.anvil.ForgeStep.VALUES.length; i++) {
                    if (inside(BUTTON_X + i % 4 * BUTTON_STEP, BUTTON_Y + i / 4 * BUTTON_STEP,
                            BUTTON, BUTTON, x, y)) {
                        if (hammerReady()) {
                            // The strike time is read from the client level before sending, and is
                            // 0 if there is no level.
                            lastStrike = net.minecraft.client.Minecraft.getInstance().level != null
                                    ? net.minecraft.client.Minecraft.getInstance().level.getGameTime() : 0;
                            sendButton(i, net.minecraft.sounds.SoundEvents.ANVIL_LAND);
                        }
                    // A click on a button is consumed even while the cooldown runs, so it never
                    // reaches the slots underneath.
                    return true;
                    }
                }
            } else if (menu.phase() == 0) {
                // Recipe picks are taken only in phase 0, not in the other non-forging phases.
                int index = recipeAt(x, y);
                if (index >= 0) {
                    // 200+ selects a recipe; lower ids strike a step.
                    sendButton(200 + index, net.minecraft.sounds.SoundEvents.UI_STONECUTTER_SELECT_RECIPE);
                    return true;
                }
            }
            // Only a press on the track starts a drag; it does not move the handle by itself.
            if (isScrollBarActive() && inside(SCROLLER_X, SCROLLER_Y, SCROLLER_W, SCROLLER_TRACK, x, y)) {
                this.scrolling = true;
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        if (this.scrolling && isScrollBarActive()) {
            // Subtracting 7.5, half the 15-pixel handle, keeps the handle centered on the cursor;
            // dividing by the 31-pixel travel maps the track to 0..1.
            scrollTo((float) (event.y() - topPos - SCROLLER_Y - 7.5f) / (SCROLLER_TRACK - SCROLLER_H));
            return true;
        }
        return super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Cleared on every release, whichever button, so a drag never sticks.
        this.scrolling = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The vanilla handling gets the wheel first; only if it declines does the list scroll.
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }
        if (isScrollBarActive()) {
            // One wheel notch moves one row: with 2 offscreen rows it moves the offset by 0.5. The
            // scroller is active only with more than 12 recipes, so this divisor is at least 1.
            scrollTo(scrollOffs - (float) scrollY / offscreenRows());
            return true;
        }
        return false;
    }

    /** Game time of the last hammer strike; far in the past so the first strike is ready at once. */
    private long lastStrike = Long.MIN_VALUE / 2;

    /** The configured strike cooldown — the buttons dim and refuse until it has passed. */
    private boolean hammerReady() {
        var game = net.minecraft.client.Minecraft.getInstance();
        return game.level == null
                || game.level.getGameTime() - lastStrike >= com.garterix.tech.TechConfig.ANVIL_STRIKE_TICKS.getInt();
    }

    /** One hammer-tap button per forge step, in the beacon's button frames with the step's icon. */
    private void extractButtons(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int left, int top) {
        // The buttons are dimmed both outside forging and during the cooldown.
        boolean active = isForgingActive() && hammerReady();
        for (int index = 0; index < com.garterix.tech.anvil.ForgeStep.VALUES.length; index++) {
            int bx = BUTTON_X + index % 4 * BUTTON_STEP;
            int by = BUTTON_Y + index / 4 * BUTTON_STEP;
            boolean hover = active && inside(bx, by, BUTTON, BUTTON, mouseX, mouseY);
            // Only an active button can show the highlighted frame.
            Identifier sprite = !active ? GuiKit.BEACON_BUTTON_DISABLED
                    : hover ? GuiKit.BEACON_BUTTON_HIGHLIGHTED : GuiKit.BEACON_BUTTON;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, left + bx, top + by, BUTTON, BUTTON);
            // Icons are drawn at 45% opacity on disabled buttons.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, stepIcon(com.garterix.tech.anvil.ForgeStep.VALUES[index].getSerializedName()),
                    left + bx + 3, top + by + 3, 16, 16, active ? 1f : 0.45f);
            if (hover) {
                graphics.requestCursor(com.mojang.blaze3d.platform.cursor.CursorTypes.POINTING_HAND);
            }
        }
    }

    private void sendButton(int buttonId, net.minecraft.sounds.SoundEvent clang) {
        var game = net.minecraft.client.Minecraft.getInstance();
        // With no game mode nothing is sent and no sound plays.
        if (game.gameMode == null) {
            return;
        }
        // Local UI feedback, then the button click for the server.
        game.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(clang, 1f));
        // The server reacts to the button id; this screen changes no menu state itself.
        game.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
    }
}
