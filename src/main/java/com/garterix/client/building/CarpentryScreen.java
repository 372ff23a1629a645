/*
 * Draws the carpentry bench: a tab row, a scrollable 12-by-3 grid of recipe shapes and a work row
 * that compares the selected recipe's expected inputs with the real ones. The grid shows the
 * menu's visible(tabId) result, kept in shown as recipe indices; startRow (the first drawn row)
 * and scrollOffs (a 0 to 1 fraction of the track) describe the same scroll position, and reveal,
 * scrollTo and mouseScrolled each set both. The menu's update listener (containerChanged) and
 * containerTick both call refresh, which resets the scroll only when the visible list changes or a
 * reset is forced. A shape click is first checked by menu.clickMenuButton and then forwarded
 * through gameMode.handleInventoryButtonClick. The chosen tab is saved in a static field on
 * removed and read back by the next constructor.
 */
package com.garterix.client.building;

import com.garterix.building.BuildingCatalog;
import com.garterix.building.bench.BenchLang;
import com.garterix.building.bench.CarpentryMenu;
import com.garterix.building.bench.CarpentryRecipe;
import com.garterix.client.hud.GuiKit;
import com.garterix.client.hud.UiText;
import com.garterix.core.BR;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/**
 * The carpentry bench screen.
 *
 * <p>Tabs ({@link BuildingCatalog}) switch the visible shapes; shapes without their materials are
 * dimmed, and clicking a shape selects it. The work row reads <b>expectation against reality</b>
 * per slot: an empty input shows a ghost of what the recipe expects, a wrong item is tinted red, and
 * the output shows a ghost with an error icon until the inputs fit. Container sync, selection and the
 * take-result logic live in {@link CarpentryMenu}.
 */
public class CarpentryScreen extends AbstractContainerScreen<CarpentryMenu> {
    private static final Identifier BACKGROUND = BR.id("textures/gui/carpentry.png");

    /**
     * Panel size in pixels; the background blit reads this region from a 256 by 256 texture, and
     * the inventory label's Y is derived from the height.
     */
    public static final int IMAGE_WIDTH = 224;
    public static final int IMAGE_HEIGHT = 201;

    // the shape grid: 12 cells 16 wide by 3 rows of 18
    private static final int LIST_X = 8;
    private static final int LIST_Y = 18;
    /**
     * Width and height must equal COLUMNS * CELL_W (12 * 16 = 192) and ROWS * CELL_H (3 * 18 =
     * 54), because shapeAt uses this box as the grid's hit area.
     */
    private static final int LIST_W = 192;
    private static final int LIST_H = 54;
    private static final int CELL_W = 16;
    private static final int CELL_H = 18;
    private static final int COLUMNS = 12;
    private static final int ROWS = 3;

    // the vanilla stonecutter scroller
    private static final int SCROLLER_X = 203;
    private static final int SCROLLER_Y = 18;
    private static final int SCROLLER_W = 12;
    private static final int SCROLLER_H = 15;
    /**
     * Hover and press area of the scroller, matching LIST_H; the thumb itself travels only LIST_H
     * - SCROLLER_H = 39 pixels.
     */
    private static final int SCROLLER_TRACK = 54;

    private static final Identifier SCROLLER = Identifier.withDefaultNamespace("container/stonecutter/scroller");
    private static final Identifier SCROLLER_DISABLED =
            Identifier.withDefaultNamespace("container/stonecutter/scroller_disabled");

    // the work row positions (plus, arrow, error icon)
    private static final int PLUS_X = 77;
    private static final int PLUS_Y = 84;
    private static final int PLUS_SIZE = 13;
    private static final int ARROW_X = 115;
    private static final int ARROW_Y = 83;
    private static final Identifier ERROR = Identifier.withDefaultNamespace("container/anvil/error");

    private static final Identifier DISABLED_SLOT =
            Identifier.withDefaultNamespace("container/crafter/disabled_slot");

