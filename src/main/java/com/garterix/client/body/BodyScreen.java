/*
 * Client screen over the clothes container menu that shows four tabs: body readings and
 * conditions, worn clothing with a live player preview, nutrition bars, and season, water and
 * morale. extractBackground draws the tab strip and panel, then hands off to exactly one extract
 * method for the current tab, while extractLabels and extractTooltip add the tab title and hover
 * text. The tab field and the icons list are the shared state. Both are indexed by Tab ordinal, so
 * the icon order in init must match the enum order. Switching always goes through select, which
 * also toggles menu.clothesVisible. A left press on a tab is swallowed and the switch happens on
 * release, and hasClickedOutside counts the tab strip as inside the panel.
 */
package com.garterix.client.body;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyData;
import com.garterix.body.BodyItems;
import com.garterix.body.ailment.AilmentInstance;
import com.garterix.body.ailment.AilmentPhase;
import com.garterix.body.clothes.ClothesMenu;
import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.client.ClientTierCache;
import com.garterix.client.hud.GuiKit;
import com.garterix.client.hud.UiText;
import com.garterix.core.BR;
import com.garterix.core.config.Units;
import com.garterix.core.tier.Tier;
import com.garterix.farming.season.SeasonClock;
import com.garterix.food.FoodAttachments;
import com.garterix.food.nutrition.NutritionData;
import com.garterix.injury.BodyPart;
import com.garterix.injury.Injury;
import com.garterix.injury.InjuryAttachments;
import com.garterix.injury.InjuryData;
import com.garterix.injury.InjuryItems;
import com.garterix.injury.InjuryModule;
import com.garterix.injury.InjuryType;
import com.garterix.injury.PartState;
import com.garterix.tribe.morale.MoraleAttachments;
import com.garterix.tribe.morale.MoraleData;
import com.garterix.weather.hydro.HydroModule;
import com.garterix.weather.hydro.Hydrology;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The player body screen (inventory-style), four tabs. The Clothes tab is the
 * {@link ClothesMenu} slot layer plus a live player preview and an insulation readout.
 */
public class BodyScreen extends AbstractContainerScreen<ClothesMenu> {
    /**
     * Ordinals index the icons list, the tab positions passed to GuiKit.tab and tabAt, and
     * showTab, so reordering the constants moves every one of these together.
     */
    private enum Tab { BODY, CLOTHES, NUTRITION, WORLD }

    /**
     * Passed to the superclass as the panel size, and also used as the size of the region blitted
     * from the 256x256 background sheet.
     */
    public static final int IMAGE_WIDTH = 248;
    public static final int IMAGE_HEIGHT = 204;

    private static final Identifier BACKGROUND =
            BR.id("textures/gui/body.png");

    // Body tab layout.
    private static final int CONTENT_X = 7;
    /**
     * The content well's origin and size, relative to leftPos and topPos; the Body, Nutrition and
     * World tabs all draw this same well.
     */
    private static final int CONTENT_Y = 16;
    private static final int CONTENT_W = 234;
    private static final int CONTENT_H = 92;

    /**
     * INNER_TOP is where the first text row starts, and INNER_BOTTOM is the lower limit for the
     * stats divider and for the morale cause rows.
     */
    private static final int INNER_TOP = 19;
    private static final int INNER_BOTTOM = 105;
    private static final int TEXT_X = 12;
    private static final int TEXT_RIGHT = 236;
    /**
     * Equals TEXT_RIGHT minus TEXT_X (236 - 12).
     */
    private static final int TEXT_W = 224;
    /**
     * Height of one text row in pixels; every row advance in this screen is a multiple of it, plus
     * small gaps.
     */
    private static final int LINE = 10;
    /**
     * The horizontal rule that separates the two temperature rows from the gauges and conditions
     * below them.
     */
    private static final int STATS_RULE_Y = 41;

    /**
     * The gauges column and the conditions column both start at this y.
     */
    private static final int STATS_TOP = 45;
    private static final int STATS_DIVIDER_X = 106;
    private static final int STATS_W = 92;
    /**
     * The conditions column starts 4 px right of the divider (x 110) and runs to TEXT_RIGHT, which
     * makes it 126 px wide.
     */
    private static final int CONDITIONS_X = STATS_DIVIDER_X + 4;
    private static final int CONDITIONS_W = TEXT_RIGHT - CONDITIONS_X;
    /**
     * Budget for the whole conditions column, counting the two section headers; extractConditions
     * rejects any layout that needs more lines.
     */
    private static final int CONDITION_LINES = 6;
    private static final int DETAIL_INDENT = 8;
    /**
     * The detail text is 118 px wide: the column width less the 8 px indent.
     */
    private static final int DETAIL_W = CONDITIONS_W - 8;
    private static final int HINT_Y = 85;

    // World and Clothes tab layout.
    private static final int WORLD_RULE_Y = 60;

    /**
     * With the clothing slots at an 18 px pitch, CLOTHES_H spans every slot, and both the player
     * box and the readout well use it as their height.
     */
    private static final int CLOTHES_TOP = CONTENT_Y + 10;
    private static final int CLOTHES_H = ClothesSlot.COUNT * 18;
    private static final int PLAYER_BOX_X = TEXT_X + 13;
    private static final int CLOTHES_WELL_X = 80;
    /**
     * Chosen so that the well ends at x 241, the same right edge as the content well (7 + 234):
     * 234 - (80 - 7) = 161.
     */
    private static final int CLOTHES_WELL_W = CONTENT_W - (CLOTHES_WELL_X - CONTENT_X);

