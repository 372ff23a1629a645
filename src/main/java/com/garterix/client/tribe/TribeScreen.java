/*
 * Client-side tribe panel with four tabs. init builds the widgets for the selected tab from the
 * latest sync snapshot in TribeClientState, and the draw methods re-read that snapshot every
 * frame, so only the widget layout can fall behind the data. Every button reports to the server as
 * a TribeActionPayload. tick asks for a fresh sync every 40 game ticks and rebuilds once the
 * widget-relevant part of the sync changes. Footer buttons move two shared cursors, and
 * contentBottom, the overflow checks and the footer note all read those cursors, so buttons must
 * be placed before anything that depends on them.
 */
package com.garterix.client.tribe;

import com.garterix.client.hud.GuiKit;
import com.garterix.client.hud.UiText;
import com.garterix.core.BR;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.core.tier.Tier;
import com.garterix.platform.PlatformServices;
import com.garterix.tribe.TribeConfig;
import com.garterix.tribe.morale.MoraleAttachments;
import com.garterix.tribe.network.TribeActionPayload;
import com.garterix.tribe.network.TribeSyncPayload;
import com.garterix.tribe.signal.SignalPattern;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.TeamColor;

/**
 * The tribe screen, drawn from the server's sync on a tabbed frame (see {@link GuiKit}).
 * Four tabs: members (with invites for the chief), the primary and secondary role picks
 * with the role-change cooldown, the signal meanings, and personal skill XP.
 * {@link #showTab(int)} switches to a given tab.
 */
public class TribeScreen extends Screen {

    /**
     * The frame occupies the top-left WIDTH by HEIGHT region of a 256 by 256 texture, as drawn by
     * the blit in extractBackground.
     */
    private static final Identifier BACKGROUND = BR.id("textures/gui/tribe.png");
    /**
     * left is set so the frame is centered horizontally; top comes from GuiKit.tabbedTop.
     */
    public static final int WIDTH = 248;
    public static final int HEIGHT = 184;

    /**
     * Offsets of the inset content well, relative to left and top.
     */
    private static final int CONTENT_X = 7;
    private static final int CONTENT_Y = 16;
    private static final int CONTENT_W = 234;
    /** Content well bottom when the footer band holds buttons. */
    private static final int CONTENT_BOTTOM_FOOTER = 152;
    /** Content well bottom when no footer button is placed. */
    private static final int CONTENT_BOTTOM_FULL = 176;
    /**
     * Equals 19: the first content row sits three pixels inside the well's top edge.
     */
    private static final int INNER_TOP = CONTENT_Y + 3;

    /**
     * Equals 12 with a 224-pixel text width, leaving five pixels of padding on each side of the
     * well.
     */
    private static final int TEXT_X = CONTENT_X + 5;
    private static final int TEXT_RIGHT = 236;
    private static final int TEXT_W = CONTENT_W - 10;
    /**
     * The header rule sits at y 41 and the member rows start at y 45, just below it.
     */
    private static final int HEADER_RULE_Y = CONTENT_Y + 25;
    private static final int COLUMNS_TOP = CONTENT_Y + 29;
    /**
     * The divider at x 124 sits between the left column (12 to 122) and the right invite column
     * (128 to 236).
     */
    private static final int DIVIDER_X = 124;
    private static final int LEFT_W = 110;
    private static final int RIGHT_X = 128;
    private static final int RIGHT_W = 108;
    /**
     * Footer buttons are 20 high, so one placed here ends at 176, which is CONTENT_BOTTOM_FULL.
     */
    private static final int FOOTER_Y = 156;

    private static final int MARGIN = 8;
    private static final int LINE = 10;
    private static final int WIDGET_H = 20;

    /**
     * Ordinals double as tab indices for GuiKit.tab, GuiKit.tabAt and the icons list, so the order
     * here must match the icons.
     */
    private enum Tab { MEMBERS, ROLES, SIGNALS, SKILLS }

    /**
     * init does not reset this field, so rebuildWidgets keeps the current tab.
     */
    private Tab tab = Tab.MEMBERS;
    private Button confirmRoles;
    private Button resetRoles;
    /** Values are skill ordinals, or -1 for no role. */
    private CycleButton<Integer> primaryButton;
    private CycleButton<Integer> secondaryButton;
    /** Role picks not yet confirmed; UNSET until the roles tab first loads them. */
    private static final int UNSET = Integer.MIN_VALUE;
    /**
     * init never resets these, so unconfirmed picks survive tab switches and rebuilds until Reset
     * reloads them.
     */
    private int pendingPrimary = UNSET;
    private int pendingSecondary = UNSET;

