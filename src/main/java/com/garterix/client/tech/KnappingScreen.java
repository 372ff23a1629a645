/*
 * Draws and drives the knapping container screen: a 5 by 5 grid of stone cells read from the
 * menu's bit mask and per-cell damage, a row of recipe results that pages once more than ten
 * exist, and the menu's slots. Clicks become menu button ids sent through the game mode: 200 plus
 * a recipe index selects that recipe, a cell index strikes with the left button, and 100 plus the
 * cell index is sent for the right button. Strikes are paced on the client by a game-time cooldown
 * kept in lastStrike, and the grid reacts only while isInteractive holds. The recipe scroll offset
 * is local state and returns to zero on every menu update.
 */
package com.garterix.client.tech;

import com.garterix.client.hud.GuiKit;
import com.garterix.client.hud.UiText;
import com.garterix.core.BR;
import com.garterix.core.config.BRConfig;
import com.garterix.tech.TechConfig;
import com.garterix.tech.knapping.KnappingGrid;
import com.garterix.tech.knapping.KnappingMenu;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

/**
 * The knapping screen: the stone grid, a pageable row of recipes selected by
 * clicking their results, and the menu's slots.
 */
public class KnappingScreen extends AbstractContainerScreen<KnappingMenu> {
	/**
	 * Blitted from a 256 by 256 sheet, of which only the 176 by 226 region at the origin is used.
	 */
	private static final Identifier BACKGROUND = BR.id("textures/gui/knapping.png");
	private static final int IMAGE_WIDTH = 176;
	private static final int IMAGE_HEIGHT = 226;

	/**
	 * Offsets from leftPos/topPos; five 18 px cells make the grid 90 px square.
	 */
	private static final int GRID_X = 43;
	private static final int GRID_Y = 16;
	private static final int CELL = 18;

	/**
	 * The recipe row starts here; ten 16 px wide cells fill 160 px of the image width.
	 */
	private static final int RECIPES_X = 8;
	private static final int RECIPES_Y = 111;
	private static final int RECIPE_W = 16;
	private static final int RECIPE_H = 18;
	private static final int RECIPES_VISIBLE = 10;
	/**
	 * Arrow sprites are smaller than a recipe cell and are centered inside one by arrowX and
	 * arrowY.
	 */
	private static final int ARROW_W = 12;
	private static final int ARROW_H = 17;
	private static final Identifier PAGE_BACKWARD =
			Identifier.withDefaultNamespace("recipe_book/page_backward");
	private static final Identifier PAGE_BACKWARD_HIGHLIGHTED =
			Identifier.withDefaultNamespace("recipe_book/page_backward_highlighted");
	private static final Identifier PAGE_FORWARD =
			Identifier.withDefaultNamespace("recipe_book/page_forward");
	private static final Identifier PAGE_FORWARD_HIGHLIGHTED =
			Identifier.withDefaultNamespace("recipe_book/page_forward_highlighted");

	/** ARGB tints for the targeted-match and hover overlays. */
	private static final int TARGET_TINT = 0x50FFFFFF;
	private static final int HOVER_TINT = 0x40FFFFFF;
	/** Hover tint over a cell that belongs to the target pattern. */
	private static final int DANGER_TINT = 0x50FF4040;
	/** Hover tint while the strike cooldown is still running. */
	private static final int WAIT_TINT = 0x18FFFFFF;

	/** First visible recipe when the list overflows ten entries. */
	private int recipeScroll;
	/** Game time of the last sent strike; far in the past so the first strike lands. */
	private long lastStrike = Long.MIN_VALUE / 2;

	/**
	 * Whether the configured strike interval has passed since the last strike
	 * sent from this screen; always true without a level.
	 */
	private boolean percussorReady() {
		Minecraft minecraft = Minecraft.getInstance();
		// lastStrike starts at Long.MIN_VALUE / 2 so this subtraction cannot overflow. With an
		// interval of 10 and a strike at tick 100, the percussor is ready again from tick 110.
		return minecraft.level == null
				|| minecraft.level.getGameTime() - lastStrike
						>= TechConfig.KNAPPING_STRIKE_TICKS.getInt();
	}

