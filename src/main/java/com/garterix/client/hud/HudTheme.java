package com.garterix.client.hud;

import com.garterix.core.config.BRClientConfig;
import com.garterix.core.tier.Tier;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Matrix3x2fStack;

/**
 * Shared styling for the HUD surfaces: palette, the panel, the value bar, the user's size
 * setting, and the colorblind shapes.
 */
public final class HudTheme {

    /** ARGB text colours per tier. */
    public static final int OK = 0xFFFFFFFF;
    public static final int DISCOMFORT = 0xFFF2C94C;
    public static final int DANGER = 0xFFF2994A;
    public static final int CRITICAL = 0xFFEB5757;

    public static final int BACKDROP = 0xA0000000;
    public static final int TEXT = 0xFFF0E8D0;
    public static final int TEXT_DIM = 0xFFA0A0A0;

    private static final String[] TRIANGLE = {"..X..", "..X..", ".XXX.", ".XXX.", "XXXXX"};
    private static final String[] DIAMOND = {"..X..", ".XXX.", "XXXXX", ".XXX.", "..X.."};
    private static final String[] CROSS = {"X...X", ".X.X.", "..X..", ".X.X.", "X...X"};

    private HudTheme() {
    }

    /** The size multiplier every HUD surface shares ({@code hud_scale}). */
    public static float scale() {
        return (float) BRClientConfig.HUD_SCALE.getDouble();
    }

    /** Draws {@code draw} translated to ({@code anchorX}, {@code anchorY}) and scaled by {@link #scale}. */
    public static void scaled(GuiGraphicsExtractor graphics, int anchorX, int anchorY, Runnable draw) {
        float scale = scale();
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(anchorX, anchorY);
        // Skipping the scale at exactly 1 leaves the pose a pure translate.
        if (scale != 1f) pose.scale(scale, scale);
        try {
            draw.run();
        } finally {
            pose.popMatrix();
        }
    }

    /** Text colour for the tier; CRITICAL pulses its alpha. */
    public static int color(Tier tier, long timeMillis) {
        return switch (tier) {
            case OK -> OK;
            case DISCOMFORT -> DISCOMFORT;
            case DANGER -> DANGER;
            // Keeps the CRITICAL RGB and replaces only the alpha with the pulsing value.
            case CRITICAL -> (pulse(255, timeMillis) << 24) | 0x00EB5757;
        };
    }

    /** {@code base} alpha modulated by a one-second pulse between 70% and 100%. */
    public static int pulse(int base, long timeMillis) {
        double s = Math.sin((timeMillis / 1000.0) * 2.0 * Math.PI);
        // The factor runs 0.85 ± 0.15, so 255 swings between about 179 and 255 once per second.
        return Math.max(0, Math.min(255, (int) Math.round(base * (0.85 + 0.15 * s))));
    }

    /**
     * The HUD panel: translucent body, top light, bottom and right shade, left edge, an inner
     * highlight line, and a lighter pixel on each of the four corners.
     */
    public static void panel(GuiGraphicsExtractor graphics, int x, int y, int w, int h) {
        graphics.fill(x, y, x + w, y + h, 0xD8140E08);
        graphics.fill(x, y, x + w, y + 1, 0xFF7A5333);
        graphics.fill(x, y + h - 1, x + w, y + h, 0xFF3A2414);
        graphics.fill(x, y + 1, x + 1, y + h - 1, 0xFF5E3D24);
        graphics.fill(x + w - 1, y + 1, x + w, y + h - 1, 0xFF3A2414);
        graphics.fill(x + 1, y + 1, x + w - 1, y + 2, 0x28FFE8C0);
        for (int corner = 0; corner < 4; corner++) {
            // Bit 0 of the corner index picks left or right, bit 1 picks top or bottom, covering
            // all four corners.
            int cx = (corner & 1) == 0 ? x : x + w - 1;
            int cy = (corner & 2) == 0 ? y : y + h - 1;
            graphics.fill(cx, cy, cx + 1, cy + 1, 0xFFC9A85A);
        }
    }

    /** A value bar: dark well, bottom edge line, tinted fill. */
    public static void bar(GuiGraphicsExtractor graphics, int x, int y, int w, int h, float fraction, int color) {
        graphics.fill(x, y, x + w, y + h, 0xFF0A0705);
        graphics.fill(x, y + h - 1, x + w, y + h, 0xFF3A2E20);
        int filled = Math.round(w * Math.max(0f, Math.min(1f, fraction)));
        // The fill stops one pixel above the bottom so the edge line stays visible under it.
        if (filled > 0) graphics.fill(x, y, x + filled, y + h - 1, color);
    }

    /** The colour's RGB at a fixed low alpha, for a tinted backdrop. */
    public static int backdrop(int color) {
        return (color & 0x00FFFFFF) | 0x50000000;
    }

    /**
     * Shape marker drawn in a surface's bottom-right corner when colorblind shapes are on:
     * OK draws nothing, DISCOMFORT a triangle, DANGER a diamond, CRITICAL a cross.
     */
    public static void marker(GuiGraphicsExtractor graphics, Tier tier, int x, int y, int size, int color) {
        if (tier == Tier.OK || !BRClientConfig.COLORBLIND_SHAPES.isTrue()) return;
        String[] shape = switch (tier) {
            case DISCOMFORT -> TRIANGLE;
            case DANGER -> DIAMOND;
            default -> CROSS;
        };
        // The 5x5 shape's top-left sits size - 3 in from x and y, so two of its pixels hang past
        // the surface's corner.
        int x0 = x + size - 3;
        int y0 = y + size - 3;
        // A dark backing plate behind the 5x5 shape.
        graphics.fill(x0 - 1, y0 - 1, x0 + 6, y0 + 6, 0xC0000000);
        // The marker forces full alpha so a pulsing or translucent tier colour still draws a solid
        // shape.
        int opaque = color | 0xFF000000;
        for (int row = 0; row < 5; row++)
            for (int col = 0; col < 5; col++)
                if (shape[row].charAt(col) == 'X')
                    graphics.fill(x0 + col, y0 + row, x0 + col + 1, y0 + row + 1, opaque);
    }
}