    /**
     * Screen origin of the frame, recomputed in init; every widget and draw call is offset from
     * it.
     */
    private int left;
    private int top;
    /** Cursors of the free footer band between left- and right-placed buttons. */
    private int footerLeftEnd;
    private int footerRightStart;
    /**
     * Set only when initMembers builds the chief's invite column; drawMembers reads it for the
     * column width and extractBackground for the divider.
     */
    private boolean twoColumns;
    /** Nearby players whose invite buttons did not fit. */
    private final List<String> hiddenInvites = new ArrayList<>();
    /**
     * Filled in SignalPattern.VALUES order, so saveMeanings treats list index i as pattern i.
     */
    private final List<EditBox> meaningBoxes = new ArrayList<>();
    /** Sync state the current widget set was built from; a change rebuilds (a late
     * {@code TribeSyncPayload} must not leave Leave/Accept dead). */
    private String widgetsKey = "";
    /** Tab icons: members, roles, signals, skills. */
    private final List<ItemStack> icons = List.of(
            new ItemStack(Items.PLAYER_HEAD),
            new ItemStack(Items.NAME_TAG),
            new ItemStack(Items.CAMPFIRE),
            new ItemStack(Items.EXPERIENCE_BOTTLE));

    /**
     * The title is the translated screen title; the visible label is the tab name drawn in
     * extractBackground.
     */
    public TribeScreen() {
        super(Component.translatable("screen.brutally_realistic.tribe.title"));
    }

    /**
     * Runs when the screen opens and again on every rebuildWidgets. It resets the role-button
     * fields and footer cursors first, so drawRoles finds null buttons on other tabs and hasFooter
     * only sees buttons placed during this pass.
     */
    @Override
    protected void init() {
        confirmRoles = null;
        resetRoles = null;
        primaryButton = null;
        secondaryButton = null;
        twoColumns = false;
        left = (width - WIDTH) / 2;
        top = GuiKit.tabbedTop(height, HEIGHT);
        footerLeftEnd = left + MARGIN;
        footerRightStart = left + WIDTH - MARGIN;
        meaningBoxes.clear();
        hiddenInvites.clear();
        TribeSyncPayload data = TribeClientState.tribe();
        widgetsKey = widgetsKey(data);
        switch (tab) {
            case MEMBERS -> initMembers(data);
            case ROLES -> initRoles();
            case SIGNALS -> initSignals(data);
            case SKILLS -> { /* read-only */ }
        }
    }

    /** What the member tab branches on — the other rows render live from the sync. */
    private static String widgetsKey(TribeSyncPayload data) {
        // For example, a chief with no pending invite gives "true|true|". Any change in
        // membership, chieftainship or invite text makes tick rebuild the widgets.
        return data.hasTribe() + "|" + data.isChief() + "|" + data.pendingInvite();
    }

    /** Switches to the tab at the given index, wrapping around. */
    public void showTab(int index) {
        Tab[] tabs = Tab.values();
        // floorMod wraps out-of-range indices in both directions: -1 selects SKILLS and 5 selects
        // ROLES.
        select(tabs[Math.floorMod(index, tabs.length)]);
    }

    private void select(Tab target) {
        tab = target;
        // rebuildWidgets clears the widgets and runs init again, which now builds the new tab.
        rebuildWidgets();
    }

    private static Component tabLabel(Tab candidate) {
        // For example, ROLES gives the key "screen.brutally_realistic.tribe.tab.roles".
        return Component.translatable("screen.brutally_realistic.tribe.tab."
                + candidate.name().toLowerCase(Locale.ROOT));
    }

    /**
     * @return whether any footer button has been placed
     */
    private boolean hasFooter() {
        // Both cursors start at the band edges in init, and only footerButtonLeft or
        // footerButtonRight moves them, so any movement means a button was placed.
        return footerLeftEnd > left + MARGIN || footerRightStart < left + WIDTH - MARGIN;
    }

    /** Bottom of the content well; footer tabs leave the band clear. */
    private int contentBottom() {
        // The answer depends on buttons already placed, so callers during init must run after the
        // footer buttons exist.
        return hasFooter() ? CONTENT_BOTTOM_FOOTER : CONTENT_BOTTOM_FULL;
    }

    /** Lowest y the content rows may reach, three pixels inside the well. */
    private int innerBottom() {
        // Gives 149 with a footer and 173 without one.
        return contentBottom() - 3;
    }

    /** Places a footer button at the right of the band; later ones go further left. */
    private Button footerButtonRight(Component message, int minWidth, int maxWidth, Button.OnPress onPress) {
        // With a 60-pixel button the cursor goes from left+240 to left+180, the button is placed
        // there, and a 4-pixel gap leaves the cursor at left+176 for the next button.
        int width = UiText.buttonWidth(font, message, minWidth, maxWidth);
        footerRightStart -= width;
        Button button = addRenderableWidget(Button.builder(message, onPress)
                .bounds(footerRightStart, top + FOOTER_Y, width, WIDGET_H).build());
        footerRightStart -= 4;
        return button;
    }

