/*
 * Builds, when the class loads, a fixed ordered table of journal steps, each tied to an
 * advancement and to the ids of prerequisite steps. The static block calls step() in order, and
 * each call checks its prerequisites, takes the next index and records the step in both the list
 * and the id map. A step's index is its bit in the long masks that JournalData persists and its
 * byte position in the payload sent to the client. Inserting or reordering lines therefore shifts
 * the meaning of saved masks. Indices must stay below 64 for bit() in JournalProgress to give
 * distinct bits.
 */
package com.garterix.journal;

import com.garterix.core.BR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Le plan, en données : une table d'étapes, chacune adossée à un advancement.
 *
 * <p> Rien n'est coché à la main : seul l'advancement fait foi. Les prérequis
 * doivent être déclarés avant l'étape qui les cite, ce qui est vérifié à la
 * construction du plan. L'ordre de déclaration fixe aussi le bit de chaque
 * étape dans les masques persistés.
 */
public final class JournalSteps {

    /** Les chapitres, dans l'ordre où ils se lisent. */
    public static final List<String> CHAPTERS = List.of(
            "first_days", "land", "home", "clay", "prospect",
            "metal", "iron", "afield", "water", "draft", "together");

    public static final String FINAL_STEP = "steel";

    /**
     * index is the declaration position, advancement is resolved through BR.id, and requires holds
     * only ids declared earlier.
     */
    public record Step(
            int index,
            String id,
            String chapter,
            Identifier advancement,
            List<String> requires
    ) {
        /** Le titre de la page. */
        public String titleKey() {
            // Id "flint" gives "journal.brutally_realistic.flint.title".
            return "journal.brutally_realistic." + id + ".title";
        }

        /** Le premier indice. */
        public String hintKey() {
            return "journal.brutally_realistic." + id + ".hint";
        }

        /** Le second indice, plus précis. */
        public String secondHintKey() {
            // The client can show this key when JournalProgress reports the step as OPEN_HINTED.
            return "journal.brutally_realistic." + id + ".hint2";
        }
    }

    /**
     * Filled only by step() during the static block; all() hands out a read-only view of it.
     */
    private static final List<Step> STEPS = new ArrayList<>();
    private static final Map<String, Step> BY_ID = new HashMap<>();

    static {
        // Index 0. A step with no prerequisites is open from the start, until its advancement is
        // done.
        step("water",     "first_days", "body/first_drink");
        step("body",      "first_days", "root/read_the_body");
        step("flint",     "first_days", "tech/first_flake");
        // "flint" is already declared above, so the prerequisite check passes.
        step("tool",      "first_days", "tech/hafted",             "flint");
        step("fire",      "first_days", "fire/first_spark");
        step("night",     "first_days", "sleep/first_night",       "fire");
        step("hearth",    "first_days", "fire/hearth",             "fire");
        step("forage",    "land", "food/foraging");
        step("tracks",    "land", "fauna/tracks",                  "tool");
        step("snare",     "land", "fauna/snared",                  "tool");
        step("butcher",   "land", "food/first_cut",                "tool");
        step("cook",      "land", "food/spit",                     "fire");
        step("tanner",    "land", "tech/tanner",                   "butcher");
        step("waterskin", "land", "body/waterskin",                "tanner");
        step("warm",      "land", "body/dressed_warm",             "tanner");
        step("seed",      "land", "farming/first_seed",            "tool");
        // Several prerequisites must all be done; isOpen rejects the step if any one is missing.
        step("potter",    "clay", "tech/potter",                   "tool", "fire");
        step("boiled",    "clay", "body/boiled_water",             "potter");
        step("charcoal",  "clay", "tech/charcoal_burner",          "potter");
        step("melt",      "metal", "tech/first_melt",              "charcoal");
        step("cast",      "metal", "tech/copper_age",              "melt");
        step("tin",       "metal", "tech/prospector",              "cast");
        step("bronze",    "metal", "tech/bronze_age",              "tin");
        step("forge",     "metal", "tech/forged",                  "bronze");
        step("bloom",     "iron", "tech/bloom",                    "bronze");
        step("smith",     "iron", "tech/smith",                    "bloom");
        step("iron_tool", "iron", "tech/iron_age",                 "smith");
        step("skill",     "together", "tribe/apprentice",          "tool");
        step("tribe",     "together", "tribe/founded",             "tool");
        // Index 29, after the "together" steps: the chapter has no effect on the index or the bit.
        step("steel",     "iron", "tech/steel",                    "iron_tool");
        step("shadow",    "afield", "navigation/noon_shadow",      "tool");
        step("landmark",  "afield", "navigation/landmark",         "tool");
        step("map",       "afield", "navigation/map",              "tanner", "charcoal");
        step("compass",   "afield", "navigation/compass",          "bloom");
        step("shelter",   "home", "habitat/four_walls",            "tool");
        step("daub",      "home", "habitat/daub",                  "tool");
        // Prerequisites may come from other chapters: "shelter" has index 34 and "hearth" has
        // index 6.
        step("snug",      "home", "habitat/snug",                  "shelter", "hearth");
        step("afloat",    "water", "boating/afloat",               "tool");
        step("voyage",    "water", "boating/voyage",               "afloat");
        step("outcrop",   "prospect", "prospecting/outcrop",       "tool");
        step("panning",   "prospect", "prospecting/panned",        "tool");
        step("read_rock", "prospect", "prospecting/read_rock",     "outcrop");
        step("hitched",   "draft", "physics/hitched",              "tanner");
        // The id matches a chapter name, but ids and chapters are separate and BY_ID is keyed by
        // id only.
        step("draft",     "draft", "physics/draft_hauled",         "hitched");
        step("well",      "land", "farming/well",                  "seed");
        step("irrigate",  "land", "farming/irrigated",             "seed");
        step("furnace",   "afield", "body/nether_furnace",         "iron_tool");
        // Last entry, index 47, so count() returns 48. Appending new lines here leaves existing
        // bits unchanged.
        step("carpentry", "home", "habitat/carpenter",             "shelter");
    }

    private JournalSteps() {}

    /**
     * An unknown prerequisite throws IllegalStateException, which fails initialization of the
     * whole class. So a step must come after every step it cites.
     */
    private static void step(String id, String chapter, String advancement, String... requires) {
        for (String previous : requires) {
            if (!BY_ID.containsKey(previous)) {
                throw new IllegalStateException(
                        "Étape du carnet " + id + " : étape requise inconnue " + previous);
            }
        }
        // STEPS.size() before the add gives indices 0, 1, 2 and so on with no gaps. List.of turns
        // the varargs array into an immutable list.
        Step step = new Step(STEPS.size(), id, chapter, BR.id(advancement), List.of(requires));
        STEPS.add(step);
        BY_ID.put(id, step);
    }

    /** Les étapes, dans l'ordre du plan. */
    public static List<Step> all() {
        // Callers can read the list but cannot change it; JournalProgress iterates it in index
        // order.
        return Collections.unmodifiableList(STEPS);
    }

    public static Step byId(String id) {
        // Returns null for an unknown id. Prerequisites are checked when the table is built, so
        // lookups made by isOpen on requires entries find a step.
        return BY_ID.get(id);
    }

    public static int count() {
        // Used as the length of the per-step state array sent to the client.
        return STEPS.size();
    }
}