    /**
     * Kept across init calls, so a window resize keeps the open tab.
     */
    private Tab tab = Tab.BODY;
    /**
     * One icon per tab, read by Tab ordinal; init rebuilds it.
     */
    private final List<ItemStack> icons = new ArrayList<>();

    /**
     * Places the inventory label at x 44 and at y 110 (204 - 94).
     */
    public BodyScreen(ClothesMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, IMAGE_WIDTH, IMAGE_HEIGHT);
        this.inventoryLabelX = TEXT_X + 32;
        this.inventoryLabelY = IMAGE_HEIGHT - 94;
    }

    @Override
    protected void init() {
        // super.init sets leftPos and topPos. topPos is then replaced by GuiKit.tabbedTop, so
        // every later draw and hit test uses the new value.
        super.init();
        this.topPos = GuiKit.tabbedTop(this.height, this.imageHeight);
        // init runs again on resize, so clearing first stops the list from growing past one icon
        // per tab.
        icons.clear();
        icons.add(new ItemStack(InjuryItems.BANDAGE.get()));
        icons.add(new ItemStack(BodyItems.WOOL_CLOAK.get()));
        icons.add(new ItemStack(Items.BREAD));
        icons.add(new ItemStack(Items.CLOCK));
        // Reapplies the remembered tab so menu.clothesVisible matches it after a re-init.
        select(tab);
    }

    /** Jump to a tab by index, wrapping around. */
    public void showTab(int index) {
        // floorMod wraps in both directions: showTab(-1) selects WORLD and showTab(5) selects
        // CLOTHES.
        List<Tab> values = List.of(Tab.values());
        select(values.get(Math.floorMod(index, values.size())));
    }

    private void select(Tab next) {
        this.tab = next;
        this.menu.clothesVisible = next == Tab.CLOTHES; // hide the clothing slots elsewhere
    }

    private static Component tabLabel(Tab tab) {
        // The key is the lowercase constant name, so CLOTHES reads
        // "screen.brutally_realistic.body.tab.clothes".
        return Component.translatable("screen.brutally_realistic.body.tab."
                + tab.name().toLowerCase(Locale.ROOT));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                  float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        // Inactive tabs, then the panel drawn over them, then the active tab on top.
        for (Tab tab : Tab.values()) {
            if (tab != this.tab) {
                GuiKit.tab(graphics, this.leftPos, this.topPos, tab.ordinal(), false,
                        icons.get(tab.ordinal()));
            }
        }
        // Draws the panel after the inactive tabs, so it covers their lower edges. The active tab
        // drawn next sits on top of the panel.
        graphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND, this.leftPos, this.topPos,
                0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, 256, 256);
        GuiKit.tab(graphics, this.leftPos, this.topPos, tab.ordinal(), true,
                icons.get(tab.ordinal()));
        // tabAt returns a negative value when the pointer is over no tab. The hand cursor appears
        // only over tabs that a click would switch to.
        int hovered = GuiKit.tabAt(this.leftPos, this.topPos, Tab.values().length,
                mouseX, mouseY);
        if (hovered >= 0 && hovered != tab.ordinal()) {
            graphics.requestCursor(CursorTypes.POINTING_HAND);
        }

        // Only one tab's content is drawn per frame. The clothing slots themselves are hidden by
        // select instead.
        switch (tab) {
            case BODY -> extractStats(graphics);
            case CLOTHES -> extractClothes(graphics, mouseX, mouseY);
            case NUTRITION -> extractNutrition(graphics);
            case WORLD -> extractWorld(graphics);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The width limit leaves the same margin on both sides as the title's x offset.
        GuiKit.label(graphics, this.font, tabLabel(tab), this.titleLabelX,
                this.titleLabelY, IMAGE_WIDTH - 2 * this.titleLabelX);
        GuiKit.label(graphics, this.font, this.playerInventoryTitle, this.inventoryLabelX,
                this.inventoryLabelY, 162);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);
        // A tab hover takes priority over the empty-slot hint.
        int hovered = GuiKit.tabAt(this.leftPos, this.topPos, Tab.values().length,
                mouseX, mouseY);
        if (hovered >= 0) {
            graphics.setTooltipForNextFrame(this.font, tabLabel(Tab.values()[hovered]),
                    mouseX, mouseY);
        } else if (tab == Tab.CLOTHES && this.hoveredSlot != null
                && this.hoveredSlot.index < ClothesMenu.INV_START
                && !this.hoveredSlot.hasItem()
                && this.menu.getCarried().isEmpty()) {
            // An empty clothing slot names itself.
            ClothesSlot slot = ClothesSlot.values()[this.hoveredSlot.index];
            // Menu slots below INV_START are the clothing slots, so the slot index maps straight
            // onto ClothesSlot.values(). The hint shows only on an empty slot while the cursor
            // carries nothing.
            graphics.setTooltipForNextFrame(this.font,
                    UiText.tooltipLines(this.font, List.of(Component.translatable(
                    "screen.brutally_realistic.body.clothes.hint",
                    Component.translatable(slot.translationKey())))),
                    mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A left press on a tab is swallowed here. The switch happens on release, and the
        // container never sees the click.
        if (event.button() == 0
                && GuiKit.tabAt(this.leftPos, this.topPos, Tab.values().length,
                        event.x(), event.y()) >= 0) {
            return true;
        }
        // Right and middle presses, even over a tab, fall through to the container as usual.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // A release over the tab that is already active is still consumed, but nothing changes.
        if (event.button() == 0) {
            int hovered = GuiKit.tabAt(this.leftPos, this.topPos, Tab.values().length,
                    event.x(), event.y());
            if (hovered >= 0) {
                if (hovered != tab.ordinal()) {
                    select(Tab.values()[hovered]);
                }
                return true;
            }
        }
        return super.mouseReleased(event);
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop) {
        // A press over a tab lies outside the panel rectangle, but this excludes it so the
        // container does not handle it as a click outside.
        return super.hasClickedOutside(mouseX, mouseY, guiLeft, guiTop)
                && GuiKit.tabAt(guiLeft, guiTop, Tab.values().length, mouseX, mouseY) < 0;
    }

    /**
     * Clamps to 0..100 before rounding: 104.6 shows 100, 42.5 shows 43, and -3 shows 0.
     */
    private static Component percent(float value) {
        return Component.translatable("screen.brutally_realistic.body.percent",
                Math.round(Math.max(0.0F, Math.min(100.0F, value))));
    }

    private void extractStats(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        int contentLeft = leftPos + CONTENT_X;
        // The well and its rules are drawn before the player check, so the frame still appears
        // when there is no player.
        GuiKit.well(graphics, contentLeft, topPos + CONTENT_Y, CONTENT_W, CONTENT_H);
        GuiKit.wellRuleH(graphics, contentLeft, CONTENT_W, topPos + STATS_RULE_Y);
        GuiKit.wellRuleV(graphics, leftPos + STATS_DIVIDER_X,
                topPos + STATS_RULE_Y + 2, topPos + INNER_BOTTOM);
        if (mc.player == null) {
            return;
        }
        BodyData body = BodyAttachments.BODY.get(mc.player);
        int left = leftPos + TEXT_X;

        int row = topPos + INNER_TOP + 2;
        // The mask drops the alpha byte of the tier colour, since withColor takes an RGB value.
        Component coreValue = Component.literal(Units.temperatureText(body.coreTemperature(), 1))
                .withColor(GuiKit.tierColor(ClientTierCache.get("core_temperature")) & 0xFFFFFF);
        GuiKit.text(graphics, this.font, Component.translatable(
                "screen.brutally_realistic.body.core", coreValue), left, row, TEXT_W, 0xFFE0E0E0);
        row += LINE;
        GuiKit.text(graphics, this.font, Component.translatable(
                "screen.brutally_realistic.body.ambient",
                Units.temperatureText(body.ambient(), 1), Units.temperatureText(body.felt(), 1)),
                left, row, TEXT_W, 0xFFA0A0A0);

        // Each gauge returns the y for the next one. From STATS_TOP 45 the gauges land at 45, 61
        // and 77, and the wetness row at 93 + 2 = 95.
        int meterRow = topPos + STATS_TOP;
        meterRow = gauge(graphics, meterRow, "screen.brutally_realistic.body.hydration",
                body.thirst(), "thirst");
        // Fatigue is inverted for display: fatigue 30 shows as rest 70%.
        meterRow = gauge(graphics, meterRow, "screen.brutally_realistic.body.rest",
                100.0F - body.fatigue(), "fatigue");
        meterRow = gauge(graphics, meterRow, "screen.brutally_realistic.body.hygiene",
                body.hygiene(), "hygiene");
        // Wetness is held as a fraction, so 0.25 shows as 25%.
        GuiKit.keyValue(graphics, this.font,
                Component.translatable("screen.brutally_realistic.body.wetness"),
                percent(body.wetness() * 100.0F), left, meterRow + 2,
                STATS_W, 0xFFE0E0E0, 0xFFE0E0E0);
        extractConditions(graphics, mc.player, body);
    }

    /** Draw one key/value gauge and return the next row y. */
    private int gauge(GuiGraphicsExtractor graphics, int row, String key, float percent,
                      String stat) {
        // The same cached tier for this stat colours both the value text and the bar.
        Tier tier = ClientTierCache.get(stat);
        GuiKit.keyValue(graphics, this.font, Component.translatable(key), percent(percent),
                leftPos + TEXT_X, row, STATS_W, 0xFFE0E0E0, GuiKit.tierColor(tier));
        GuiKit.bar(graphics, leftPos + TEXT_X, row + LINE, STATS_W, percent / 100.0F,
                GuiKit.tierBar(tier));
        // Step of 16 px: one LINE for the text, then 5 and 1 more pixels for the bar drawn at row
        // + LINE.
        return row + LINE + 5 + 1;
    }

    /**
     * Injuries and ailments share the condition lines; the layout showing the most entries
     * (then the most detail) that fits is chosen.
     */
    private void extractConditions(GuiGraphicsExtractor graphics, Player player, BodyData body) {
        // Builds one Entry per injured body part, plus one tooltip line per injury. Parts without
        // injuries are skipped entirely.
        InjuryData injuries = InjuryAttachments.INJURIES.get(player);
        List<Entry> injuryEntries = new ArrayList<>();
        List<Component> injuryTooltips = new ArrayList<>();
        for (BodyPart part : BodyPart.VALUES) {
            PartState state = injuries.get(part);
            if (state.injuries().isEmpty()) {
                continue;
            }
            Component partName = Component.translatable(part.translationKey());
            List<Component> parts = new ArrayList<>();
            // The worst injury is judged by the tier ordinal of its type at its level. The
            // comparison is strict, so on a tie the earlier injury stays worst.
            Injury worst = state.injuries().get(0);
            for (int index = 0; index < state.injuries().size(); index++) {
                Injury injury = state.injuries().get(index);
                if (injury.type().tier(injury.level()).ordinal()
                        > worst.type().tier(worst.level()).ordinal()) {
                    worst = injury;
                }
                Component name = injuryName(injury);
                // Only the first name is capitalised, and every name except the last gets a
                // trailing comma. The detail text then reads as one list.
                MutableComponent inline = (index == 0 ? UiText.capitalized(name) : name).copy();
                parts.add(index < state.injuries().size() - 1
                        ? inline.append(",") : inline);
                // The per-injury care shown in the tooltip, or an empty string when none applies.
                String care = injuryTreatment(state, injury);
                injuryTooltips.add(Component.translatable(
                        "screen.brutally_realistic.body.injury.line",
                        UiText.capitalized(partName), name,
                        care == null ? "" : Component.translatable(care).getString()));
            }
            // Part-wide treatments follow the injury names, so a detail line lists the injuries
            // first and the care after them.
            for (String care : treatments(state)) {
                parts.add(Component.translatable(care));
            }
            // Only a bandage that is both present and dirty turns the detail text red.
            boolean dirty = state.bandaged() && state.bandageDirty();
            // Severity is the part's tier ordinal, and the compact summary names the worst injury.
            injuryEntries.add(new Entry(UiText.capitalized(partName),
                    GuiKit.tierColor(state.tier()), parts, " ",
                    dirty ? 0xFFFF6060 : 0xFFA0A0A0,
                    state.tier().ordinal(), UiText.capitalized(injuryName(worst))));
        }
        // Sorts the most severe parts first. List.sort is stable, so parts of equal severity keep
        // their BodyPart.VALUES order. The tooltip lines are not sorted.
        injuryEntries.sort((a, b) -> Integer.compare(b.severity(), a.severity()));
        // The healer level line is added after every injury line, so it always ends the injury
        // tooltip.
        injuryTooltips.add(Component.translatable(
                "screen.brutally_realistic.body.skills",
                InjuryModule.healerLevel(player)).withStyle(ChatFormatting.GRAY));

        List<Entry> ailmentEntries = new ArrayList<>();
        List<Component> ailmentTooltips = new ArrayList<>();
        int ailmentColor = GuiKit.tierColor(ClientTierCache.get("ailment"));
        for (AilmentInstance instance : body.ailments()) {
            Component name = Component.translatable(instance.type().translationKey());
            Component phase = Component.translatable(instance.phase().translationKey());
            int ticks = instance.remainingTicks();
            // 1200 ticks is one minute at 20 ticks per second. The floor of 1 means 900 ticks
            // shows 1 minute, while 3000 shows 2.
            int minutes = Math.max(1, ticks / 1200);
            // A negative remaining time marks an ailment that lasts until treated.
            Component remaining = ticks < 0
                    ? Component.translatable("screen.brutally_realistic.body.ailment.until_treated")
                    : Component.translatable("screen.brutally_realistic.body.ailment.minutes",
                            minutes);
            Component compact = ticks < 0
                    ? Component.translatable("screen.brutally_realistic.body.ailment.chronic_short")
                    : remaining;
            // Incubating ailments are greyed out. Ailment entries keep the order of
            // body.ailments(), because only the injuries are sorted.
            ailmentEntries.add(new Entry(UiText.capitalized(name),
                    instance.phase() == AilmentPhase.INCUBATING ? 0xFFA0A0A0 : ailmentColor,
                    List.of(UiText.capitalized(phase), remaining), " · ", 0xFFA0A0A0,
                    instance.phase().ordinal(), compact));
            ailmentTooltips.add(ticks < 0
                    ? Component.translatable("screen.brutally_realistic.body.ailment.chronic",
                            UiText.capitalized(name), phase)
                    : Component.translatable("screen.brutally_realistic.body.ailment.line",
                            UiText.capitalized(name), phase, minutes));
        }

        // Exhaustive search over how many entries of each section to show, and whether each
        // section shows full detail (mode bit 1 for injuries, bit 2 for ailments). That is
        // (injuries+1) x (ailments+1) x 4 candidates. Showing nothing costs 2 lines, so at least
        // one candidate always fits.
        int bestInjuries = 0;
        int bestAilments = 0;
        boolean bestInjuriesFull = false;
        boolean bestAilmentsFull = false;
        int bestScore = -1;
        for (int injuryCount = 0; injuryCount <= injuryEntries.size(); injuryCount++) {
            for (int ailmentCount = 0; ailmentCount <= ailmentEntries.size(); ailmentCount++) {
                for (int mode = 0; mode < 4; mode++) {
                    boolean fullInjuries = (mode & 1) != 0;
                    boolean fullAilments = (mode & 2) != 0;
                    // The constant 2 counts the two section headers.
                    int lineCount = 2
                            + lines(injuryEntries, injuryCount, fullInjuries)
                            + lines(ailmentEntries, ailmentCount, fullAilments);
                    if (lineCount > CONDITION_LINES) {
                        continue;
                    }
                    int fullSections = (fullInjuries && injuryCount > 0 ? 1 : 0)
                            + (fullAilments && ailmentCount > 0 ? 1 : 0);
                    // Entry count dominates, then the number of sections in full detail, then the
                    // lines used. One injury in full with two detail lines plus one compact
                    // ailment uses 2+3+1 = 6 lines and scores 216. Both compact uses 4 lines and
                    // scores 204. A full flag on an empty section adds nothing, and the strict
                    // comparison keeps the earlier compact mode on ties.
                    int score = (injuryCount + ailmentCount) * 100
                            + fullSections * 10 + lineCount;
                    if (score > bestScore) {
                        bestScore = score;
                        bestInjuries = injuryCount;
                        bestAilments = ailmentCount;
                        bestInjuriesFull = fullInjuries;
                        bestAilmentsFull = fullAilments;
                    }
                }
            }
        }

        // The ailments section starts at whatever y the injuries section returns.
        int y = topPos + STATS_TOP;
        y = section(graphics, y, "screen.brutally_realistic.body.injuries",
                "screen.brutally_realistic.body.injuries.none", injuryEntries, bestInjuries,
                bestInjuriesFull, injuryTooltips);
        section(graphics, y, "screen.brutally_realistic.body.ailments",
                "screen.brutally_realistic.body.ailments.none", ailmentEntries, bestAilments,
                bestAilmentsFull, ailmentTooltips);
    }

    /**
     * One line per shown entry, plus its wrapped detail lines when full detail is on.
     */
    private int lines(List<Entry> entries, int shown, boolean full) {
        int result = 0;
        for (int index = 0; index < shown; index++) {
            result += 1 + (full ? detailLines(entries.get(index)).size() : 0);
        }
        return result;
    }

    /**
     * Joins the parts greedily with the entry's separator. The overflow test only applies while no
     * line has been emitted, so there is at most one break and the result has two lines at most.
     * An entry with no parts gives an empty list.
     */
    private List<Component> detailLines(Entry entry) {
        List<Component> lines = new ArrayList<>();
        MutableComponent current = null;
        for (Component part : entry.parts()) {
            if (current == null) {
                current = part.copy();
            } else if (lines.size() < 1
                    && this.font.width(current) + this.font.width(entry.separator())
                    + this.font.width(part) > DETAIL_W) {
                lines.add(current);
                current = part.copy();
            } else {
                current.append(entry.separator()).append(part);
            }
        }
        if (current != null) {
            lines.add(current);
        }
        return lines;
    }

    private int section(GuiGraphicsExtractor graphics, int y, String title, String none,
                        List<Entry> entries, int shown, boolean fullDetails,
                        List<Component> tooltip) {
        int left = leftPos + CONDITIONS_X;
        int sectionTop = y;
        // The trailing text is the "none" message when there are no entries, or "+k" for hidden
        // ones (5 entries with 3 shown gives "+2"), and is empty otherwise.
        Component trailing = entries.isEmpty()
                ? Component.translatable(none)
                : shown < entries.size()
                        ? Component.literal("+" + (entries.size() - shown)) : Component.empty();
        GuiKit.keyValue(graphics, this.font, Component.translatable(title), trailing,
                left, y, CONDITIONS_W, 0xFFE0E0E0, 0xFFA0A0A0);
        y += LINE;
        for (int index = 0; index < shown; index++) {
            Entry entry = entries.get(index);
            if (!fullDetails) {
                // Compact mode gives each entry a single row of title and summary.
                titleWithSummary(graphics, entry, left + 2, y, CONDITIONS_W - 2);
                y += LINE;
                continue;
            }
            GuiKit.text(graphics, this.font, entry.title(), left + 2, y,
                    CONDITIONS_W - 2, entry.titleColor());
            y += LINE;
            for (Component line : detailLines(entry)) {
                GuiKit.text(graphics, this.font, line, left + DETAIL_INDENT, y,
                        DETAIL_W, entry.detailColor());
                y += LINE;
            }
        }
        // The hover area runs from the header to the last drawn row, widened by 2 px on each side
        // and starting 1 px above the header.
        UiText.tooltipOnHover(graphics, this.font, tooltip,
                left - 2, sectionTop - 1, CONDITIONS_W + 4, y - sectionTop);
        // Returns the y just below the last drawn row, where the next section starts.
        return y;
    }

    /**
     * Draw the title followed by " · summary". When the row is too tight and the full title
     * would leave under 60% of the summary's width, the title is cut with an ellipsis so the
     * summary stays whole, as long as the title keeps at least 24px.
     */
    private void titleWithSummary(GuiGraphicsExtractor graphics, Entry entry,
                                  int x, int y, int maxWidth) {
        // The alpha byte is masked off for withColor, as it is for the core temperature.
        Component title = entry.title().copy().withColor(entry.titleColor() & 0xFFFFFF);
        Component summary = Component.literal(" · ").append(entry.summary())
                .withColor(0xA0A0A0);
        int titleWidth = this.font.width(title);
        int summaryWidth = this.font.width(summary);
        int ellipsis = this.font.width("…");
        int titleRoom = maxWidth - summaryWidth;
        // The title is cut only when the row overflows, the title would leave under 60% of the
        // summary's width, and the title keeps at least 24 px. With width 124, title 100, summary
        // 40 and an ellipsis 6 wide: 140 > 124, 124 - 6 - 100 = 18 < 24, and the title room is 84,
        // so the title is cut.
        if (titleWidth + summaryWidth > maxWidth
                && maxWidth - ellipsis - titleWidth < summaryWidth * 0.6F
                && titleRoom >= 24) {
            GuiKit.text(graphics, this.font, title, x, y, titleRoom, entry.titleColor());
            // Measures where the cut title ends: the kept prefix plus the ellipsis, capped at the
            // full title width. The summary is then placed right after it.
            int shown = Math.min(titleWidth,
                    this.font.width(this.font.substrByWidth(title, titleRoom - ellipsis)) + ellipsis);
            graphics.text(this.font, summary, x + shown, y, 0xFFE0E0E0, true);
        } else {
            // Otherwise title and summary go out as one component within maxWidth.
            GuiKit.text(graphics, this.font, Component.empty().append(title).append(summary),
                    x, y, maxWidth, entry.titleColor());
        }
    }

    private static Component injuryName(Injury injury) {
        MutableComponent name = Component.translatable(injury.type().translationKey());
        // A level suffix is added only for types with more than one level, so a level 2 injury
        // reads "<name> 2".
        return injury.type().maxLevel() > 1
                ? name.append(" " + injury.level()) : name;
    }

    /**
     * Returns a translation key or null. Only one care applies, in a fixed order: tourniquet, then
     * splint (for fractures only), then bandage.
     */
    private static String injuryTreatment(PartState part, Injury injury) {
        if (part.tourniquetTicks() > 0) {
            return "screen.brutally_realistic.body.injury.tourniquet";
        }
        if (part.splinted() && injury.type() == InjuryType.FRACTURE) {
            return "screen.brutally_realistic.body.injury.splinted";
        }
        if (part.bandaged()) {
            return part.bandageDirty()
                    ? "screen.brutally_realistic.body.injury.dirty"
                    : "screen.brutally_realistic.body.injury.bandaged";
        }
        return null;
    }

    /**
     * Unlike injuryTreatment, this collects every care on the part. A splint is listed when the
     * part holds any fracture.
     */
    private static List<String> treatments(PartState part) {
        List<String> result = new ArrayList<>();
        if (part.tourniquetTicks() > 0) {
            result.add("screen.brutally_realistic.body.injury.tourniquet");
        }
        if (part.splinted() && part.has(InjuryType.FRACTURE)) {
            result.add("screen.brutally_realistic.body.injury.splinted");
        }
        if (part.bandaged()) {
            result.add(part.bandageDirty()
                    ? "screen.brutally_realistic.body.injury.dirty"
                    : "screen.brutally_realistic.body.injury.bandaged");
        }
        return result;
    }

    private void extractClothes(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Clothing slot frames.
        for (ClothesSlot slot : ClothesSlot.values()) {
            // Frames are drawn at an 18 px pitch from x 8, one per ClothesSlot ordinal.
            GuiKit.slot(graphics, leftPos + 8, topPos + CLOTHES_TOP + 1 + slot.ordinal() * 18);
        }
        // A black recess, then the live player preview inside its 1px border.
        GuiKit.blackInset(graphics, leftPos + PLAYER_BOX_X, topPos + CLOTHES_TOP,
                51, CLOTHES_H);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // The preview fills the inset inside its 1 px border (x +1 to +50 of the 51 px box)
            // and turns to follow the mouse.
            InventoryScreen.extractEntityInInventoryFollowsMouse(graphics,
                    leftPos + PLAYER_BOX_X + 1, topPos + CLOTHES_TOP + 1,
                    leftPos + PLAYER_BOX_X + 50, topPos + CLOTHES_TOP + CLOTHES_H - 1, 30,
                    0.0625F, mouseX, mouseY, mc.player);
        }
        // The readout well is drawn before the player check, like the frames, so the layout stays
        // even without a player.
        GuiKit.well(graphics, leftPos + CLOTHES_WELL_X, topPos + CLOTHES_TOP,
                CLOTHES_WELL_W, CLOTHES_H);
        if (mc.player == null) {
            return;
        }
        // Rows start 5 px inside the well. rowRight is a width (161 - 10 = 151 px), not an x
        // coordinate.
        int rowX = leftPos + CLOTHES_WELL_X + 3 + 2;
        int rowRight = CLOTHES_WELL_W - 10;
        int row = topPos + CLOTHES_TOP + 3 + 2;
        BodyData body = BodyAttachments.BODY.get(mc.player);
        GuiKit.keyValue(graphics, this.font,
                Component.translatable("screen.brutally_realistic.body.insulation"),
                Component.translatable("screen.brutally_realistic.body.insulation.values",
                        format(body.insulationCold()), format(body.insulationHeat())),
                rowX, row, rowRight, 0xFFFFFF80, 0xFFE0E0E0);
        // The tooltip hotspot is the single insulation row.
        UiText.tooltipOnHover(graphics, this.font, List.of(Component.translatable(
                        "screen.brutally_realistic.body.insulation.tooltip",
                        format(body.insulationCold()), format(body.insulationHeat()))),
                rowX, row - 1, rowRight, LINE);
        row += LINE + 2;
        for (ClothesSlot slot : ClothesSlot.values()) {
            // Reads the worn item by slot index, which assumes the clothing slots come first in
            // the menu in ClothesSlot order.
            ItemStack worn = this.menu.getSlot(0 + slot.ordinal()).getItem();
            Component line = Component.translatable(
                    "screen.brutally_realistic.body.clothes.worn",
                    Component.translatable(slot.translationKey()),
                    worn.isEmpty() ? Component.literal("—") : worn.getHoverName());
            GuiKit.text(graphics, this.font, line, rowX, row, rowRight,
                    worn.isEmpty() ? 0xFFA0A0A0 : 0xFFE0E0E0);
            row += LINE;
        }
        GuiKit.keyValue(graphics, this.font,
                Component.translatable("screen.brutally_realistic.body.wetness"),
                percent(body.wetness() * 100.0F), rowX, row + 2,
                rowRight, 0xFFA0A0A0, 0xFFA0A0A0);
    }

    private void extractNutrition(GuiGraphicsExtractor graphics) {
        // Four rows of icon, name, bar and score, then a hint.
        GuiKit.well(graphics, leftPos + CONTENT_X, topPos + CONTENT_Y, CONTENT_W, CONTENT_H);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        NutritionData nutrition = FoodAttachments.NUTRITION.get(mc.player);
        // Each name is both the translation key suffix and the sprite path, and it must stay
        // parallel with values.
        String[] names = {"protein", "carbs", "fat", "vitamins"};
        float[] values = {nutrition.protein(), nutrition.carbs(), nutrition.fat(),
                nutrition.vitamins()};
        // The label column fits the longest name, capped so the bar keeps its room.
        int nameWidth = 0;
        for (String name : names) {
            nameWidth = Math.max(nameWidth, this.font.width(Component.translatable(
                    "screen.brutally_realistic.body.nutrition." + name)));
        }
        // The cap at 101 px keeps a long translated name from squeezing the bar away.
        nameWidth = Math.min(nameWidth, 101);
        // The value column is sized for "100", the widest number once values are clamped.
        int valueWidth = this.font.width("100");
        // The bar starts after the 9 px icon and 2 px gap (11), the name column, and a 6 px gap.
        // It ends 6 px before the value column: with nameWidth 40 and valueWidth 18, it starts at
        // 69 and is 236 - 18 - 6 - 69 = 143 px wide.
        int barLeft = leftPos + TEXT_X + 11 + nameWidth + 6;
        int barWidth = leftPos + TEXT_RIGHT - valueWidth - 6 - barLeft;
        int row = topPos + INNER_TOP + 3;
        for (int i = 0; i < names.length; i++) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    BR.id("nutrition/" + names[i]), leftPos + TEXT_X, row - 1, 9, 9);
            GuiKit.text(graphics, this.font, Component.translatable(
                    "screen.brutally_realistic.body.nutrition." + names[i]),
                    leftPos + TEXT_X + 11, row, nameWidth, 0xFFE0E0E0);
            int value = Math.round(Math.max(0.0F, Math.min(100.0F, values[i])));
            // 60 and above is green, 40 to 59 is yellow, and below 40 is red.
            GuiKit.BarColor color = value >= 60.0F ? GuiKit.BarColor.GREEN
                    : value >= 40.0F ? GuiKit.BarColor.YELLOW : GuiKit.BarColor.RED;
            GuiKit.bar(graphics, barLeft, row + 1, barWidth, value / 100.0F, color);
            GuiKit.textRight(graphics, this.font, Component.literal(String.valueOf(value)),
                    leftPos + TEXT_RIGHT, row, valueWidth, 0xFFA0A0A0);
            // Rows are 15 px apart, so the four rows sit at 22, 37, 52 and 67, above the hint at
            // HINT_Y 85.
            row += LINE + 5;
        }
        UiText.wrap(graphics, this.font, Component.translatable(
                "screen.brutally_realistic.body.nutrition.hint"),
                leftPos + TEXT_X, topPos + HINT_Y, TEXT_W, 2, 0xFFA0A0A0, true);
    }

    private void extractWorld(GuiGraphicsExtractor graphics) {
        // Season and day, progress through the season, and the local temperature.
        int contentLeft = leftPos + CONTENT_X;
        GuiKit.well(graphics, contentLeft, topPos + CONTENT_Y, CONTENT_W, CONTENT_H);
        GuiKit.wellRuleH(graphics, contentLeft, CONTENT_W, topPos + WORLD_RULE_Y);
        Minecraft mc = Minecraft.getInstance();
        // Season and temperature both need the level as well as the player.
        if (mc.player == null || mc.level == null) {
            return;
        }
        SeasonClock.Snapshot season = SeasonClock.at(mc.level);
        int left = leftPos + TEXT_X;
        int row = topPos + INNER_TOP + 2;
        // The temperature is sampled at the player's block and shown with no decimals.
        float ambient = AmbientTemperature.at(mc.level, mc.player.blockPosition());
        Component ambientLine = Component.translatable(
                "screen.brutally_realistic.body.world.temperature",
                Units.temperatureText(ambient, 0));
        if (!season.enabled()) {
            GuiKit.keyValue(graphics, this.font,
                    Component.translatable("screen.brutally_realistic.body.world.no_seasons"),
                    ambientLine, left, row, TEXT_W, 0xFFA0A0A0, 0xFFE0E0E0);
        } else {
            GuiKit.keyValue(graphics, this.font,
                    Component.translatable("screen.brutally_realistic.body.world.season",
                            Component.translatable(season.season().translationKey())),
                    Component.translatable("screen.brutally_realistic.body.world.day",
                            season.dayOfSeason() + 1, season.daysPerSeason()),
                    left, row, TEXT_W, 0xFFFFFF80, 0xFFE0E0E0);
            row += LINE;
            // Season progress as a plain fill bar.
            GuiKit.bar(graphics, left, row, TEXT_W, season.progress(), GuiKit.BarColor.WHITE);
            row += 5 + 2;
            GuiKit.keyValue(graphics, this.font,
                    Component.translatable("screen.brutally_realistic.body.world.next",
                            Component.translatable(season.season().next().translationKey()),
                            season.daysUntilNext()),
                    ambientLine, left, row, TEXT_W, 0xFFA0A0A0, 0xFFE0E0E0);
            // The hint hotspot covers the season row, the bar and the next-season row (3 * LINE +
            // 1).
            UiText.tooltipOnHover(graphics, this.font, List.of(Component.translatable(
                            "screen.brutally_realistic.body.world.hint")),
                    left, topPos + INNER_TOP, TEXT_W, 3 * LINE + 1);
        }

        // With seasons on, the water row lands at relative y 48; with them off, at 31. Either way
        // it sits above the rule at 60.
        row += LINE;
        // Soil moisture and river level.
        if (HydroModule.enabled()) {
            double moisture = HydroModule.soil(mc.level);
            double stage = HydroModule.stage(mc.level);
            Hydrology.Soil soil = Hydrology.soil(moisture);
            int flood = Hydrology.floodBlocks(stage);
            int drought = Hydrology.droughtBlocks(stage);
            // Flood is checked first, so it wins if both counts are positive; the river text turns
            // red for either.
            Component river = flood > 0
                    ? Component.translatable("screen.brutally_realistic.body.world.rivers_flood")
                    : drought > 0
                            ? Component.translatable(
                                    "screen.brutally_realistic.body.world.rivers_low")
                            : Component.translatable(
                                    "screen.brutally_realistic.body.world.rivers_normal");
            // Only the two extreme soil states turn the soil text red.
            boolean extreme = soil == Hydrology.Soil.PARCHED
                    || soil == Hydrology.Soil.WATERLOGGED;
            GuiKit.keyValue(graphics, this.font,
                    Component.translatable("screen.brutally_realistic.body.world.soil",
                            Component.translatable("hydro.brutally_realistic.soil."
                                    + soil.key())),
                    river, left, row, TEXT_W, extreme ? 0xFFFF6060 : 0xFFA0A0A0,
                    flood > 0 || drought > 0 ? 0xFFFF6060 : 0xFFE0E0E0);
            UiText.tooltipOnHover(graphics, this.font, List.of(Component.translatable(
                            "screen.brutally_realistic.body.world.water_hint")),
                    left, row - 1, TEXT_W, LINE);
        }

        // Morale: value and tier, a bar coloured by tier, and the causes below it.
        MoraleData morale = MoraleAttachments.MORALE.get(mc.player);
        Tier tier = ClientTierCache.get("morale");
        // Morale always starts 4 px below the rule, whatever rows were drawn above it.
        row = topPos + WORLD_RULE_Y + 4;
        GuiKit.keyValue(graphics, this.font,
                Component.translatable("screen.brutally_realistic.body.morale_label"),
                Component.translatable("screen.brutally_realistic.body.morale_value",
                        Math.round(morale.morale()),
                        Component.translatable(tier.translationKey())),
                left, row, TEXT_W, 0xFFE0E0E0, GuiKit.tierColor(tier));
        row += LINE;
        GuiKit.bar(graphics, left, row, TEXT_W, morale.morale() / 100.0F,
                GuiKit.tierBar(tier));
        row += 5 + 2;

        // Causes are "key:amount" strings; amounts for the same key are summed.
        Map<String, Integer> grouped = new LinkedHashMap<>();
        for (String raw : morale.causes()) {
            // Entries with no colon, or with an empty key (colon at index 0), are dropped.
            int colon = raw.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            try {
                // The amount is trimmed and stripped of '+' before parsing, and repeats are
                // summed: "rain: +3" and "rain:-1" give rain 2. LinkedHashMap keeps first-seen key
                // order.
                grouped.merge(raw.substring(0, colon),
                        Integer.parseInt(raw.substring(colon + 1).trim().replace("+", "")),
                        Integer::sum);
            } catch (NumberFormatException ignored) {
                // An amount that will not parse still lists its key, at 0, unless the key already
                // has a sum.
                grouped.putIfAbsent(raw.substring(0, colon), 0);
            }
        }
        List<Component> causeLines = new ArrayList<>();
        List<Integer> causeColors = new ArrayList<>();
        for (Map.Entry<String, Integer> cause : grouped.entrySet()) {
            int delta = cause.getValue();
            // Positive values get an explicit '+'. Negative values carry their own minus, and zero
            // shows as "0".
            causeLines.add(Component.literal((delta > 0 ? "+" : "") + delta + " ")
                    .append(Component.translatable(
                            "morale.brutally_realistic.cause." + cause.getKey())));
            // Green for a gain, red for a loss, grey for zero.
            causeColors.add(delta > 0 ? 0xFF80FF20 : delta < 0 ? 0xFFFF6060 : 0xFFA0A0A0);
        }
        // topPos cancels out: the rows start at relative y 81, so (105 - 81) / 10 gives room for 2
        // causes.
        int causeRoom = Math.max(0, (topPos + INNER_BOTTOM - row) / LINE);
        int causeTop = row;
        for (int index = 0; index < causeLines.size() && index < causeRoom; index++) {
            // When causes overflow, the last row that fits becomes "+n" with a tooltip of all
            // causes. With 3 causes and room for 2, the first is drawn, then "+2".
            if (index == causeRoom - 1 && causeLines.size() > causeRoom) {
                GuiKit.text(graphics, this.font,
                        Component.literal("+" + (causeLines.size() - index)),
                        left, row, TEXT_W, 0xFFA0A0A0);
                UiText.tooltipOnHover(graphics, this.font, causeLines,
                        left, causeTop - 1, TEXT_W, row + LINE - causeTop);
                break;
            }
            GuiKit.text(graphics, this.font, causeLines.get(index), left, row, TEXT_W,
                    causeColors.get(index));
            row += LINE;
        }
    }

    /** A value rounded to one decimal with the trailing ".0" dropped: 2, 1.5. */
    private static String format(float value) {
        // Rounds to one decimal: 1.46 becomes 1.5, and 1.96 becomes 2.0, which equals rint and
        // prints as "2". Locale.ROOT keeps the dot separator.
        float rounded = Math.round(value * 10.0F) / 10.0F;
        return rounded == Math.rint(rounded)
                ? String.valueOf(Math.round(rounded))
                : String.format(Locale.ROOT, "%.1f", rounded);
    }

    /**
     * One condition row. Parts feed the detail lines, joined by the separator. Severity is the
     * sort key (tier ordinal for injuries, phase ordinal for ailments), and summary is the short
     * text used in compact rows.
     */
    private record Entry(Component title, int titleColor, List<Component> parts,
            String separator, int detailColor, int severity, Component summary) {}
}