	/** The staged crack sprite for a cell's hit count against the session's threshold. */
	private static Identifier crack(int damage, int hits) {
		// With 3 hits per cell, damage 1 gives crack_1 and damage 2 gives crack_2; with 1 hit per
		// cell, every damaged cell shows crack_2.
		return BR.id(damage >= hits - 1
				? "container/knapping/crack_2" : "container/knapping/crack_1");
	}

	public KnappingScreen(KnappingMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title, IMAGE_WIDTH, IMAGE_HEIGHT);
		// The listener resets paging so the scroll offset cannot point past a shorter recipe list.
		menu.registerUpdateListener(this::onMenuUpdated);
	}

	/** Resets the recipe list to its first page whenever the menu updates. */
	private void onMenuUpdated() {
		recipeScroll = 0;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractBackground(graphics, mouseX, mouseY, partialTick);
		// The background is drawn after super so it lies over whatever super paints, and the grid
		// and recipes then draw over it.
		graphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND, leftPos, topPos, 0, 0,
				IMAGE_WIDTH, IMAGE_HEIGHT, 256, 256);
		extractGrid(graphics, mouseX, mouseY, leftPos + GRID_X, topPos + GRID_Y);
		extractRecipes(graphics, mouseX, mouseY);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		// Both labels are given a width of 160, the image width less 16.
		GuiKit.label(graphics, font, title, titleLabelX, titleLabelY, IMAGE_WIDTH - 16);
		GuiKit.label(graphics, font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, IMAGE_WIDTH - 16);
	}

	/** Slab sprite by input material; flint is the default. */
	private Identifier slab() {
		// Slot 0 holds the input; clay picks the clay slab, flint or an empty slot picks flint,
		// and anything else picks stone.
		ItemStack input = menu.getSlot(0).getItem();
		if (input.is(Items.CLAY_BALL)) {
			return BR.id("container/knapping/clay");
		}
		return input.is(Items.FLINT) || input.isEmpty()
				? BR.id("container/knapping/flint")
				: BR.id("container/knapping/stone");
	}

	/** Paints the intact cells with target pattern, cracks and hover overlay. */
	private void extractGrid(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int x, int y) {
		// Bit i set means cell i is still intact; cleared cells are skipped and leave the
		// background visible.
		int bits = menu.gridBits();
		int targetMask = menu.selectedMask();
		// A mask of 0 means no recipe is selected, so no pattern is shown then, whatever the
		// config says.
		boolean showPattern = targetMask != 0 && TechConfig.KNAPPING_SHOW_PATTERN.isTrue();
		boolean interactive = isInteractive();
		Identifier slab = slab();
		int span = 5 * CELL;
		// With no interaction allowed, hovered is -1 and no hover tint or cursor change appears.
		int hovered = interactive ? cellAt(mouseX, mouseY) : -1;
		KnappingGrid grid = new KnappingGrid(bits);
		int hits = menu.hitsPerCell();
		boolean ready = percussorReady();
		for (int index = 0; index < 25; index++) {
			if ((bits & 1 << index) == 0) {
				continue;
			}
			// u and v are both the cell's screen offset and its region in a 90 px slab sprite, so
			// the cells together show one whole slab picture.
			int u = KnappingGrid.x(index) * CELL;
			int v = KnappingGrid.y(index) * CELL;
			int cx = x + u;
			int cy = y + v;
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, slab, span, span, u, v, cx, cy, CELL, CELL);
			boolean target = showPattern && (targetMask & 1 << index) != 0;
			if (target) {
				// The 1 px inset keeps the tint inside the cell border.
				graphics.fill(cx + 1, cy + 1, cx + CELL - 1, cy + CELL - 1, TARGET_TINT);
			}
			int damage = menu.damage(index);
			if (damage > 0) {
				graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
						crack(damage, hits), cx + 1, cy + 1, 16, 16);
			}
			if (index == hovered && grid.isEdge(index)) {
				// A target cell always gets the danger tint, even during cooldown; other cells
				// show ready or waiting.
				int tint = target ? DANGER_TINT : ready ? HOVER_TINT : WAIT_TINT;
				graphics.fill(cx + 1, cy + 1, cx + CELL - 1, cy + CELL - 1, tint);
				if (ready) {
					// The pointing cursor appears only when a click would actually send a strike.
					graphics.requestCursor(CursorTypes.POINTING_HAND);
				}
			}
		}
	}

	/** The grid cell under a screen-space point, or -1. */
	private int cellAt(double mouseX, double mouseY) {
		double mx = mouseX - leftPos - GRID_X;
		double my = mouseY - topPos - GRID_Y;
		if (mx < 0 || my < 0 || mx >= 5 * CELL || my >= 5 * CELL) {
			return -1;
		}
		// Truncation picks the cell; for example mx 40 gives column 2, since 40 / 18 is about 2.2.
		int column = (int) (mx / CELL);
		int row = (int) (my / CELL);
		// The index is found by searching KnappingGrid's own layout, not by assuming a row-major
		// order.
		for (int index = 0; index < 25; index++) {
			if (KnappingGrid.x(index) == column && KnappingGrid.y(index) == row) {
				return index;
			}
		}
		return -1;
	}

	/** Overflowing lists reserve the first and last cells for paging arrows. */
	private boolean overflow() {
		return menu.clientRecipes().size() > RECIPES_VISIBLE;
	}

	private int shown() {
		// With 12 recipes, 8 are shown in cells 1 to 8 while cells 0 and 9 hold the arrows.
		return overflow() ? RECIPES_VISIBLE - 2 : RECIPES_VISIBLE;
	}

	/** Draw slot of list row `slot`, past the arrow cells on overflow. */
	private int recipeCell(int slot) {
		return overflow() ? slot + 1 : slot;
	}

	private boolean canPageBackward() {
		return overflow() && recipeScroll > 0;
	}

	private boolean canPageForward() {
		// With 12 recipes at scroll 0, 0 + 8 < 12 allows paging forward; at scroll 4, 4 + 8 = 12
		// and the forward arrow disappears.
		return overflow() && recipeScroll + shown() < menu.clientRecipes().size();
	}

	/** Draws the (possibly scrolled) recipe row with its paging arrows. */
	private void extractRecipes(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		List<KnappingMenu.ClientRecipe> recipes = menu.clientRecipes();
		int selected = menu.selectedIndex();
		for (int slot = 0; slot < shown(); slot++) {
			int index = recipeScroll + slot;
			// The last page may be partly filled, so drawing stops at the end of the list.
			if (index >= recipes.size()) {
				break;
			}
			int cellX = RECIPES_X + recipeCell(slot) * RECIPE_W;
			boolean hover = inside(cellX, RECIPES_Y, RECIPE_W, RECIPE_H, mouseX, mouseY);
			// The selected sprite wins over the hover highlight.
			Identifier sprite = index == selected ? GuiKit.RECIPE_SELECTED
					: hover ? GuiKit.RECIPE_HIGHLIGHTED : GuiKit.RECIPE;
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite,
					leftPos + cellX, topPos + RECIPES_Y, RECIPE_W, RECIPE_H);
			// The item is drawn 1 px down, so the 16 px icon sits within the 18 px cell.
			graphics.fakeItem(recipes.get(index).result(),
					leftPos + cellX, topPos + RECIPES_Y + 1);
			if (hover && index != selected) {
				graphics.requestCursor(CursorTypes.POINTING_HAND);
			}
		}
		if (canPageBackward()) {
			extractArrow(graphics, mouseX, mouseY, 0, PAGE_BACKWARD, PAGE_BACKWARD_HIGHLIGHTED);
		}
		if (canPageForward()) {
			extractArrow(graphics, mouseX, mouseY, RECIPES_VISIBLE - 1, PAGE_FORWARD, PAGE_FORWARD_HIGHLIGHTED);
		}
	}

	private void extractArrow(
			GuiGraphicsExtractor graphics, int mouseX, int mouseY, int cell,
			Identifier sprite, Identifier highlighted) {
		int x = arrowX(cell);
		boolean hover = inside(x, arrowY(), ARROW_W, ARROW_H, mouseX, mouseY);
		graphics.blitSprite(RenderPipelines.GUI_TEXTURED, hover ? highlighted : sprite,
				leftPos + x, topPos + arrowY(), ARROW_W, ARROW_H);
		if (hover) {
			graphics.requestCursor(CursorTypes.POINTING_HAND);
		}
	}

	/** X of a page arrow, centered in its recipe cell. */
	private static int arrowX(int cell) {
		// For the forward arrow in cell 9: 8 + 144 + 2 = 154.
		return RECIPES_X + cell * RECIPE_W + (RECIPE_W - ARROW_W) / 2;
	}

	private static int arrowY() {
		// (18 - 17) / 2 is 0 in integer division, so arrows sit at the row's top, y 111.
		return RECIPES_Y + (RECIPE_H - ARROW_H) / 2;
	}

	/** The recipe index under a screen-space point, or -1. */
	private int recipeAt(double mouseX, double mouseY) {
		int count = menu.clientRecipes().size();
		// Checks the same cells extractRecipes draws, so hit-testing matches what is on screen.
		for (int slot = 0; slot < shown() && recipeScroll + slot < count; slot++) {
			if (inside(RECIPES_X + recipeCell(slot) * RECIPE_W, RECIPES_Y,
					RECIPE_W, RECIPE_H, mouseX, mouseY)) {
				return recipeScroll + slot;
			}
		}
		return -1;
	}

	private void scrollRecipes(int delta) {
		// Clamps to 0 through size minus shown. With 12 recipes and 8 shown, paging forward from 0
		// gives min(4, 8) = 4, and paging back from 4 gives max(0, -4) = 0; lists of 8 or fewer
		// always stay at 0.
		recipeScroll = Math.max(0, Math.min(
				Math.max(0, menu.clientRecipes().size() - shown()), recipeScroll + delta));
	}

	@Override
	protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		super.extractTooltip(graphics, mouseX, mouseY);
		// Only one tooltip is set, in this order: recipe result, empty-slot hint, inactive-grid
		// hint, then the not-edge hint.
		int recipe = recipeAt(mouseX, mouseY);
		if (recipe >= 0) {
			graphics.setTooltipForNextFrame(font, menu.clientRecipes().get(recipe).result(),
					mouseX, mouseY);
			return;
		}
		Component hint = slotHint();
		if (hint != null) {
			graphics.setTooltipForNextFrame(
					font, UiText.tooltipLines(font, List.of(hint)), mouseX, mouseY);
			return;
		}
		// When the grid is inert, any point over its 90 px square explains why, even over removed
		// cells.
		if (!isInteractive() && inside(GRID_X, GRID_Y,
				5 * CELL, 5 * CELL, mouseX, mouseY)) {
			graphics.setTooltipForNextFrame(
					font, UiText.tooltipLines(font, List.of(gridHint())), mouseX, mouseY);
			return;
		}
		int cell = isInteractive() ? cellAt(mouseX, mouseY) : -1;
		if (cell >= 0) {
			KnappingGrid grid = new KnappingGrid(menu.gridBits());
			// Removed cells get no tooltip; only intact interior cells explain why a click does
			// nothing.
			if (grid.isPresent(cell) && !grid.isEdge(cell)) {
				graphics.setTooltipForNextFrame(font, UiText.tooltipLines(font, List.of(
						Component.translatable("tooltip.brutally_realistic.knapping.not_edge"))), mouseX, mouseY);
			}
		}
	}

	/** Hint for the hovered empty input or percussor slot, or null. */
	private Component slotHint() {
		Slot slot = hoveredSlot;
		// No hint while the slot is filled or the player carries a stack, so the hint never hides
		// the normal slot tooltip.
		if (slot == null || slot.hasItem() || !menu.getCarried().isEmpty()) {
			return null;
		}
		return switch (slot.index) {
			case 0 ->
					Component.translatable("tooltip.brutally_realistic.knapping.no_input");
			case 1 ->
					Component.translatable("tooltip.brutally_realistic.knapping.no_percussor");
			default -> null;
		};
	}

	private Component gridHint() {
		// Phases 2 and 3 choose the done and broken texts; every other phase says whether a recipe
		// can be selected or the input and percussor are still missing.
		return switch (menu.phase()) {
			case 2 ->
					Component.translatable("tooltip.brutally_realistic.knapping.done");
			case 3 ->
					Component.translatable("tooltip.brutally_realistic.knapping.broken");
			default -> menu.hasInput() && menu.hasPercussor()
					? Component.translatable("tooltip.brutally_realistic.knapping.select")
					: Component.translatable("tooltip.brutally_realistic.knapping.grid_empty");
		};
	}

	private boolean isInteractive() {
		int phase = menu.phase();
		// The mod must be enabled, both slots filled, a recipe selected, and the phase neither 2
		// nor 3.
		return BRConfig.ENABLED.isTrue() && menu.hasInput() && menu.hasPercussor()
				&& menu.selectedIndex() >= 0
				&& phase != 2
				&& phase != 3;
	}

	private boolean inside(int x, int y, int width, int height, double mouseX, double mouseY) {
		double mx = mouseX - leftPos;
		double my = mouseY - topPos;
		// The bounds are half-open, so adjacent cells never both match at a shared edge.
		return mx >= x && mx < x + width && my >= y && my < y + height;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Left-click pages, selects recipes and strikes edge cells; right-click
		// sends the offset cell button for edge cells.
		int button = event.button();
		boolean left = button == GLFW.GLFW_MOUSE_BUTTON_LEFT;
		if (left || button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
			double x = event.x();
			double y = event.y();
			// Arrows are tested before recipes; on overflow they occupy cells 0 and 9, which
			// recipe entries never use.
			if (left && canPageBackward() && inside(
					arrowX(0), arrowY(), ARROW_W, ARROW_H, x, y)) {
				scrollRecipes(-shown());
				playClick(SoundEvents.UI_BUTTON_CLICK.value());
				return true;
			}
			if (left && canPageForward() && inside(
					arrowX(RECIPES_VISIBLE - 1), arrowY(), ARROW_W, ARROW_H, x, y)) {
				scrollRecipes(shown());
				playClick(SoundEvents.UI_BUTTON_CLICK.value());
				return true;
			}
			// Right clicks never select recipes; they fall through to the grid.
			int recipe = left ? recipeAt(x, y) : -1;
			if (recipe >= 0) {
				sendButton(200 + recipe);
				return true;
			}
			if (isInteractive()) {
				int index = cellAt(x, y);
				if (index >= 0) {
					// Strikes are paced client-side by the configured strike interval.
					if (new KnappingGrid(menu.gridBits()).isEdge(index) && percussorReady()) {
						// The time is stamped before sending; with no level it is stamped 0,
						// though percussorReady ignores it then.
						lastStrike = Minecraft.getInstance().level != null
								? Minecraft.getInstance().level.getGameTime() : 0L;
						// Left strikes send 0 to 24 and right clicks send 100 to 124, below the
						// recipe range starting at 200.
						sendButton(left ? index : 100 + index);
					}
					// Any click on a grid cell is consumed, even during cooldown or on a non-edge
					// cell, so super never handles it.
					return true;
				}
			}
		}
		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
		// Super gets the first chance at the scroll event; the recipe row only scrolls if it
		// declines.
		if (super.mouseScrolled(x, y, scrollX, scrollY)) {
			return true;
		}
		if (overflow() && inside(RECIPES_X, RECIPES_Y,
				RECIPE_W * RECIPES_VISIBLE, RECIPE_H, x, y)) {
			// Scrolling up (positive scrollY) moves back one entry; signum makes each event move
			// exactly one entry, however large it is.
			scrollRecipes(-(int) Math.signum(scrollY));
			return true;
		}
		return false;
	}

	private void sendButton(int id) {
		Minecraft minecraft = Minecraft.getInstance();
		// Without a game mode nothing is sent and no sound plays.
		if (minecraft.gameMode == null) {
			return;
		}
		playClick(SoundEvents.UI_STONECUTTER_SELECT_RECIPE);
		minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
	}

	private static void playClick(SoundEvent sound) {
		// Plays as a UI sound at pitch 1.0.
		Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, 1.0f));
	}
}