    /** Places a footer button growing rightward from the left edge of the band. */
    private Button footerButtonLeft(Component message, int minWidth, int maxWidth, Button.OnPress onPress) {
        // The button starts at the current cursor, and the cursor then advances past it plus a
        // 4-pixel gap.
        int width = UiText.buttonWidth(font, message, minWidth, maxWidth);
        Button button = addRenderableWidget(Button.builder(message, onPress)
                .bounds(footerLeftEnd, top + FOOTER_Y, width, WIDGET_H).build());
        footerLeftEnd += width + 4;
        return button;
    }

    // ===== members =====

    private void initMembers(TribeSyncPayload data) {
        // Without a tribe, the only possible buttons are Accept and Decline for a pending invite.
        // Accept is placed first, so it sits rightmost.
        if (!data.hasTribe()) {
            if (!data.pendingInvite().isEmpty()) {
                footerButtonRight(Component.translatable("screen.brutally_realistic.tribe.accept"), 60, 110,
                        b -> send(TribeActionPayload.of(TribeActionPayload.Action.ACCEPT)));
                footerButtonRight(Component.translatable("screen.brutally_realistic.tribe.decline"), 60, 110,
                        b -> send(TribeActionPayload.of(TribeActionPayload.Action.DECLINE)));
            }
            return;
        }
        // Leave goes first, so hasFooter is already true when the invite loop below measures
        // against innerBottom (149).
        footerButtonLeft(Component.translatable("screen.brutally_realistic.tribe.leave"), 60, 130,
                b -> confirmLeave());
        if (!data.isChief()) {
            return;
        }
        // Only a chief gets the invite column; other members return above with just the Leave
        // button.
        twoColumns = true;
        int rx = left + RIGHT_X;
        // Starts at top+57, one line plus two pixels below the "nearby" header that drawMembers
        // puts at COLUMNS_TOP.
        int y = top + COLUMNS_TOP + LINE + 2;
        for (AbstractClientPlayer other : nearbyPlayers()) {
            // Captured per iteration so each button's lambda sends the name of its own player.
            String otherName = other.getName().getString();
            // The limit is top+147. Buttons at 57, 79, 101 and 123 fit (123+20=143), but the fifth
            // at 145 does not. Since y stops advancing, every player after the fourth lands in
            // hiddenInvites.
            if (y + WIDGET_H > top + innerBottom() - 2) {
                hiddenInvites.add(otherName);
                continue;
            }
            Component label = Component.translatable("screen.brutally_realistic.tribe.invite")
                    .append(" " + otherName);
            addRenderableWidget(Button.builder(label,
                            b -> send(TribeActionPayload.of(TribeActionPayload.Action.INVITE, otherName)))
                    .bounds(rx, y, RIGHT_W, WIDGET_H).build());
            y += WIDGET_H + 2;
        }
    }

