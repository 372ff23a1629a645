/*
 * Renders a food's nutrition tooltip in two passes that share one row layout. extractText draws
 * the header, the four macro labels and the right-aligned gain values, and extractImage draws the
 * icons, bars and hunger shanks at the same row offsets. The header sits on row 0, the macros on
 * rows 1 to 4, and the shank row on row 5 only when hunger is positive; getHeight and getWidth
 * size the box to that layout. Gains come from the NutritionTooltip given at construction, while
 * current levels are read from the local player at draw time.
 */
package com.garterix.client.food;

import com.garterix.client.hud.GuiKit;
import com.garterix.core.BR;
import com.garterix.food.FoodAttachments;
import com.garterix.food.nutrition.NutritionData;
import com.garterix.food.nutrition.NutritionProfile;
import com.garterix.food.nutrition.NutritionTooltip;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Draws the nutrition tooltip image: one bar per macro, coloured
 * red / yellow / green by the player's current level, with the gain
 * highlighted as a lighter overlay on the current fill (white reference
 * bars when there is no player). Plus the food's hunger value as shanks.
 */
public final class ClientNutritionTooltip implements ClientTooltipComponent {
    /**
     * Index order here must match ICONS and the switch cases in gain and level, because all of
     * them are addressed by the same row number i.
     */
    private static final String[] KEYS =
        {"protein", "carbs", "fat", "vitamins"};
    private static final Identifier[] ICONS = {
        BR.id("nutrition/protein"),
        BR.id("nutrition/carbs"),
        BR.id("nutrition/fat"),
        BR.id("nutrition/vitamins")
    };
    private static final Identifier FOOD_FULL =
        Identifier.withDefaultNamespace("hud/food_full");
    private static final Identifier FOOD_HALF =
        Identifier.withDefaultNamespace("hud/food_half");
    private static final Identifier FOOD_EMPTY =
        Identifier.withDefaultNamespace("hud/food_empty");

    private static final int HEADER = 0xFFAAAAAA;
    private static final int LABEL = 0xFFE0E0E0;
    /**
     * GAIN colours a value that rounds to a positive number; NONE colours the dash shown when it
     * rounds to zero or below.
     */
    private static final int GAIN = 0xFF80FF20;
    private static final int NONE = 0xFF707070;

    /** Light overlay marking the part of the bar the gain would fill. */
    private static final int GAIN_OVERLAY = 0xE6FFFFFF;

    /**
     * ROW is the vertical pitch of every tooltip line; BAR is the bar width in pixels, so the 0 to
     * 100 level scale maps at 0.46 pixels per point.
     */
    private static final int ROW = 11;
    private static final int ICON = 9;
    private static final int BAR = 46;
    private static final int GAP = 4;
    /**
     * Caps the shank row at ten icons, so hunger 19, 20 and anything higher all draw ten shanks.
     */
    private static final int MAX_SHANKS = 10;

    private final NutritionTooltip data;
    private final Component header =
        Component.translatable("tooltip.brutally_realistic.nutrition.header");
    private final Component satiety =
        Component.translatable("tooltip.brutally_realistic.nutrition.satiety");
    private final Component[] labels = new Component[4];

    public ClientNutritionTooltip(final NutritionTooltip data) {
        this.data = data;
        for (int i = 0; i < 4; i++) {
            this.labels[i] = Component.translatable(
                "screen.brutally_realistic.body."
                    + "nutrition." + KEYS[i]);
        }
    }

    /**
     * Maps a row index to one macro of the gain profile; any index other than 0 to 2 falls through
     * to vitamins.
     */
    private float gain(final int i) {
        final NutritionProfile p = this.data.gain();
        return switch (i) {
            case 0 -> p.protein();
            case 1 -> p.carbs();
            case 2 -> p.fat();
            default -> p.vitamins();
        };
    }

    private static float level(final NutritionData nutrition, final int i) {
        return switch (i) {
            case 0 -> nutrition.protein();
            case 1 -> nutrition.carbs();
            case 2 -> nutrition.fat();
            default -> nutrition.vitamins();
        };
    }

    /**
     * One shank per two hunger points, rounded up: hunger 5 gives (5 + 1) / 2 = 3 shanks, and
     * hunger 0 gives none.
     */
    private int shanks() {
        return Math.min(MAX_SHANKS, (this.data.hunger() + 1) / 2);
    }

    /**
     * Uses the widest translated label so the bars in every row start at the same x.
     */
    private int labelWidth(final Font font) {
        int width = 0;
        for (final Component label : this.labels) {
            width = Math.max(width, font.width(label));
        }
        return width;
    }

    /**
     * Rounds before choosing, so a gain of 0.4 shows a dash and 2.6 shows "+3".
     */
    private static String value(final float gain) {
        final int rounded = Math.round(gain);
        return rounded <= 0 ? "—" : "+" + rounded;
    }

