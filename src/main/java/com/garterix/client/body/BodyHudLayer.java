package com.garterix.client.body;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyConfig;
import com.garterix.body.BodyData;
import com.garterix.body.BodyMath;
import com.garterix.client.ClientTierCache;
import com.garterix.client.hud.HudTheme;
import com.garterix.core.BR;
import com.garterix.core.config.BRClientConfig;
import com.garterix.core.tier.Tier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * The body HUD: one icon per body stat, sorted by {@link Tier} with the most urgent first.
 * Core temperature, fatigue and hygiene show when not OK (or always, if configured);
 * ailment, injury and nutrition show only when not OK. Entries are drawn as a column in
 * the top-left corner or as rows beside the hotbar, wrapping upward when a row is full.
 *
 * Full-screen vignettes mark extreme states: a cold or hot tint for core temperature,
 * a dusty tint for thirst, and dark bands at the top and bottom for fatigue.
 */
public final class BodyHudLayer {
    /** Sprite strip for the HUD icons, indexed by entry icon. */
    private static final Identifier ICONS = BR.id("textures/gui/body_icons.png");

    /** Rasterized icon edge. Display scale comes from {@link HudTheme}. */
    private static final int ICON = 9;
    /** Row pitch of the top-left column, in px at HUD scale. */
    private static final int ROW = 11;

    /**
     * fraction fills the side bar in 0..1; thermometerFraction is used only when thermometer is
     * true.
     */
    private record Entry(int icon, Tier tier, float fraction, boolean thermometer, float thermometerFraction) {
    }

    /** Horizontal advance per entry in a row. */
    private static final int STEP = 14;

    private BodyHudLayer() {
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.gui.hud.isHidden() || !BodyConfig.ENABLED.isTrue()) {
            return;
        }
        if (mc.player.isCreative() || mc.player.isSpectator()) {
            return;
        }

        BodyData body = BodyAttachments.BODY.get(mc.player);
        boolean always = BRClientConfig.HUD_ALWAYS_SHOW.isTrue();

        // gather the entries, then sort most urgent first
        List<Entry> entries = new ArrayList<>();
        Tier tempTier = ClientTierCache.get("core_temperature");
        // Maps 30..42 to 0..1 for the thermometer, e.g. 37 gives 7/12, about 0.58; values outside
        // that range are clamped when drawn.
        add(entries, always, 1, tempTier, 1.0f, true, (body.coreTemperature() - 30.0f) / 12.0f);
        // Inverted so a full bar means rested: fatigue 25 gives 0.75.
        add(entries, always, 2, ClientTierCache.get("fatigue"), 1.0f - body.fatigue() / 100.0f, false, 0.0f);
        add(entries, always, 3, ClientTierCache.get("hygiene"), body.hygiene() / 100.0f, false, 0.0f);
        Tier ailment = ClientTierCache.get("ailment");
        // Ailment, injury and nutrition skip the always-show setting and carry a full bar, since
        // only their tier is shown.
        if (ailment != Tier.OK) {
            entries.add(new Entry(4, ailment, 1.0f, false, 0.0f));
        }
        Tier injury = ClientTierCache.get("injury");
        if (injury != Tier.OK) {
            entries.add(new Entry(5, injury, 1.0f, false, 0.0f));
        }
        Tier nutrition = ClientTierCache.get("nutrition");
        if (nutrition != Tier.OK) {
            entries.add(new Entry(6, nutrition, 1.0f, false, 0.0f));
        }
        // Higher tier ordinal sorts first. List.sort is stable, so entries with equal tiers keep
        // the order they were added in.
        entries.sort((a, b) -> Integer.compare(b.tier.ordinal(), a.tier.ordinal()));

        // 91 is half the 182 px hotbar width, so this is the hotbar's left edge; the bottom-right
        // case adds 182 to reach its right edge.
        int hotbarX = graphics.guiWidth() / 2 - 91;
        int rowY = graphics.guiHeight() - 22;
        long now = System.currentTimeMillis();

        // top-left column, or rows to the right or left of the hotbar
        switch (BRClientConfig.HUD_POSITION.get()) {
            case TOP_LEFT -> HudTheme.scaled(graphics, 7, 4, () -> {
                for (int i = 0; i < entries.size(); i++) {
                    drawEntry(graphics, entries.get(i), 0, i * ROW, now);
                }
            });
            case BOTTOM_RIGHT -> row(graphics, entries, hotbarX + 182 + 2, rowY - 7, 1, now);
            // Any position other than top-left or bottom-right lays rows out leftward from the
            // hotbar.
            default -> row(graphics, entries, hotbarX - 2, rowY - 7, -1, now);
        }