    /** Asks for confirmation before leaving the tribe. */
    public void confirmLeave() {
        // Reads the sync at call time and does nothing without a tribe.
        TribeSyncPayload data = TribeClientState.tribe();
        if (!data.hasTribe()) return;
        Component message;
        // One member or fewer picks the alone text; otherwise a chief gets a different warning
        // from an ordinary member.
        if (data.members().size() <= 1) {
            message = Component.translatable("screen.brutally_realistic.tribe.leave.confirm.alone",
                    Component.literal(data.name()));
        } else if (data.isChief()) {
            message = Component.translatable("screen.brutally_realistic.tribe.leave.confirm.chief",
                    Component.literal(data.name()));
        } else {
            message = Component.translatable("screen.brutally_realistic.tribe.leave.confirm.member",
                    Component.literal(data.name()));
        }
        Minecraft minecraft = Minecraft.getInstance();
        // The ConfirmScreen replaces this one. Confirming sends LEAVE and closes all screens;
        // cancelling reopens this same instance, whose init keeps the tab and pending picks.
        minecraft.gui.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                send(TribeActionPayload.of(TribeActionPayload.Action.LEAVE));
                minecraft.gui.setScreen(null);
            } else {
                minecraft.gui.setScreen(this);
            }
        }, Component.translatable("screen.brutally_realistic.tribe.leave.confirm.title"), message,
                Component.translatable("screen.brutally_realistic.tribe.leave"), CommonComponents.GUI_CANCEL));
    }

    // ===== roles =====

    /** SET_ROLES packs both picks, each offset by one so -1 (none) fits, as primary * 16 + secondary. */
    private void initRoles() {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a player, no role widgets are built, so confirmRoles stays null and drawRoles
        // leaves button state alone.
        if (minecraft.player == null) return;
        var skills = Skills.SKILLS.get(minecraft.player);
        // Only the first load copies the stored roles; later rebuilds keep whatever the user was
        // cycling through.
        if (pendingPrimary == UNSET) {
            pendingPrimary = skills.primary().map(Enum::ordinal).orElse(-1);
            pendingSecondary = skills.secondary().map(Enum::ordinal).orElse(-1);
        }
        // The cycle order is "none" (-1) first, then every skill ordinal in SkillType.VALUES
        // order.
        List<Integer> roles = new ArrayList<>();
        roles.add(-1);
        for (SkillType skill : SkillType.VALUES) roles.add(skill.ordinal());
        int wx = left + TEXT_X;
        int y = top + INNER_TOP + 2;
        primaryButton = addRenderableWidget(CycleButton
                .builder(TribeScreen::roleName, pendingPrimary)
                .withValues(roles)
                .create(wx, y, TEXT_W, WIDGET_H,
                        Component.translatable("role.brutally_realistic.primary"),
                        (button, value) -> {
                            // Picking the role the other slot holds swaps the two.
                            if (value >= 0 && value == pendingSecondary) {
                                pendingSecondary = pendingPrimary;
                                // secondaryButton is assigned right after this builder, so it
                                // exists by the time the user can trigger this callback.
                                secondaryButton.setValue(pendingSecondary);
                            }
                            pendingPrimary = value;
                        }));
        y += WIDGET_H + 4;
        secondaryButton = addRenderableWidget(CycleButton
                .builder(TribeScreen::roleName, pendingSecondary)
                .withValues(roles)
                .create(wx, y, TEXT_W, WIDGET_H,
                        Component.translatable("role.brutally_realistic.secondary"),
                        (button, value) -> {
                            // The mirror of the primary rule, swapping the primary slot when the
                            // secondary takes its role.
                            if (value >= 0 && value == pendingPrimary) {
                                pendingPrimary = pendingSecondary;
                                primaryButton.setValue(pendingPrimary);
                            }
                            pendingSecondary = value;
                        }));
        // Example: primary ordinal 2 and no secondary send (3)*16 + 0 = 48. The low four bits hold
        // secondary+1, so decoding stays unambiguous only while there are at most 15 skill types.
        confirmRoles = footerButtonRight(Component.translatable("screen.brutally_realistic.tribe.roles_confirm"),
                60, 110,
                b -> send(TribeActionPayload.of(TribeActionPayload.Action.SET_ROLES,
                        (pendingPrimary + 1) * 16 + (pendingSecondary + 1))));
        // Placed second, so Reset sits left of Confirm. It reloads the picks from the stored
        // skills, using the skills captured at init if the player is gone, and pushes them into
        // both buttons.
        resetRoles = footerButtonRight(Component.translatable("screen.brutally_realistic.tribe.roles_reset"),
                60, 110, b -> {
            var current = minecraft.player != null ? Skills.SKILLS.get(minecraft.player) : skills;
            pendingPrimary = current.primary().map(Enum::ordinal).orElse(-1);
            pendingSecondary = current.secondary().map(Enum::ordinal).orElse(-1);
            primaryButton.setValue(pendingPrimary);
            secondaryButton.setValue(pendingSecondary);
        });
    }

    /** Game time remaining on the role-change cooldown; 0 when no change is recorded or there is no level. */
    private static long roleCooldown(Minecraft minecraft, Skills.SkillData skills) {
        // The result is in game ticks, at 24000 per day. Example: with a 3-day setting, a change
        // at tick 100000 and now 136000, it returns 72000 - 36000 = 36000, which drawRoles shows
        // as "1.5". It never goes below 0.
        if (skills.lastRoleChange() < 0 || minecraft.level == null) return 0;
        return Math.max(0, TribeConfig.ROLE_CHANGE_DAYS.getInt() * 24000L
                - (minecraft.level.getGameTime() - skills.lastRoleChange()));
    }

    private static Component roleName(int ordinal) {
        // Any ordinal outside SkillType.VALUES, including -1, shows the none text.
        return ordinal >= 0 && ordinal < SkillType.VALUES.length
                ? Component.translatable(SkillType.VALUES[ordinal].translationKey())
                : Component.translatable("role.brutally_realistic.none");
    }

    // ===== signals =====

    private void initSignals(TribeSyncPayload data) {
        // Without a tribe, no boxes or Save button are built; drawSignals shows the no-tribe text
        // instead.
        if (!data.hasTribe()) return;
        // An edit box per pattern, right of the widest symbol.
        int boxX = left + MARGIN + symbolWidth() + 6;
        int y = top + CONTENT_Y + 2;
        for (var pattern : SignalPattern.VALUES) {
            var box = new EditBox(font, boxX, y, left + WIDTH - MARGIN - boxX, WIDGET_H,
                    Component.translatable(pattern.translationKey()));
            // Meanings are capped at 40 characters in the box.
            box.setMaxLength(40);
            // Guards against a sync list shorter than the pattern list. Missing or empty meanings
            // show the localized default text.
            String meaning = pattern.ordinal() < data.meanings().size()
                    ? data.meanings().get(pattern.ordinal()) : "";
            box.setValue(meaning.isEmpty() ? Component.translatable(pattern.defaultMeaningKey()).getString() : meaning);
            box.setTooltip(Tooltip.create(Component.translatable(
                    "screen.brutally_realistic.tribe.meaning.tooltip", pattern.symbol())));
            addRenderableWidget(box);
            meaningBoxes.add(box);
            // The same 22-pixel row step that drawSignals uses, keeping each symbol level with its
            // box.
            y += WIDGET_H + 2;
        }
        footerButtonRight(Component.translatable("screen.brutally_realistic.tribe.save"), 60, 120,
                b -> saveMeanings());
    }

    private int symbolWidth() {
        int width = 0;
        for (var pattern : SignalPattern.VALUES) width = Math.max(width, font.width(pattern.symbol()));
        return width;
    }

    /** A value equal to the localized default is sent empty, so the default stays localized. */
    private void saveMeanings() {
        // Sends one SET_MEANING per box, changed or not, with the box index as the pattern index.
        for (int i = 0; i < meaningBoxes.size(); i++) {
            // Trimming means whitespace-only input is sent empty, just like the default.
            String box = meaningBoxes.get(i).getValue().trim();
            String def = Component.translatable(SignalPattern.VALUES[i].defaultMeaningKey()).getString();
            PlatformServices.NETWORK.sendToServer(new TribeActionPayload(
                    TribeActionPayload.Action.SET_MEANING,
                    box.equals(def) ? "" : box, i, BlockPos.ZERO));
        }
    }

    // ===== shared =====

    private static List<AbstractClientPlayer> nearbyPlayers() {
        // Other players within 16 blocks (squared distance at most 256), excluding the local
        // player, nearest first; empty when there is no level or player.
        Minecraft minecraft = Minecraft.getInstance();
        List<AbstractClientPlayer> near = new ArrayList<>();
        if (minecraft.level == null || minecraft.player == null) return near;
        for (AbstractClientPlayer other : minecraft.level.players()) {
            if (other != minecraft.player && other.distanceToSqr(minecraft.player) <= 16 * 16) {
                near.add(other);
            }
        }
        near.sort(Comparator.comparingDouble(other -> other.distanceToSqr(minecraft.player)));
        return near;
    }

    private void send(TribeActionPayload payload) {
        PlatformServices.NETWORK.sendToServer(payload);
    }

    @Override
    public void tick() {
        // super.tick is kept before the sync logic.
        super.tick();
        // Every 40 ticks, outside the signals tab, ask the server for a fresh sync.
        if (Minecraft.getInstance().level != null
                && Minecraft.getInstance().level.getGameTime() % 40 == 0
                && tab != Tab.SIGNALS) {
            send(TribeActionPayload.of(TribeActionPayload.Action.REQUEST_SYNC));
        }
        // Rebuild when the sync state the widgets were built from has changed.
        if (!widgetsKey.equals(widgetsKey(TribeClientState.tribe()))) {
            rebuildWidgets();
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        // Inactive tabs are drawn first, then the frame texture over them, then the selected tab
        // last, so only the selected tab overlaps the frame.
        super.extractBackground(graphics, mouseX, mouseY, a);
        for (Tab candidate : Tab.values()) {
            if (candidate != tab) {
                GuiKit.tab(graphics, left, top, candidate.ordinal(), false, icons.get(candidate.ordinal()));
            }
        }
        graphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND, left, top, 0, 0, WIDTH, HEIGHT, 256, 256);
        GuiKit.tab(graphics, left, top, tab.ordinal(), true, icons.get(tab.ordinal()));
        // The pointing-hand cursor shows only over a tab that a click would switch to.
        int hovered = GuiKit.tabAt(left, top, Tab.values().length, mouseX, mouseY);
        if (hovered >= 0 && hovered != tab.ordinal()) {
            graphics.requestCursor(CursorTypes.POINTING_HAND);
        }
        GuiKit.label(graphics, font, tabLabel(tab), left + MARGIN, top + 6,
                WIDTH - 2 * MARGIN);
        // The signals tab with a tribe has no well, because its edit boxes span to the frame
        // margin.
        boolean steward = tab == Tab.SIGNALS && TribeClientState.tribe().hasTribe();
        if (!steward) {
            // Everything but the signal meanings sits on an inset well, which stops
            // above the footer band when buttons are placed there.
            GuiKit.well(graphics, left + CONTENT_X, top + CONTENT_Y, CONTENT_W,
                    contentBottom() - CONTENT_Y);
            if (tab == Tab.MEMBERS && TribeClientState.tribe().hasTribe()) {
                // Rule under the tribe header; the divider runs only along the rows.
                GuiKit.wellRuleH(graphics, left + CONTENT_X, CONTENT_W, top + HEADER_RULE_Y);
                if (twoColumns) {
                    // The divider runs from just below the header rule down to the same limit the
                    // invite buttons were laid out against.
                    GuiKit.wellRuleV(graphics, left + DIVIDER_X, top + HEADER_RULE_Y + 2, top + innerBottom());
                }
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        super.extractRenderState(graphics, mouseX, mouseY, a);
        // Each frame reads the current sync, so rows reflect updates without a rebuild.
        TribeSyncPayload data = TribeClientState.tribe();
        switch (tab) {
            case MEMBERS -> drawMembers(graphics, data);
            case ROLES -> drawRoles(graphics);
            case SIGNALS -> drawSignals(graphics, data);
            case SKILLS -> drawSkills(graphics);
        }
        // Tab names show as tooltips on hover.
        int hovered = GuiKit.tabAt(left, top, Tab.values().length, mouseX, mouseY);
        // Unlike the cursor, the tooltip appears over the selected tab as well.
        if (hovered >= 0) {
            graphics.setTooltipForNextFrame(font, tabLabel(Tab.values()[hovered]), mouseX, mouseY);
        }
    }

    // A left click on a tab is consumed on press and switches tabs on release.
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A left press on a tab is swallowed so that no widget under the tab reacts to it. The
        // tab switch happens on release.
        if (event.button() == 0
                && GuiKit.tabAt(left, top, Tab.values().length, event.x(), event.y()) >= 0) {
            return true;
        }
        // Presses outside the tabs, and non-left buttons, go to the widgets as usual.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // A left release over a tab switches to it even if the press started elsewhere, and is
        // consumed even over the current tab.
        if (event.button() == 0) {
            int index = GuiKit.tabAt(left, top, Tab.values().length, event.x(), event.y());
            if (index >= 0) {
                if (index != tab.ordinal()) {
                    select(Tab.values()[index]);
                }
                return true;
            }
        }
        return super.mouseReleased(event);
    }

    /**
     * Draws a note in the footer space left between the buttons, right-aligned when a
     * button sits on the left.
     */
    private void footer(GuiGraphicsExtractor graphics, Component text) {
        // Example: with a 60-pixel Leave button, footerLeftEnd is left+72, footerRightStart
        // left+240, and 168 pixels remain for the note.
        int available = footerRightStart - footerLeftEnd;
        if (footerLeftEnd > left + MARGIN) {
            GuiKit.labelRight(graphics, font, text, footerRightStart, top + FOOTER_Y + 6, available);
        } else {
            GuiKit.label(graphics, font, text, footerLeftEnd, top + FOOTER_Y + 6, available);
        }
    }

    /** Tribe header, member rows with roles, and for the chief the nearby-player column. */
    private void drawMembers(GuiGraphicsExtractor graphics, TribeSyncPayload data) {
        // Starts at top+21, the same row the role buttons use.
        int y = top + INNER_TOP + 2;
        if (!data.hasTribe()) {
            // wrap returns the y after up to three lines, so the invite notice follows the actual
            // wrapped height.
            y = UiText.wrap(graphics, font, Component.translatable("screen.brutally_realistic.tribe.none"),
                    left + TEXT_X, y, TEXT_W, 3, -2039584, true);
            if (!data.pendingInvite().isEmpty()) {
                UiText.wrap(graphics, font, Component.translatable(
                                "screen.brutally_realistic.tribe.invite_pending", data.pendingInvite()),
                        left + TEXT_X, y + 6, TEXT_W, 2, -128, true);
            }
            return;
        }
        // Two columns only for the chief, who gets the invite column.
        int colW = twoColumns ? LEFT_W : TEXT_W;
        int x = left + TEXT_X;
        // floorMod maps any synced color index, negative or too large, onto a valid TeamColor.
        TeamColor accent = TeamColor.values()[Math.floorMod(data.color(), TeamColor.values().length)];
        // The tribe name in its team color.
        int nameColor = accent.textColor().getValue() | 0xFF000000;
        GuiKit.text(graphics, font, Component.literal(data.name()), x, y, TEXT_W, nameColor);
        y += LINE;
        GuiKit.text(graphics, font,
                Component.translatable("screen.brutally_realistic.tribe.chief", data.chiefName()),
                x, y, TEXT_W, -6250336);
        // Member rows start at COLUMNS_TOP, below the header rule at 41.
        y = top + COLUMNS_TOP;
        List<TribeSyncPayload.Member> members = data.members();
        for (int i = 0; i < members.size(); i++) {
            // A roster overflowing the frame collapses to a tooltip'd count rather than
            // spilling rows over the footer or off the bottom.
            if (y + WIDGET_H > top + innerBottom() && i < members.size() - 1) {
                List<Component> lines = new ArrayList<>();
                for (var rest : members) {
                    lines.add(memberLine(rest, rest.name().equals(data.chiefName())));
                }
                GuiKit.text(graphics, font, Component.literal("+" + (members.size() - i)), x + 4, y,
                        colW - 4, -6250336);
                UiText.tooltipOnHover(graphics, font, lines, x, y - 1, colW, LINE);
                break;
            }
            TribeSyncPayload.Member member = members.get(i);
            // The chief is recognized by name equality with chiefName.
            boolean chief = member.name().equals(data.chiefName());
            // The name carries the signal; the role sits at the column's right.
            nameAndRole(graphics, Component.literal(member.name()), memberRole(member),
                    x + 4, y, colW - 4, chief
                            ? -128
                            : (member.online() ? -2039584 : -6250336));
            UiText.tooltipOnHover(graphics, font, List.of(memberLine(member, chief)),
                    x, y - 1, colW, LINE);
            y += LINE;
        }
        if (twoColumns) {
            int rx = left + RIGHT_X;
            int ry = top + COLUMNS_TOP;
            // Nearby header, with a count of invitees that did not fit.
            Component rightCount = hiddenInvites.isEmpty() ? Component.empty()
                    : Component.literal("+" + hiddenInvites.size());
            GuiKit.keyValue(graphics, font,
                    Component.translatable("screen.brutally_realistic.tribe.nearby"),
                    rightCount, rx, ry, RIGHT_W, -128, -6250336);
            if (!hiddenInvites.isEmpty()) {
                List<Component> all = new ArrayList<>();
                all.add(Component.translatable("screen.brutally_realistic.tribe.invite_more"));
                for (String name : hiddenInvites) {
                    all.add(Component.literal(name).withStyle(ChatFormatting.GRAY));
                }
                UiText.tooltipOnHover(graphics, font, all, rx, ry - 1, RIGHT_W, LINE);
            }
            // The nearby list is recomputed each frame, independently of the invite buttons built
            // in init.
            if (nearbyPlayers().isEmpty()) {
                UiText.wrap(graphics, font, Component.translatable("screen.brutally_realistic.tribe.nobody"),
                        rx, ry + LINE + 2, RIGHT_W, 2, -6250336, true);
            }
        }
        // Own morale, rounded, in the footer.
        if (Minecraft.getInstance().player != null) {
            var player = Minecraft.getInstance().player;
            // Rounded to a whole number for display.
            float morale = MoraleAttachments.MORALE.get(player).morale();
            footer(graphics, Component.translatable("screen.brutally_realistic.tribe.morale",
                    Math.round(morale)));
        }
    }

    /** Name of the member's primary role, or the no-role text. */
    private static Component memberRole(TribeSyncPayload.Member member) {
        // Only the primary role is shown; an out-of-range value shows the no-role text.
        return member.primary() >= 0 && member.primary() < SkillType.VALUES.length
                ? Component.translatable(SkillType.VALUES[member.primary()].translationKey())
                : Component.translatable("screen.brutally_realistic.tribe.no_role");
    }

    private static Component memberLine(TribeSyncPayload.Member member, boolean chief) {
        // Built from name and role, then ", chief" and ", offline" tags are appended when they
        // apply.
        MutableComponent line = Component.translatable("screen.brutally_realistic.tribe.member_line",
                member.name(), memberRole(member));
        if (chief) line.append(", ").append(Component.translatable("screen.brutally_realistic.tribe.chief_tag"));
        if (!member.online()) line.append(", ").append(Component.translatable("screen.brutally_realistic.tribe.offline"));
        return line;
    }

    /**
     * Draws the name at the left and the role right-aligned, if at least 24 px remain
     * after the name and a 6 px gap.
     */
    private void nameAndRole(GuiGraphicsExtractor graphics, Component title, Component role,
                             int x, int y, int width, int titleColor) {
        GuiKit.text(graphics, font, title, x, y, width, titleColor);
        // Example: width 106 with a 40-pixel name gives 106-40-6 = 60, so the role is drawn
        // right-aligned to x+106. A name wider than the column clamps the subtraction, so roleW
        // becomes -6 and the role is skipped.
        int roleW = width - Math.min(width, font.width(title)) - 6;
        if (roleW >= 24) {
            GuiKit.textRight(graphics, font, role, x + width, y, roleW, -6250336);
        }
    }

    private void drawRoles(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;
        var skills = Skills.SKILLS.get(minecraft.player);
        // Picks count as pending when either one differs from the stored roles, with -1 standing
        // for none.
        boolean pending = pendingPrimary != skills.primary().map(Enum::ordinal).orElse(-1)
                || pendingSecondary != skills.secondary().map(Enum::ordinal).orElse(-1);
        long cooldown = roleCooldown(minecraft, skills);
        // The buttons exist only when initRoles ran with a player, and both are assigned together.
        if (confirmRoles != null) {
            // Confirm needs a change and an elapsed cooldown; Reset needs only a change.
            confirmRoles.active = pending && cooldown <= 0;
            resetRoles.active = pending;
        }
        // Confirmable picks are noted in the footer.
        if (pending && cooldown <= 0) {
            footer(graphics, Component.translatable("screen.brutally_realistic.tribe.roles_pending"));
        }
        List<? extends Integer> caps = TribeConfig.ROLE_CAPS.get();
        // If the config list has fewer than three entries, the missing caps fall back to 10, 7 and
        // 4.
        int primaryCap = caps.size() > 0 ? caps.get(0) : 10;
        int secondaryCap = caps.size() > 1 ? caps.get(1) : 7;
        int otherCap = caps.size() > 2 ? caps.get(2) : 4;
        // 48 covers the two 20-pixel cycle buttons plus their 4-pixel gaps, so the caps list
        // starts at top+71, below them.
        int y = top + INNER_TOP + 2 + 48 + 2;
        Component[] labels = {
                Component.translatable("role.brutally_realistic.primary"),
                Component.translatable("role.brutally_realistic.secondary"),
                Component.translatable("screen.brutally_realistic.tribe.cap_other")
        };
        int[] values = {primaryCap, secondaryCap, otherCap};
        for (int i = 0; i < labels.length; i++) {
            GuiKit.keyValue(graphics, font, labels[i],
                    Component.translatable("screen.brutally_realistic.tribe.cap_value", values[i]),
                    left + TEXT_X, y, TEXT_W, -2039584, -6250336);
            y += LINE;
        }
        y += 4;
        // Cooldown shown in days of 24000 ticks.
        if (cooldown > 0) {
            // "%.1f" with Locale.ROOT always uses a period: 36000 ticks become "1.5".
            UiText.wrap(graphics, font, Component.translatable(
                    "screen.brutally_realistic.tribe.roles_locked",
                    String.format(Locale.ROOT, "%.1f", cooldown / 24000.0)),
                    left + TEXT_X, y, TEXT_W, 3, GuiKit.tierColor(Tier.DISCOMFORT), true);
        } else {
            UiText.wrap(graphics, font, Component.translatable(
                    "message.brutally_realistic.tribe.role_cooldown",
                    TribeConfig.ROLE_CHANGE_DAYS.getInt()),
                    left + TEXT_X, y, TEXT_W, 3, -6250336, true);
        }
    }

    private void drawSignals(GuiGraphicsExtractor graphics, TribeSyncPayload data) {
        if (!data.hasTribe()) {
            UiText.wrap(graphics, font, Component.translatable("screen.brutally_realistic.tribe.none"),
                    left + TEXT_X, top + INNER_TOP + 2, TEXT_W, 3, -2039584, true);
            return;
        }
        // The extra six pixels drop each symbol into its 20-pixel box row.
        int y = top + CONTENT_Y + 2 + 6;
        for (var pattern : SignalPattern.VALUES) {
            // Each symbol beside its meaning box.
            GuiKit.label(graphics, font, Component.literal(pattern.symbol()), left + MARGIN, y,
                    symbolWidth());
            y += WIDGET_H + 2;
        }
    }

    private void drawSkills(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;
        var data = Skills.SKILLS.get(minecraft.player);
        int barW = TEXT_W - 2;
        // The height is split evenly between skills; without a footer it is 173-19-2 = 152 pixels,
        // so four skill types would each get 38.
        int rowH = (innerBottom() - INNER_TOP - 2) / SkillType.VALUES.length;
        int y = top + INNER_TOP + 3;
        for (SkillType skill : SkillType.VALUES) {
            int xp = data.xp(skill);
            int level = Skills.levelFor(xp);
            // At level 10 or above, the target is fixed at 1000 XP.
            int next = level >= 10 ? 1000 : Skills.xpFor(level + 1);
            MutableComponent value = Component.translatable("screen.brutally_realistic.tribe.skill_value",
                    level, xp, next);
            // Banked XP is shown beside the value and explained in a tooltip.
            int banked = data.banked(skill);
            if (banked > 0) {
                value.append(" ").append(Component.translatable(
                        "screen.brutally_realistic.tribe.banked", banked));
                UiText.tooltipOnHover(graphics, font, List.of(Component.translatable(
                                "screen.brutally_realistic.tribe.banked.tooltip", banked)),
                        left + TEXT_X, y - 1, TEXT_W, 17);
            }
            // The primary role's skill is highlighted.
            int roleIndex = data.roleIndex(skill);
            GuiKit.keyValue(graphics, font, Component.translatable(skill.translationKey()),
                    value, left + TEXT_X, y, TEXT_W,
                    roleIndex == 0 ? -128 : -2039584,
                    -6250336);
            // Progress bar towards the next level.
            int floor = Skills.xpFor(level);
            // Example: xp 150 with floor 100 and next 300 gives 0.25. If next is not above floor,
            // the bar shows full.
            float progress = next > floor
                    ? (float) (xp - floor) / (next - floor) : 1f;
            GuiKit.xpBar(graphics, left + TEXT_X, y + LINE + 1,
                    barW, progress);
            y += rowH;
        }
    }

    @Override
    public boolean isInGameUi() {
        // Marks the screen as in-game UI.
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer world running while the screen is open.
        return false;
    }
}
