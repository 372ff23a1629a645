/*
 * Registers English and French text for the carpentry screen and for item tag names, each pair
 * passed to LangKeys.add under one key. Screen entries get their key by prefixing SCREEN, tag
 * entries through tagKey, and nothing is registered until init runs, which BenchRegistry.init
 * does.
 */
package com.garterix.building.bench;

import com.garterix.core.data.LangKeys;

/** English + French labels for the carpentry screen, its widgets and the recipe viewer. */
public final class BenchLang {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private BenchLang() {}

    /**
     * The prefix ends in a dot, so screen("needs", ...) adds the key
     * "screen.brutally_realistic.carpentry.needs".
     */
    public static final String SCREEN = "screen.brutally_realistic.carpentry.";

    public static void init() {
        screen("slot.main", "Timber / material", "Bois / matériau");
        screen("slot.second", "Infill / support", "Remplissage / support");
        screen("slot.main.hint",
                "What the piece is made of: logs, roof tiles, slate, thatch, dressed stone, planks, or an old building piece",
                "Ce dont la pièce est faite : bûches, tuiles, ardoise, chaume, pierre de taille, planches, ou une ancienne pièce");
        screen("slot.second.hint",
                "What fills or carries it: plaster, daub, bricks, rubble, planks, paper, glass panes or iron nuggets",
                "Ce qui la remplit ou la porte : enduit, torchis, briques, moellons, planches, papier, vitres ou pépites de fer");
        // Each English and French pair here keeps the same number of %s placeholders, so one set
        // of format arguments serves both languages.
        screen("needs", "Needs %s", "Il faut %s");
        screen("not_needed", "Not needed for this shape: leave it empty", "Inutile pour cette forme : laissez la case vide");
        screen("take_out", "This shape uses no infill: take it out", "Cette forme ne prend pas de remplissage : retirez-le");
        screen("wrong", "Not right for this shape: it needs %s", "Ne convient pas à cette forme : il faut %s");
        screen("short", "Not enough for this shape: it needs %s", "Pas assez pour cette forme : il faut %s");
        screen("pick", "Pick a shape in the list above", "Choisissez une forme dans la liste");
        screen("makes", "Makes %s", "Donne %s");
        // Two placeholders in both languages, so two arguments are expected in the same order
        // whichever language is active.
        screen("amount", "%s × %s", "%s × %s");
        screen("requirement", "%s: %s", "%s : %s");
        screen("none", "none", "rien");
        screen("empty", "No pieces are cut here yet", "Aucune pièce ne se taille encore ici");

        // Names of the item tags the recipe viewer shows in sentences.
        tag("minecraft", "logs", "Logs (any wood)", "Bûches (tout bois)");
        tag("minecraft", "oak_logs", "Oak Logs", "Bûches de chêne");
        tag("minecraft", "spruce_logs", "Spruce Logs", "Bûches de sapin");
        tag("minecraft", "dark_oak_logs", "Dark Oak Logs", "Bûches de chêne noir");

        // The path holds a slash, which tagKey turns into a dot, giving the key
        // "tag.item.brutally_realistic.items.slate_stone".
        tag("brutally_realistic", "items/slate_stone", "Slate Stones", "Pierres d'ardoise");
    }

    /**
     * Adds one screen label, prefixing the key with SCREEN.
     */
    private static void screen(String key, String en, String fr) {
        LangKeys.add(SCREEN + key, en, fr);
    }

    /** The standard translation key of an item tag: {@code tag.item.<namespace>.<path>}. */
    public static String tagKey(String namespace, String path) {
        // Only slashes in the path are replaced, and the namespace is used unchanged; for example
        // ("minecraft", "oak_logs") gives "tag.item.minecraft.oak_logs".
        return "tag.item." + namespace + "." + path.replace('/', '.');
    }

    private static void tag(String namespace, String path, String en, String fr) {
        LangKeys.add(tagKey(namespace, path), en, fr);
    }
}