        // Vignettes are drawn after the icons, so they tint over them too.
        drawVignettes(graphics, tempTier, body, now);
    }

    /** Lays entries out in rows growing away from the given edge, wrapping upward when a row is full. */
    private static void row(GuiGraphicsExtractor graphics, List<Entry> entries, int rightEdge, int bottom, int direction, long now) {
        float scale = HudTheme.scale();
        // Space runs to the screen edge on the side the row grows toward, keeping a 2 px margin.
        int available = direction < 0 ? rightEdge - 2 : graphics.guiWidth() - 2 - rightEdge;
        // Per-row count is measured in scaled pixels; at least one per row, so a narrow screen
        // never divides by zero.
        int perRow = Math.max(1, (int) (available / (STEP * scale)));
        HudTheme.scaled(graphics, rightEdge, bottom, () -> {
            for (int i = 0; i < entries.size(); i++) {
                int column = i % perRow;
                // Each wrapped row sits 12 px above the previous one, starting 10 px above the
                // anchor.
                int rowIndex = -10 - (i / perRow) * 12;
                int x = direction < 0 ? -11 - column * STEP : 3 + column * STEP;
                drawEntry(graphics, entries.get(i), x, rowIndex, now);
            }
        });
    }

    private static void drawEntry(GuiGraphicsExtractor graphics, Entry entry, int x, int y, long now) {
        int colour = HudTheme.color(entry.tier, now);
        // unit bar: dark glass with a tier-coloured level, sized to the icon
        graphics.fill(x - 3, y, x - 2, y + ICON, 0xA0000000);
        // Clamped so out-of-range stats never overdraw the 9 px bar; 0.5 gives round(4.5) = 5 px.
        int fillHeight = Math.round(ICON * Math.max(0.0f, Math.min(1.0f, entry.fraction)));
        if (fillHeight > 0) {
            graphics.fill(x - 3, y + ICON - fillHeight, x - 2, y + ICON, colour);
        }
        // backdrop behind the icon
        graphics.fill(x - 1, y - 1, x + ICON + 1, y + ICON + 1, HudTheme.backdrop(colour));
        if (entry.thermometer) {
            drawThermometer(graphics, x, y, entry.thermometerFraction, colour);
        } else {
            // The icon index picks a 9 px column in a 64x16 sprite sheet.
            graphics.blit(RenderPipelines.GUI_TEXTURED, ICONS, x, y, entry.icon * ICON, 0, ICON, ICON, 64, 16);
        }
        HudTheme.marker(graphics, entry.tier, x, y, ICON, colour);
    }

    private static void add(List<Entry> entries, boolean always, int icon, Tier tier, float fraction, boolean thermometer, float thermometerFraction) {
        if (always || tier != Tier.OK) {
            entries.add(new Entry(icon, tier, fraction, thermometer, thermometerFraction));
        }
    }

    /** Red hot end, white middle, blue cold end, with a tier-coloured marker at the current reading. */
    private static void drawThermometer(GuiGraphicsExtractor graphics, int x, int y, float fraction, int colour) {
        int bx = x + 3;
        graphics.fill(bx, y, bx + 3, y + 3, 0xFFEB5757);
        graphics.fill(bx, y + 3, bx + 3, y + 6, 0xFFFFFFFF);
        graphics.fill(bx, y + 6, bx + 3, y + 9, 0xFF6FA8DC);
        // Marker travels 8 px from the bottom row up to the top; fraction 0 sits at y + 8,
        // fraction 1 at y.
        int mercuryY = y + ICON - 1 - Math.round(8 * Math.max(0.0f, Math.min(1.0f, fraction)));
        graphics.fill(bx - 1, mercuryY, bx + 4, mercuryY + 1, colour);
    }

    private static void drawVignettes(GuiGraphicsExtractor graphics, Tier tempTier, BodyData body, long now) {
        if (!BRClientConfig.VIGNETTES.isTrue()) {
            return;
        }
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        Tier thirstTier = ClientTierCache.get("thirst");
        Tier fatigueTier = ClientTierCache.get("fatigue");

        // cold/hot: full-screen tint, pulsing, stronger when critical
        if (tempTier.ordinal() >= Tier.DANGER.ordinal()) {
            // Below 37 the tint is cold blue, otherwise hot orange.
            boolean cold = body.coreTemperature() < 37.0f;
            int alpha = HudTheme.pulse(tempTier == Tier.CRITICAL ? 96 : 48, now);
            int tint = (alpha << 24) | (cold ? 0x6FA8DC : 0xE06A2C);
            graphics.fill(0, 0, w, h, tint);
        }
        // thirst: dusty tint
        if (thirstTier.ordinal() >= Tier.DANGER.ordinal()) {
            int alpha = HudTheme.pulse(thirstTier == Tier.CRITICAL ? 64 : 32, now);
            graphics.fill(0, 0, w, h, (alpha << 24) | 0x9C8E6A);
        }
        // fatigue: dark bands at the top and bottom
        if (fatigueTier.ordinal() >= Tier.DANGER.ordinal()) {
            // A critical state uses bands one sixth of the screen high, a danger state one tenth.
            int band = fatigueTier == Tier.CRITICAL ? h / 6 : h / 10;
            int alpha = HudTheme.pulse(112, now) << 24;
            graphics.fill(0, 0, w, band, alpha);
            graphics.fill(0, h - band, w, h, alpha);
        }
    }

    /** Tier colour from the HUD theme. */
    public static int color(Tier tier, long now) {
        return HudTheme.color(tier, now);
    }

    /**
     * Stats not listed here always come back as OK.
     */
    public static Tier tierOf(String stat, BodyData body) {
        return switch (stat) {
            case "thirst" -> BodyMath.THIRST.of(body.thirst());
            case "fatigue" -> BodyMath.FATIGUE.of(body.fatigue());
            case "hygiene" -> BodyMath.HYGIENE.of(body.hygiene());
            case "core_temperature" -> BodyMath.temperatureTier(body.coreTemperature());
            default -> Tier.OK;
        };
    }
}
