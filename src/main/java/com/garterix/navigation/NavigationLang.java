/*
 * Gives LangKeys the English and French text for the navigation keys. These cover block and item
 * names, tooltips, the gnomon shadow messages, five advancements with title and description, and
 * one journal chapter. Each LangKeys.add call takes the key first, then the English string, then
 * the French one. Nothing here checks that a key is used, so a renamed key somewhere else leaves
 * its text orphaned.
 */
package com.garterix.navigation;

import com.garterix.core.data.LangKeys;

public final class NavigationLang {

    private NavigationLang() {}

    public static void init() {
        LangKeys.add("block.brutally_realistic.gnomon", "Gnomon", "Gnomon");
        LangKeys.add("block.brutally_realistic.cairn", "Cairn", "Cairn");
        LangKeys.add("block.brutally_realistic.trail_blaze", "Trail Blaze", "Marque d'arbre");
        LangKeys.add("item.brutally_realistic.blank_hide_map", "Hide Map", "Carte sur peau");
        LangKeys.add("item.brutally_realistic.lodestone_shard", "Lodestone Shard", "Éclat de pierre d'aimant");

        // Each tooltip key ends with the same suffix that NavigationModule picks for a stack, so
        // the two lists must be renamed together. The compass_north line is shown only on
        // compasses that carry no lodestone tracker.
        LangKeys.add("tooltip.brutally_realistic.gnomon",
                "A straight stick in the sun casts a shadow that turns with the hours",
                "Un bâton droit au soleil porte une ombre qui tourne avec les heures");
        LangKeys.add("tooltip.brutally_realistic.cairn", "Stacked stones that can be seen from afar",
                "Des pierres empilées qui se voient de loin");
        LangKeys.add("tooltip.brutally_realistic.blank_hide_map",
                "Open it where you stand: it draws the land you walk through, but not where you are",
                "Ouvrez-la où vous êtes : elle dessine le pays parcouru, mais pas l'endroit où vous vous tenez");
        LangKeys.add("tooltip.brutally_realistic.lodestone_shard",
                "A strange stone that pulls at iron", "Une pierre étrange qui attire le fer");
        LangKeys.add("tooltip.brutally_realistic.compass_north",
                "The needle points north. Only north.", "L'aiguille montre le nord. Seulement le nord.");

        // These are the four gnomon readings: none, shortening, noon and lengthening. A lookup
        // that builds its key from one of these suffixes stops finding text if the suffix here is
        // renamed.
        LangKeys.add("message.brutally_realistic.gnomon.none",
                "No shadow: the sun is hidden", "Pas d'ombre : le soleil est caché");
        LangKeys.add("message.brutally_realistic.gnomon.shortening",
                "The shadow is getting shorter", "L'ombre raccourcit");
        LangKeys.add("message.brutally_realistic.gnomon.noon",
                "The shadow is at its shortest", "L'ombre est à son plus court");
        LangKeys.add("message.brutally_realistic.gnomon.lengthening",
                "The shadow is getting longer", "L'ombre s'allonge");

        // adv turns each of the five entries into two keys. For example, "noon_shadow" gives
        // advancement.brutally_realistic.navigation.noon_shadow.title and the matching
        // .description.
        adv("root", "Finding the Way", "Trouver son chemin", "Leave the camp and come back.",
                "Quitter le camp, et en revenir.");
        adv("noon_shadow", "High Noon", "Plein midi", "Read the shortest shadow of the day.",
                "Lire l'ombre la plus courte de la journée.");
        adv("landmark", "Marking the Way", "Baliser", "Leave a mark that can be found again.",
                "Laisser une marque qu'on retrouvera.");
        adv("map", "Cartographer", "Cartographe", "Draw a map of the land.", "Dessiner une carte du pays.");
        adv("compass", "True North", "Le vrai nord", "Make a needle that always points the same way.",
                "Faire une aiguille qui montre toujours le même côté.");

        LangKeys.add("journal.brutally_realistic.chapter.afield", "Far from Camp", "Loin du camp");
    }

    /**
     * Builds the title and description keys from one prefix, so the two keys always share the same
     * id. The id is inserted exactly as given, with no check.
     */
    private static void adv(final String key, final String titleEn, final String titleFr,
                            final String descEn, final String descFr) {
        LangKeys.add("advancement.brutally_realistic.navigation." + key + ".title", titleEn, titleFr);
        LangKeys.add("advancement.brutally_realistic.navigation." + key + ".description", descEn, descFr);
    }
}