    // ghost items and expectation tints, as explicit ARGB
    private static final int GHOST_BACKGROUND = 0x30FF0000;
    private static final int GHOST_OVERLAY = 0x30FFFFFF; // 19% white
    private static final int WRONG = 0x60FF2020; // the wrong-item tint
    // dims for shapes whose materials are missing
    private static final int FADE = 0xA8A09172;
    private static final int FADE_HIGHLIGHTED = 0xA8B688AE;
    private static final int FADE_SELECTED = 0xA851493A;
    private static final int PANEL_FADE = 0xC0C6C6C6; // the panel gray at 75%

    // the last tab, kept across openings
    private static int rememberedTab;

    /**
     * Every assignment goes through Math.floorMod, so the value stays within 0 to TABS.size() - 1;
     * an empty TABS list would make floorMod throw.
     */
    private int tab;
    /**
     * Indexed in parallel with BuildingCatalog.TABS and rebuilt on every init; an unknown icon id
     * gives an empty stack.
     */
    private final List<ItemStack> tabIcons = new ArrayList<>();

    /**
     * reveal and shapeAt index this list by grid position (row * COLUMNS + column), and the value
     * found there is the index into menu.recipes().
     */
    private List<Integer> shown = List.of(); // recipe indices shown in the grid
    /**
     * Compared by reference in resultIcon, so a new list object triggers a rebuild even when its
     * contents are unchanged.
     */
    private List<RecipeHolder<CarpentryRecipe>> iconsFor = List.of(); // recipe list identity for the icon cache
    /**
     * Parallel to the menu's recipe list, so a recipe index also selects its icon.
     */
    private final List<ItemStack> resultIcons = new ArrayList<>();

    /**
     * scrollOffs moves the thumb and startRow chooses the drawn rows; scrolling is true from a
     * press on an active scroller until any mouse release.
     */
    private float scrollOffs;
    private boolean scrolling;
    private int startRow;

    /**
     * These start as AIR and -1 so that the first listener call with real inputs asks for a tab
     * suggestion, and the first tick reveals an existing selection.
     */
    private Item lastMain = Items.AIR;
    private Item lastSecond = Items.AIR;
    private int lastSelected = -1;