    @Override
    public int getHeight(final Font font) {
        // Five rows hold the header and four macros, a sixth is added for the shank row, and 2
        // pixels pad the bottom.
        return ROW * 5
            + (this.data.hunger() > 0 ? ROW : 0)
            + 2;
    }

    @Override
    public int getWidth(final Font font) {
        // The macro row reserves the width of "+20" for its value text. The satiety row needs 8
        // pixels per shank plus 1, because the last 9-pixel sprite overhangs its 8-pixel step.
        final int rows = ROW + labelWidth(font) + GAP + BAR + GAP
            + font.width("+20");
        final int satiety = font.width(this.satiety) + GAP
            + shanks() * 8 + 1;
        return Math.max(font.width(this.header),
            Math.max(rows, satiety));
    }

    @Override
    public void extractText(final GuiGraphicsExtractor guidraw,
        final Font font, final int x, final int y) {
        guidraw.text(font, this.header, x, y, HEADER, true);
        final int labelX = x + ICON + 2;
        // Values are right-aligned to the full tooltip width, so they end at the same edge
        // whichever row set that width.
        final int valueRight = x + getWidth(font);
        for (int i = 0; i < 4; i++) {
            final int rowY = y + ROW * (i + 1);
            guidraw.text(font, this.labels[i], labelX, rowY,
                LABEL, true);
            final String value = value(gain(i));
            guidraw.text(font, value,
                valueRight - font.width(value), rowY,
                Math.round(gain(i)) > 0 ? GAIN : NONE, true);
        }
        if (this.data.hunger() > 0) {
            guidraw.text(font, this.satiety, x, y + ROW * 5,
                LABEL, true);
        }
    }

    @Override
    public void extractImage(final Font font, final int x, final int y,
        final int w, final int h, final GuiGraphicsExtractor guidraw) {
        final Minecraft minecraft = Minecraft.getInstance();
        final NutritionData levels =
            minecraft.player != null ? FoodAttachments.NUTRITION.get(
                minecraft.player) : null;
        // Matches labelX in extractText plus the widest label and a gap, so bars never overlap
        // label text.
        final int barX = x + ICON + 2 + labelWidth(font) + GAP;
        for (int i = 0; i < 4; i++) {
            final int rowY = y + ROW * (i + 1);
            // Icon drawn one pixel above the label row.
            guidraw.blitSprite(RenderPipelines.GUI_TEXTURED,
                ICONS[i], x, rowY - 1, ICON, ICON);
            final int barY = rowY + 1;
            if (levels != null) {
                // Start is clamped to 0 to 100, and end is capped at 100 so the overlay never runs
                // past the bar. With level 85 and gain 30, the overlay spans from round(46 × 0.85)
                // = 39 to 46 pixels. Colour is picked from the current level, not the level after
                // eating.
                final float start = Math.max(0,
                    Math.min(100, level(levels, i)));
                final float end = Math.min(100, start + gain(i));
                final GuiKit.BarColor color = start >= 60
                    ? GuiKit.BarColor.GREEN
                    : start >= 40 ? GuiKit.BarColor.YELLOW
                        : GuiKit.BarColor.RED;
                GuiKit.bar(guidraw, barX, barY, BAR,
                    start / 100.0F, color);
                // Highlight the part of the bar the gain would fill.
                final int from = barX
                    + Math.round(BAR * start / 100.0F);
                final int to = barX
                    + Math.round(BAR * end / 100.0F);
                // Skips the overlay when the gain rounds to no whole pixel.
                if (to > from) {
                    guidraw.fill(from, barY + 1, to, barY + 5 - 1,
                        GAIN_OVERLAY);
                }
            } else {
                // With no player, a white bar shows the gain alone on a 0 to 20 scale: gain 10
                // fills half, and 20 or more fills it.
                GuiKit.bar(guidraw, barX, barY, BAR,
                    Math.min(1.0F, gain(i) / 20.0F),
                    GuiKit.BarColor.WHITE);
            }
        }
        if (this.data.hunger() > 0) {
            final int shanksX = x + font.width(this.satiety) + GAP;
            final int rowY = y + ROW * 5 - 1;
            // For odd hunger, the last shank (s == full) is drawn half; for even hunger, every
            // shank is full. Hunger 5 draws full, full, half. Each shank draws the empty sprite
            // first as a backdrop.
            final int full = this.data.hunger() / 2;
            for (int s = 0; s < shanks(); s++) {
                final int sx = shanksX + s * 8;
                guidraw.blitSprite(RenderPipelines.GUI_TEXTURED,
                    FOOD_EMPTY, sx, rowY, 9, 9);
                guidraw.blitSprite(RenderPipelines.GUI_TEXTURED,
                    s < full ? FOOD_FULL : FOOD_HALF,
                    sx, rowY, 9, 9);
            }
        }
    }
}
