package com.garterix.tech.metal;

import com.garterix.core.BR;
import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

/**
 * Un métal du jeu, défini en data.
 *
 * @param meltC     point de fusion
 * @param forgeMinC forge : borne basse de température
 * @param forgeMaxC forge : borne haute de température ; 0 = pas de forge
 * @param castable  se coule au moule
 */
public record Metal(
        Identifier id,
        float meltC,
        float forgeMinC,
        float forgeMaxC,
        boolean castable,
        int tier,
        int color
) {
    /**
     * These constants are the built-in defaults. Data maps can override entries with the same id
     * but do not change these constants.
     */
    public static final Metal COPPER = new Metal(BR.id("copper"), 1085f, 300f, 900f, true, 0, 0xC87533);
    public static final Metal TIN = new Metal(BR.id("tin"), 232f, 0f, 0f, true, 0, 0xD8D8E0);
    public static final Metal BRONZE = new Metal(BR.id("bronze"), 950f, 350f, 850f, true, 0, 0xB8863A);
    public static final Metal WROUGHT_IRON = new Metal(BR.id("wrought_iron"), 1538f, 750f, 1250f, false, 1, 0x8A8A8A);
    public static final Metal IRON = new Metal(BR.id("iron"), 1538f, 800f, 1250f, false, 2, 0xD8D8D8);
    public static final Metal STEEL = new Metal(BR.id("steel"), 1450f, 800f, 1150f, false, 2, 0x8E99A8);
    public static final Metal GOLD = new Metal(BR.id("gold"), 1064f, 0f, 900f, true, 0, 0xE8B83A);

    /**
     * Température de coulée idéale : 100 °C au-dessus du point de fusion.
     */
    public float pourOptimumC() {
        // For example, copper at 1085 gives an optimum of 1185 °C.
        return meltC + 100f;
    }

    public boolean forgeable() {
        // A forgeMaxC of 0 or below means the metal cannot be forged, whatever forgeMinC is.
        return forgeMaxC > 0;
    }

    /**
     * Vrai si le métal est forgeable et que la température est comprise entre les bornes de forge.
     */
    public boolean inForgeWindow(float temperatureC) {
        // Both bounds are inclusive. Copper, for example, is workable from 300 to 900 °C.
        return forgeable()
                && temperatureC >= forgeMinC
                && temperatureC <= forgeMaxC;
    }

    /**
     * Clé de traduction du métal : {@code metal.<namespace>.<path>}.
     */
    public String translationKey() {
        return "metal." + this.id.getNamespace() + "." + this.id.getPath();
    }

    /**
     * Missing keys fall back to defaults: melt 1000, forge bounds 0 (not forgeable), castable
     * true, tier 0 and colour 0xAAAAAA. A wrongly typed value throws a runtime exception.
     */
    public static Metal fromJson(Identifier id, JsonObject json) {
        return new Metal(
                id,
                json.has("melt") ? json.get("melt").getAsFloat() : 1000f,
                json.has("forge_min") ? json.get("forge_min").getAsFloat() : 0f,
                json.has("forge_max") ? json.get("forge_max").getAsFloat() : 0f,
                !json.has("castable") || json.get("castable").getAsBoolean(),
                json.has("tier") ? json.get("tier").getAsInt() : 0,
                json.has("color") ? parseColor(json.get("color").getAsString()) : 0xAAAAAA
        );
    }

    private static int parseColor(String rgb) {
        String s = rgb.startsWith("#") ? rgb.substring(1) : rgb;
        // The value is parsed as a long so that eight-digit input does not overflow an int. It is
        // then masked to the low 24 RGB bits, which drops any alpha. Invalid hex throws
        // NumberFormatException.
        return (int) Long.parseLong(s, 16) & 0xFFFFFF;
    }
}