    public CarpentryScreen(CarpentryMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, IMAGE_WIDTH, IMAGE_HEIGHT);
        this.inventoryLabelX = 32;
        // With a height of 201 this puts the label at y 107.
        this.inventoryLabelY = IMAGE_HEIGHT - 94; // the player inventory title sits above its slots
        // For example, a remembered tab of 5 with 4 tabs opens tab 1.
        this.tab = Math.floorMod(rememberedTab, BuildingCatalog.TABS.size());
        // Registered in the constructor, so menu changes drive containerChanged for the screen's
        // whole life.
        menu.registerUpdateListener(this::containerChanged);
    }

    @Override
    protected void init() {
        super.init();
        // the shared tabbed-screen layout
        this.topPos = GuiKit.tabbedTop(this.height, this.imageHeight);
        this.tabIcons.clear();
        for (var tabEntry : BuildingCatalog.TABS) {
            BuildingCatalog.Entry icon = BuildingCatalog.byId(tabEntry.icon());
            this.tabIcons.add(icon == null ? ItemStack.EMPTY : new ItemStack(icon.item()));
        }
        // Forces the scroll back to the top on every init, including a resize.
        refresh(true);
    }

    /** Switches to a tab and resets the grid's scroll. */
    public void showTab(int index) {
        // Wraps in both directions, so -1 with 4 tabs becomes 3.
        this.tab = Math.floorMod(index, BuildingCatalog.TABS.size());
        refresh(true);
    }

    private String tabId() {
        return BuildingCatalog.TABS.get(this.tab).id();
    }

    private static Component tabLabel(int tab) {
        return Component.translatable(
                "container.brutally_realistic.carpentry.tab." + BuildingCatalog.TABS.get(tab).id());
    }

    // Tracks the two input item types and asks the menu for a suggested tab only when one changed;
    // a manual tab choice stays until the next input change.
    private void containerChanged() {
        Item main = this.menu.mainInput().getItem();
        Item second = this.menu.secondInput().getItem();
        // Items are compared by type only, so a change in stack count alone never brings a new tab
        // suggestion.
        if (main != this.lastMain || second != this.lastSecond) {
            this.lastMain = main;
            this.lastSecond = second;
            // The current tab is passed in, so the menu can return it unchanged when it has
            // nothing better to suggest.
            int suggestion = this.menu.suggestedTab(this.tab);
            if (suggestion != this.tab) {
                showTab(suggestion);
                return; // showTab already refreshed
            }
        }
        // Runs when the inputs kept their types or the suggestion was the current tab, so the grid
        // can still follow a new visible list.
        refresh(false);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // The visible list is queried again every tick and compared by equals, so a change the
        // listener did not report still resets the grid.
        refresh(false);
        // mouseClicked stores its own selection in lastSelected, so only a selection made
        // elsewhere gets here.
        if (this.menu.selectedIndex() != this.lastSelected) {
            // the selection changed elsewhere — scroll it into view
            this.lastSelected = this.menu.selectedIndex();
            reveal(this.lastSelected);
        }
    }

    private void refresh(boolean resetScroll) {
        List<Integer> now = this.menu.visible(tabId());
        // The scroll resets only on a forced refresh or a list whose contents differ; an equal
        // list leaves the scroll where it is.
        if (resetScroll || !now.equals(this.shown)) {
            this.shown = now;
            this.scrollOffs = 0;
            this.startRow = 0;
            // Runs after startRow is set to 0, so a selection in row 4 moves the view to startRow
            // 2, the rows 2 to 4.
            reveal(this.menu.selectedIndex());
        }
    }

    private void reveal(int selected) {
        // selected is a recipe index and slot is its position in shown; -1 or a recipe outside the
        // tab is not found.
        int slot = this.shown.indexOf(selected);
        if (slot < 0) {
            return; // not in the visible list
        }
        int row = slot / COLUMNS;
        if (row < this.startRow) {
            this.startRow = row;
        } else if (row >= this.startRow + ROWS) {
            // Worked example: 50 shapes give 5 rows and an overflow of 2; a selection at position
            // 40 is in row 3, so startRow becomes 3 - 3 + 1 = 1 and scrollOffs becomes 1 / 2 =
            // 0.5.
            this.startRow = row - ROWS + 1;
        } else {
            return; // already fully in view
        }
        int overflow = offscreenRows();
        // The overflow check keeps the division from dividing by zero when every row fits.
        this.scrollOffs = overflow > 0 ? (float) this.startRow / overflow : 0;
    }

    /** The recipe's result stack, cached per recipe list. */
    private ItemStack resultIcon(int index) {
        List<RecipeHolder<CarpentryRecipe>> recipes = this.menu.recipes();
        if (this.iconsFor != recipes) { // rebuilt only when the menu's recipe list changes
            this.iconsFor = recipes;
            this.resultIcons.clear();
            for (RecipeHolder<CarpentryRecipe> recipe : recipes) {
                this.resultIcons.add(recipe.value().result().create());
            }
        }
        // An index outside the recipe list gives an empty stack, which the callers draw as
        // nothing.
        return index >= 0 && index < this.resultIcons.size() ? this.resultIcons.get(index) : ItemStack.EMPTY;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // the unlit tabs first, the background, the lit tab over it
        int tabs = BuildingCatalog.TABS.size();
        // The unlit tabs are drawn before the background so the panel covers them where they
        // overlap, while the selected tab is drawn after it and stays on top.
        for (int i = 0; i < tabs; i++) {
            if (i != this.tab) {
                GuiKit.tab(graphics, this.leftPos, this.topPos, i, false, this.tabIcons.get(i));
            }
        }
        graphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND, this.leftPos, this.topPos,
                0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, 256, 256);
        GuiKit.tab(graphics, this.leftPos, this.topPos, this.tab, true, this.tabIcons.get(this.tab));
        // the other tabs are clickable — pointing hand over them
        int hovered = GuiKit.tabAt(this.leftPos, this.topPos, tabs, mouseX, mouseY);
        if (hovered >= 0 && hovered != this.tab) {
            graphics.requestCursor(CursorTypes.POINTING_HAND);
        }
        // These parts are drawn after the background blit so they appear over the panel texture.
        extractScroller(graphics, mouseX, mouseY);
        extractShapes(graphics, mouseX, mouseY);
        extractWorkRow(graphics);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title shows the current tab's name, limited to the panel width minus the left margin
        // on both sides.
        GuiKit.label(graphics, this.font, tabLabel(this.tab), this.titleLabelX, this.titleLabelY, IMAGE_WIDTH - 2 * this.titleLabelX);
        GuiKit.label(graphics, this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 162);
    }

    private void extractShapes(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // With no shapes the grid shows the centred message only when menu.listed() is true, and
        // is otherwise left blank.
        if (this.shown.isEmpty()) {
            if (this.menu.listed()) {
                Component empty = Component.translatable("screen.brutally_realistic.carpentry.empty");
                UiText.clipCentered(graphics, this.font, empty, this.leftPos + LIST_X + LIST_W / 2,
                        this.topPos + LIST_Y + LIST_H / 2 - 4, LIST_W - 8, 0xFFA0A0A0, true);
            }
            return;
        }
        int selected = this.menu.selectedIndex();
        for (int slot = 0; slot < COLUMNS * ROWS; slot++) {
            // at is the position in shown: with startRow 1, grid slot 14 reads position 26; the
            // loop stops at the first position past the end of the list.
            int at = this.startRow * COLUMNS + slot;
            if (at >= this.shown.size()) {
                break;
            }
            int index = this.shown.get(at);
            // Slot 14 is column 2, row 1, which gives a cell at leftPos + 40 and topPos + 36.
            int cellX = this.leftPos + LIST_X + slot % COLUMNS * CELL_W;
            int cellY = this.topPos + LIST_Y + slot / COLUMNS * CELL_H;
            boolean hovered = mouseX >= cellX && mouseX < cellX + CELL_W
                    && mouseY >= cellY && mouseY < cellY + CELL_H;
            // cell sprite: selected, then hovered, then resting
            Identifier cell = index == selected
                    ? GuiKit.RECIPE_SELECTED
                    : hovered ? GuiKit.RECIPE_HIGHLIGHTED : GuiKit.RECIPE;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, cell, cellX, cellY, CELL_W, CELL_H);
            // the result sits one pixel down inside the cell
            graphics.fakeItem(resultIcon(index), cellX, cellY + 1);
            // The dim is decided per recipe by menu.ready, so the selected shape can be dimmed
            // too.
            if (!this.menu.ready(index)) {
                // shapes without their materials are dimmed
                int dim = index == selected ? FADE_SELECTED : hovered ? FADE_HIGHLIGHTED : FADE;
                graphics.fill(cellX + 1, cellY + 1, cellX + CELL_W - 1, cellY + CELL_H - 1, dim);
            }
            if (hovered) {
                graphics.requestCursor(CursorTypes.POINTING_HAND);
            }
        }
    }

    /** Expected inputs against the real ones, and the ghost/error output. */
    private void extractWorkRow(GuiGraphicsExtractor graphics) {
        RecipeHolder<CarpentryRecipe> holder = this.menu.selectedRecipe();
        // With no selected recipe nothing in the work row is drawn: no ghosts, no tints, no error
        // icon.
        if (holder == null) {
            return;
        }
        // blocked comes from the same ready check that dims shapes in the grid.
        boolean blocked = !this.menu.ready(this.menu.selectedIndex());
        CarpentryRecipe recipe = holder.value();
        // Positions relative to the panel: main input at 56,82, second input at 94,82, and the
        // result ghost at 147,82 below.
        expected(graphics, 56, 82, this.menu.mainInput(), recipe.main());
        if (recipe.second().isPresent()) {
            expected(graphics, 94, 82, this.menu.secondInput(), recipe.second().get());
        } else {
            int slotX = this.leftPos + 94;
            int slotY = this.topPos + 82;
            // The recipe takes no second material here, so an empty slot is covered by the
            // disabled sprite, one pixel larger on each side to hide the frame, and any item at
            // all is tinted red.
            if (this.menu.secondInput().isEmpty()) {
                // no second material required — the crafter's own disabled-slot sprite
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, DISABLED_SLOT, slotX - 1, slotY - 1, 18, 18);
            } else {
                graphics.fill(slotX, slotY, slotX + 16, slotY + 16, WRONG);
            }
            // dims the plus between the inputs
            graphics.fill(this.leftPos + PLUS_X, this.topPos + PLUS_Y,
                    this.leftPos + PLUS_X + PLUS_SIZE, this.topPos + PLUS_Y + PLUS_SIZE, PANEL_FADE);
        }
        if (blocked) {
            // no result yet: a ghost of the product; any input placed: the error icon over the arrow
            if (!this.menu.getSlot(2).hasItem()) {
                ghost(graphics, this.leftPos + 147, this.topPos + 82, resultIcon(this.menu.selectedIndex()), true);
            }
            // Blocked with both inputs empty shows only the ghost; the error icon needs at least
            // one input.
            if (!this.menu.mainInput().isEmpty() || !this.menu.secondInput().isEmpty()) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ERROR, this.leftPos + ARROW_X - 3, this.topPos + ARROW_Y - 3, 28, 21);
            }
        }
    }

    /** One expected-material slot: a ghost of an accepted item while empty, tinted red when wrong. */
    private void expected(GuiGraphicsExtractor graphics, int slotX, int slotY, ItemStack actual,
                          CarpentryRecipe.Part part) {
        int x = this.leftPos + slotX;
        int y = this.topPos + slotY;
        if (actual.isEmpty()) {
            ghost(graphics, x, y, cycled(part), false);
        } else if (!part.test(actual)) {
            graphics.fill(x, y, x + 16, y + 16, WRONG);
        }
    }

    /**
     * A ghost item: a tinted backdrop, the item, and a white wash over it.
     */
    private void ghost(GuiGraphicsExtractor graphics, int x, int y, ItemStack stack, boolean frameCentered) {
        // An empty stack, such as the one cycled returns for an ingredient with no items, draws no
        // backdrop either.
        if (stack.isEmpty()) {
            return;
        }
        // the big result slot gets a wider backdrop
        if (frameCentered) {
            graphics.fill(x - 4, y - 4, x + 20, y + 20, GHOST_BACKGROUND);
        } else {
            graphics.fill(x, y, x + 16, y + 16, GHOST_BACKGROUND);
        }
        // The order is backdrop, item, white wash, and then the decorations, so the count text is
        // drawn over the wash.
        graphics.fakeItem(stack, x, y);
        graphics.fill(x, y, x + 16, y + 16, GHOST_OVERLAY);
        graphics.itemDecorations(this.font, stack, x, y);
    }

    /** Cycles through the ingredient's items once per second. */
    private static ItemStack cycled(CarpentryRecipe.Part part) {
        List<Holder<Item>> items = part.ingredient().items().toList();
        if (items.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Worked example: with 3 items at 7500 ms, 7500 / 1000 = 7 and 7 % 3 = 1, so the second
        // item is shown with the part's count.
        return new ItemStack(items.get((int) ((Util.getMillis() / 1000L) % items.size())), part.count());
    }

    private void extractScroller(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        boolean enabled = isScrollBarActive();
        // Example: a scrollOffs of 0.5 moves the thumb (54 - 15) * 0.5 = 19 pixels down.
        int offset = (int) ((LIST_H - SCROLLER_H) * this.scrollOffs);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, enabled ? SCROLLER : SCROLLER_DISABLED,
                this.leftPos + SCROLLER_X, this.topPos + SCROLLER_Y + offset, SCROLLER_W, SCROLLER_H);
        // The cursor reacts over the whole track, not only the thumb: resize while dragging, a
        // hand when the bar is active, and not-allowed otherwise.
        if (inside(SCROLLER_X, SCROLLER_Y, SCROLLER_W, SCROLLER_TRACK, mouseX, mouseY)) {
            graphics.requestCursor(enabled
                    ? (this.scrolling ? CursorTypes.RESIZE_NS : CursorTypes.POINTING_HAND) : CursorTypes.NOT_ALLOWED);
        }
    }

    private boolean isScrollBarActive() {
        return offscreenRows() > 0;
    }

    private int offscreenRows() {
        // The row count rounds up: 37 shapes give (37 + 11) / 12 = 4 rows and one offscreen row;
        // an empty list gives max(0, -3) = 0.
        return Math.max(0, (this.shown.size() + COLUMNS - 1) / COLUMNS - ROWS);
    }

    private void scrollTo(float position) {
        this.scrollOffs = Mth.clamp(position, 0.0F, 1.0F);
        // Example: a position of 0.6 with 2 offscreen rows gives round(1.2) = 1.
        this.startRow = Math.round(this.scrollOffs * offscreenRows());
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);
        List<Component> lines = tooltipAt(mouseX, mouseY);
        // Nothing is set when there are no lines, which leaves hovered items to the vanilla
        // tooltip, extended by getTooltipFromContainerItem.
        if (!lines.isEmpty()) {
            graphics.setTooltipForNextFrame(this.font, UiText.tooltipLines(this.font, lines), mouseX, mouseY);
        }
    }

    /**
     * The screen's own tooltip for tabs, shapes and empty work-row slots.
     */
    private List<Component> tooltipAt(int mouseX, int mouseY) {
        // A tab is checked first and then a shape, so a tab or shape under the cursor wins over
        // any slot hint.
        int tab = GuiKit.tabAt(this.leftPos, this.topPos, BuildingCatalog.TABS.size(), mouseX, mouseY);
        if (tab >= 0) {
            return List.of(tabLabel(tab));
        }
        int shape = shapeAt(mouseX, mouseY);
        if (shape >= 0) {
            return recipeLines(shape);
        }
        Slot slot = this.hoveredSlot;
        if (slot == null || slot.hasItem() || !this.menu.getCarried().isEmpty()) {
            return List.of(); // only empty slots, with nothing carried, get the hint
        }
        RecipeHolder<CarpentryRecipe> recipe = this.menu.selectedRecipe();
        // Slot index 0 is the main input, 1 the second input and 2 the result; every other slot,
        // player inventory included, gets no hint.
        return switch (slot.index) {
            case 0 -> List.of(
                    screen("slot.main"),
                    recipe == null
                            ? screen("slot.main.hint").withStyle(ChatFormatting.GRAY)
                            : Component.translatable("screen.brutally_realistic.carpentry.needs",
                                    amount(recipe.value().main())).withStyle(ChatFormatting.GRAY));
            case 1 -> List.of(
                    screen("slot.second"),
                    recipe == null
                            ? screen("slot.second.hint").withStyle(ChatFormatting.GRAY)
                            : recipe.value().second()
                                    .map(part -> (Component) (Component.translatable("screen.brutally_realistic.carpentry.needs",
                                            amount(part)).withStyle(ChatFormatting.GRAY)))
                                    .orElseGet(() -> screen("not_needed").withStyle(ChatFormatting.GRAY)));
            // Over an empty result slot with a recipe chosen, the full recipe summary is shown,
            // just as when hovering its shape.
            case 2 -> recipe == null
                    ? List.of(screen("pick").withStyle(ChatFormatting.GRAY))
                    : recipeLines(this.menu.selectedIndex());
            default -> List.of();
        };
    }

    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        // the vanilla stack info stays; a red line says why this item fails the selected recipe
        List<Component> lines = new ArrayList<>(super.getTooltipFromContainerItem(stack));
        Slot slot = this.hoveredSlot;
        RecipeHolder<CarpentryRecipe> recipe = this.menu.selectedRecipe();
        if (slot == null || recipe == null) {
            return lines;
        }
        CarpentryRecipe value = recipe.value();
        // In the main slot, a red line appears only when the stack fails the selected part.
        if (slot.index == 0) {
            problem(value.main(), stack).ifPresent(lines::add);
        } else if (slot.index == 1) {
            // In the second slot, a recipe without a second part turns any stack there into the
            // red take-out line.
            if (value.second().isEmpty()) {
                lines.add(screen("take_out").withStyle(ChatFormatting.RED));
            } else {
                problem(value.second().get(), stack).ifPresent(lines::add);
            }
        }
        return lines;
    }

    private Optional<Component> problem(CarpentryRecipe.Part part, ItemStack actual) {
        if (part.test(actual)) {
            return Optional.empty();
        }
        // Example: a part that needs 4 of an ingredient, held as 2 matching items, fails part.test
        // but passes ingredient.test, so the key is short; an item that does not match at all
        // gives wrong.
        String key = part.ingredient().test(actual) ? "short" : "wrong"; // right kind, not enough
        return Optional.of(Component.translatable("screen.brutally_realistic.carpentry." + key, amount(part))
                .withStyle(ChatFormatting.RED));
    }

    /** The shape's recipe: result, amount, and each slot's requirement against the inputs. */
    private List<Component> recipeLines(int index) {
        List<RecipeHolder<CarpentryRecipe>> recipes = this.menu.recipes();
        // An index outside the recipe list gives no lines, so tooltipAt shows nothing for it.
        if (index < 0 || index >= recipes.size()) {
            return List.of();
        }
        CarpentryRecipe value = recipes.get(index).value();
        ItemStack result = resultIcon(index);
        List<Component> lines = new ArrayList<>();
        lines.add(result.getHoverName());
        // The count comes from the cached result icon, so it is the stack size the recipe makes.
        lines.add(Component.translatable("screen.brutally_realistic.carpentry.makes", result.getCount())
                .withStyle(ChatFormatting.GRAY));
        lines.add(requirement("slot.main", Optional.of(value.main()), this.menu.mainInput()));
        // The second part is passed as it is, so requirement can show none when the recipe takes
        // no second material.
        lines.add(requirement("slot.second", value.second(), this.menu.secondInput()));
        return lines;
    }

    private Component requirement(String slotKey, Optional<CarpentryRecipe.Part> part, ItemStack actual) {
        Component what = part.map(CarpentryScreen::amount).orElseGet(() -> screen("none"));
        // gray while a needed slot is empty
        ChatFormatting color = part.map(p -> actual.isEmpty()
                        ? ChatFormatting.GRAY
                        : p.test(actual) ? ChatFormatting.GREEN : ChatFormatting.RED)
                .orElse(actual.isEmpty() ? ChatFormatting.GREEN : ChatFormatting.RED);
        return Component.translatable("screen.brutally_realistic.carpentry.requirement", screen(slotKey), what)
                .withStyle(color);
    }

    private static Component amount(CarpentryRecipe.Part part) {
        return Component.translatable("screen.brutally_realistic.carpentry.amount",
                part.count(), ingredientName(part.ingredient()));
    }

    private static MutableComponent screen(String key) {
        return Component.translatable("screen.brutally_realistic.carpentry." + key);
    }

    /**
     * A readable name for an ingredient: its tag's lang entry when there is one, else the first
     * item's hover name, else "?".
     */
    static Component ingredientName(Ingredient ingredient) {
        Optional<TagKey<Item>> tag = tagOf(ingredient);
        if (tag.isPresent()) {
            var location = tag.get().location();
            // The lang key comes from the tag's namespace and path and is used only when the
            // language has it; otherwise the first item's name is used.
            String key = BenchLang.tagKey(location.getNamespace(), location.getPath());
            if (Language.getInstance().has(key)) {
                return Component.translatable(key);
            }
        }
        return ingredient.items()
                .findFirst()
                .map(item -> new ItemStack(item).getHoverName())
                .orElseGet(() -> Component.literal("?"));
    }

    private static Optional<TagKey<Item>> tagOf(Ingredient ingredient) {
        // Only a tag-based display gives a tag, and unwrapKey can still be empty, so direct item
        // lists always take the fallback name.
        return ingredient.display() instanceof SlotDisplay.TagSlotDisplay tagged
                ? tagged.tag().unwrapKey()
                : Optional.empty();
    }

    /** The recipe index under the cursor, or -1. */
    private int shapeAt(double mouseX, double mouseY) {
        // The bounds check comes first so both offsets are non-negative and the int cast floors
        // them.
        if (!inside(LIST_X, LIST_Y, LIST_W, LIST_H, mouseX, mouseY)) {
            return -1;
        }
        int column = (int) ((mouseX - this.leftPos - LIST_X) / CELL_W);
        int row = (int) ((mouseY - this.topPos - LIST_Y) / CELL_H);
        int at = (this.startRow + row) * COLUMNS + column;
        // Example: the cursor at leftPos + 40, topPos + 37 is column 2, row 1; with startRow 1
        // that reads position (1 + 1) * 12 + 2 = 26.
        return column < COLUMNS && row < ROWS && at < this.shown.size() ? this.shown.get(at) : -1;
    }

    private boolean inside(int x, int y, int width, int height, double mouseX, double mouseY) {
        // Tests against the panel origin with half-open bounds, so the right and bottom edges fall
        // outside.
        double relX = mouseX - this.leftPos;
        double relY = mouseY - this.topPos;
        return relX >= x && relX < x + width && relY >= y && relY < y + height;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean advanced) {
        if (event.button() == 0) { // left click selects shapes and tabs
            // a click on a tab is handled on release
            if (GuiKit.tabAt(this.leftPos, this.topPos, BuildingCatalog.TABS.size(), event.x(), event.y()) >= 0) {
                // The press is consumed so it neither reaches the slots nor counts as a click
                // outside.
                return true;
            }
            int shape = shapeAt(event.x(), event.y());
            if (shape >= 0) {
                Minecraft minecraft = Minecraft.getInstance();
                // The sound and the forwarded button click happen only when the menu accepts the
                // index, but the click is consumed either way.
                if (minecraft.player != null && minecraft.gameMode != null
                        && this.menu.clickMenuButton(minecraft.player, shape)) {
                    minecraft.getSoundManager().play(
                            SimpleSoundInstance.forUI(SoundEvents.UI_STONECUTTER_SELECT_RECIPE, 1.0F));
                    minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, shape);
                    // Keeps containerTick from treating this player's own selection as a change
                    // made elsewhere and scrolling to it.
                    this.lastSelected = shape;
                }
                return true;
            }
            // Dragging starts only on an active bar; a press on a disabled scroller falls through
            // to super.
            if (isScrollBarActive() && inside(SCROLLER_X, SCROLLER_Y, SCROLLER_W, SCROLLER_TRACK, event.x(), event.y())) {
                this.scrolling = true;
                return true;
            }
        }
        return super.mouseClicked(event, advanced);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any button release ends a scroller drag, not only the left button.
        this.scrolling = false;
        if (event.button() == 0) { // tabs switch on release
            int tab = GuiKit.tabAt(this.leftPos, this.topPos, BuildingCatalog.TABS.size(), event.x(), event.y());
            if (tab >= 0) {
                // Releasing over the current tab changes nothing but is still consumed.
                if (tab != this.tab) {
                    showTab(tab);
                }
                return true;
            }
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (this.scrolling && isScrollBarActive()) {
            // The thumb's centre follows the cursor: at topPos + 25.5 the position is 0, and at
            // topPos + 45 it is (45 - 18 - 7.5) / 39 = 0.5, which scrollTo then clamps and turns
            // into a row.
            scrollTo(((float) event.y() - this.topPos - SCROLLER_Y - SCROLLER_H / 2.0F) / (LIST_H - SCROLLER_H));
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // super is asked first, so anything it consumes never moves the grid.
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }
        if (isScrollBarActive()) {
            int overflow = offscreenRows();
            // Each event moves exactly one row whatever its size; a positive scrollY moves up.
            // Example: startRow 1, overflow 2, scrollY -1 gives row 2 and scrollOffs 1.0;
            // isScrollBarActive keeps the division from dividing by zero.
            this.startRow = Mth.clamp(this.startRow - (int) Math.signum(scrollY), 0, overflow);
            this.scrollOffs = (float) this.startRow / overflow;
            return true;
        }
        return false;
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop) {
        // the tab row sits above the panel: a click on a tab is never outside
        return super.hasClickedOutside(mouseX, mouseY, guiLeft, guiTop)
                && GuiKit.tabAt(guiLeft, guiTop, BuildingCatalog.TABS.size(), mouseX, mouseY) < 0;
    }

    @Override
    public void removed() {
        // Saved before super.removed runs, and read back modulo the tab count when the next screen
        // is built.
        rememberedTab = this.tab;
        super.removed();
    }
}
