// Stand-in for Minecraft's net.minecraft.world.scores.TeamColor, written from the mod's callers.
package net.minecraft.world.scores;

import java.util.Locale;

/** The sixteen team colours, each with its text colour. */
public enum TeamColor {
    BLACK(0x000000),
    DARK_BLUE(0x0000AA),
    DARK_GREEN(0x00AA00),
    DARK_AQUA(0x00AAAA),
    DARK_RED(0xAA0000),
    DARK_PURPLE(0xAA00AA),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF);

    /** An RGB text colour. */
    public record Rgb(int value) {
        public int getValue() { return value; }
    }

    private final Rgb rgb;

    TeamColor(int rgb) { this.rgb = new Rgb(rgb); }

    public Rgb textColor() { return rgb; }

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
