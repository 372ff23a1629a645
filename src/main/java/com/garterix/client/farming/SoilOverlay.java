/*
 * Shows the latest soil summary from the server as a small HUD panel for a short time after it
 * arrives. accept stores the payload and restarts a 40-tick countdown, and tick lowers that
 * countdown each client tick. render draws only while the countdown is positive: a title with the
 * depletion level, N, P and K bars, water and temperature lines, and drought and rotation lines
 * when they apply. The panel width fits the widest measured line, limited by the room to the right
 * screen edge.
 */
package com.garterix.client.farming;

import com.garterix.client.hud.HudTheme;
import com.garterix.client.hud.UiText;
import com.garterix.core.config.Units;
import com.garterix.farming.network.SoilInfoPayload;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** Client receiver + HUD overlay for the soil summary. */
public final class SoilOverlay {
    private static final int SHOW_TICKS = 40;
    private static final int PANEL_WIDTH = 118;

    /**
     * Null until the first payload arrives and never cleared afterwards; only the countdown hides
     * the panel.
     */
    private static volatile SoilInfoPayload last;
    /**
     * Client ticks left to show the panel; 40 ticks is two seconds at 20 ticks per second.
     */
    private static int remaining;

    private SoilOverlay() {
    }

    public static void accept(SoilInfoPayload payload) {
        last = payload;
        remaining = SHOW_TICKS;
    }

    public static void tick() {
        if (remaining > 0) {
            remaining--;
        }
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        // Read once into a local, so a single frame draws from one payload throughout.
        SoilInfoPayload info = last;
        Minecraft client = Minecraft.getInstance();
        if (info == null || remaining <= 0 || client.player == null || client.gui.hud.isHidden()) {
            return;
        }
        Font font = client.font;
        // The panel sits just right of and above the screen centre.
        int x = graphics.guiWidth() / 2 + 14;
        int y = graphics.guiHeight() / 2 - 30;
        // Title, three bars, water and temperature, plus the optional drought
        // and rotation lines; the panel fits the widest text up to the screen edge.
        int lines = 5 + (info.droughtDays() >= 3 ? 1 : 0) + (info.sameCropCount() > 0 ? 1 : 0);
        Component title = Component.translatable("hud.brutally_realistic.soil.title")
                .append(" \u00b7 ").append(Component.translatable(
                        "hud.brutally_realistic.soil.level." + info.depletion()));
        // Room from the panel to the right screen edge, at least 110.
        int available = Math.max(110, graphics.guiWidth() - 8 - x);
        // Width starts at 110 and grows to the widest text; the N, P and K rows are not measured
        // because bar() uses a fixed layout.
        int width = Math.max(110, font.width(title));
        width = Math.max(width, font.width(waterLine(info)));
        width = Math.max(width, font.width(temperatureLine(info)));
        if (info.droughtDays() >= 3) {
            width = Math.max(width, font.width(Component.translatable(
                    "hud.brutally_realistic.soil.drought", info.droughtDays())));
        }
        if (info.sameCropCount() > 0) {
            width = Math.max(width, font.width(Component.translatable(
                    "hud.brutally_realistic.soil.rotation", info.sameCropCount() + 1)));
        }
        width = Math.min(available, width);
        // The panel extends 5 px past the text on each side, and its height is 11 px per line plus
        // 8, so 7 lines give 85.
        HudTheme.panel(graphics, x - 5, y - 5, width + 10, lines * 11 + 8);
        UiText.fit(graphics, font, title, x, y, width, 0xFFF2DFA8);
        y += 11;
        y = bar(graphics, font, x, y, "N", info.n(), info.precise());
        y = bar(graphics, font, x, y, "P", info.p(), info.precise());
        y = bar(graphics, font, x, y, "K", info.k(), info.precise());

        // Water, then temperature; the drought and rotation lines only when they apply.
        UiText.fit(graphics, font, waterLine(info), x, y, width, 0xFF9CC9FF);
        y += 11;
        UiText.fit(graphics, font, temperatureLine(info), x, y, width,
                info.soilTemperature() < 0 ? 0xFF8FD3FF : 0xFFFFD27F);
        y += 11;
        if (info.droughtDays() >= 3) {
            UiText.fit(graphics, font, Component.translatable(
                    "hud.brutally_realistic.soil.drought", info.droughtDays()), x, y, width, 0xFFFF9A6A);
            y += 11;
        }
        if (info.sameCropCount() > 0) {
            // Shown as sameCropCount + 1, so a count of 2 displays 3.
            UiText.fit(graphics, font, Component.translatable(
                    "hud.brutally_realistic.soil.rotation", info.sameCropCount() + 1), x, y, width, 0xFFE0B070);
        }
    }

    private static Component waterLine(SoilInfoPayload info) {
        Component water = Component.translatable(
                "hud.brutally_realistic.soil.moisture", info.moisture());
        return info.mulched()
                ? water.copy().append(" \u00b7 ").append(
                        Component.translatable("hud.brutally_realistic.soil.mulched"))
                : water;
    }

    private static Component temperatureLine(SoilInfoPayload info) {
        // Soil temperature, with a shelter note when the soil is sheltered.
        Component soil = Component.translatable(
                "hud.brutally_realistic.soil.temperature",
                Units.temperatureText(info.soilTemperature(), 0));
        // shelter picks the translation key suffix; a value of 0 or below adds no note.
        return info.shelter() > 0
                ? soil.copy().append(" \u00b7 ").append(Component.translatable(
                        "hud.brutally_realistic.soil.shelter." + info.shelter()))
                : soil;
    }

    private static int bar(GuiGraphicsExtractor graphics, Font font, int x, int y, String label, int value, boolean precise) {
        graphics.text(font, Component.literal(label), x, y, 0xFFFFFFFF, true);
        int barX = x + 12;
        int barWidth = 70;
        // Four colours by threshold: 60 and up, 40 to 59, 20 to 39, and below 20.
        int color = value >= 60 ? 0xFF6FBF4C : value >= 40 ? 0xFFF2C94C : value >= 20 ? 0xFFF2994A : 0xFFEB5757;
        // The fill fraction clamps the value to 0..100, while the precise text shows it unclamped.
        HudTheme.bar(graphics, barX, y + 1, barWidth, 7, Math.max(0, Math.min(100, value)) / 100.0F, color);
        // Exact value next to the bar when precise.
        if (precise) {
            graphics.text(font, Component.literal(String.valueOf(value)), barX + barWidth + 4, y, 0xFFDDDDDD, true);
        }
        // Returns the next line's y, so successive calls stack downward.
        return y + 11;
    }
}
