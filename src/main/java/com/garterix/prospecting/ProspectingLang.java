/*
 * Registers the English and French text for every prospecting key through LangKeys.add, which
 * takes the key, then the English text, then the French one. It covers block, item and entity
 * names, tooltips, gold pan and rock reading messages, ore names, the advancements and a journal
 * chapter. Most keys are written out one call at a time. The graded pan results come from a loop
 * over a table, and the advancement title and description pairs come from the adv helper. init
 * only adds keys and returns nothing.
 */
package com.garterix.prospecting;

import com.garterix.core.data.LangKeys;

public final class ProspectingLang {
    private ProspectingLang() {}

    /**
     * Each call here only adds a key. Where a key is later read by translatable text, its spelling
     * must match the key built in the calling code letter for letter.
     */
    public static void init() {
        // --- Blocks & items ---
        LangKeys.add("block.brutally_realistic.gossan", "Gossan", "Chapeau de fer");
        LangKeys.add("block.brutally_realistic.malachite_outcrop", "Malachite Outcrop", "Affleurement de malachite");
        LangKeys.add("block.brutally_realistic.cassiterite_gravel", "Cassiterite Gravel", "Gravier de cassitérite");
        LangKeys.add("block.brutally_realistic.quartz_outcrop", "Quartz Outcrop", "Affleurement de quartz");
        LangKeys.add("block.brutally_realistic.loose_stones", "Loose Stones", "Pierres");
        LangKeys.add("item.brutally_realistic.pebble", "Pebble", "Galet");
        // The tooltip keys use the prefix that ProspectingModule adds to "gold_pan", "pebble" and
        // "outcrop", so renaming one side alone breaks the tooltip.
        LangKeys.add("tooltip.brutally_realistic.pebble",
                "A stone that fits in the hand. Right-click to throw it.",
                "Une pierre qui tient dans la main. Clic droit pour la lancer.");
        LangKeys.add("entity.brutally_realistic.thrown_pebble", "Thrown Pebble", "Galet lancé");
        LangKeys.add("item.brutally_realistic.gold_pan", "Gold Pan", "Batée");

        LangKeys.add("tooltip.brutally_realistic.gold_pan",
                "Stand in shallow running water over sand or gravel and wash the bed: heavy grains stay at the bottom",
                "Dans une eau basse et courante, sur du sable ou du gravier, lavez le lit : les grains lourds restent au fond");
        // One key is shared by all four outcrop block items, so each of them shows the same line.
        LangKeys.add("tooltip.brutally_realistic.outcrop",
                "Rock that has weathered in a strange way",
                "Une roche qui a vieilli d'étrange façon");

        // --- Messages : battée ---
        LangKeys.add("message.brutally_realistic.prospecting.pan.dry",
                "Stand in shallow water to wash the gravel",
                "Il faut avoir les pieds dans une eau basse pour laver le gravier");
        LangKeys.add("message.brutally_realistic.prospecting.pan.deep",
                "Too deep here: find a shallow ford, two blocks of water at most",
                "Trop profond ici : cherchez un gué, deux blocs d'eau au plus");
        LangKeys.add("message.brutally_realistic.prospecting.pan.no_bed",
                "Nothing to wash here: look for sand, gravel, clay or mud under the water",
                "Rien à laver ici : cherchez du sable, du gravier, de l'argile ou de la vase sous l'eau");
        LangKeys.add("message.brutally_realistic.prospecting.pan.nothing",
                "Only sand and pebbles in the pan",
                "Rien que du sable et des cailloux dans la batée");
        // The %s takes a single argument, so a find is passed in as one already-built piece of
        // text.
        LangKeys.add("message.brutally_realistic.prospecting.pan.found",
                "In the pan: %s",
                "Dans la batée : %s");
        LangKeys.add("message.brutally_realistic.prospecting.pan.still",
                "still water sorts poorly",
                "l'eau dormante trie mal");
        LangKeys.add("message.brutally_realistic.prospecting.pan.sea",
                "Only salt and silt in the pan: the sea sorts nothing",
                "Rien que du sel et de la vase dans la batée : la mer ne trie rien");
        // This is the sea variant of the found message and also takes a single %s.
        LangKeys.add("message.brutally_realistic.prospecting.pan.sea.found",
                "Salt and silt, and at most %s",
                "Du sel, de la vase, et tout au plus %s");
        LangKeys.add("message.brutally_realistic.prospecting.pan.worked_out",
                "This gravel is worked out: pan further along the stream",
                "Ce gravier est épuisé : lavez plus loin le long du cours d'eau");
        // This text is lowercase and has no full stop, like the "still" text above, unlike the
        // full messages around it.
        LangKeys.add("message.brutally_realistic.prospecting.pan.nearly_worked_out",
                "this gravel is nearly worked out",
                "ce gravier est presque épuisé");
        // Each row holds the key part, then three English grades from faint to rich, then the
        // three French grades in the same order. For example, the tin row gives
        // "message.brutally_realistic.prospecting.pan.tin.some" as "black heavy grains" and "des
        // grains noirs et lourds". A new ore needs exactly seven strings, or the indices below
        // read the wrong column or throw.
        for (String[] ore : new String[][]{
                {"gold", "a glint of gold", "a few flakes of gold", "plenty of gold flakes",
                        "un éclat d'or", "quelques paillettes d'or", "beaucoup de paillettes d'or"},
                {"tin", "a few black grains", "black heavy grains", "a bed of black grains",
                        "quelques grains noirs", "des grains noirs et lourds", "un lit de grains noirs"},
                {"iron", "a trace of dark sand", "dark sand", "thick dark sand",
                        "une trace de sable sombre", "du sable sombre", "un sable sombre et épais"}}) {
            LangKeys.add("message.brutally_realistic.prospecting.pan." + ore[0] + ".faint", ore[1], ore[4]);
            LangKeys.add("message.brutally_realistic.prospecting.pan." + ore[0] + ".some", ore[2], ore[5]);
            LangKeys.add("message.brutally_realistic.prospecting.pan." + ore[0] + ".rich", ore[3], ore[6]);
        }

        // --- Messages : lecture de roche ---
        LangKeys.add("message.brutally_realistic.prospecting.read.barren",
                "The rock rings dull: nothing worth digging here",
                "La roche sonne creux : rien qui vaille la peine de creuser ici");
        // The six read keys follow the pattern read.<close|far>.<below|above|around>, which is the
        // pattern RockReading builds. Each has one %s, which is filled with an ore name from the
        // ore.* keys below.
        LangKeys.add("message.brutally_realistic.prospecting.read.close.below",
                "%s, very close, below",
                "%s, tout près, en dessous");
        LangKeys.add("message.brutally_realistic.prospecting.read.close.above",
                "%s, very close, above",
                "%s, tout près, au-dessus");
        LangKeys.add("message.brutally_realistic.prospecting.read.close.around",
                "%s, very close, just behind the rock",
                "%s, tout près, juste derrière la roche");
        LangKeys.add("message.brutally_realistic.prospecting.read.far.below",
                "Traces of %s, deeper down",
                "Des traces de %s, plus bas");
        LangKeys.add("message.brutally_realistic.prospecting.read.far.above",
                "Traces of %s, higher up",
                "Des traces de %s, plus haut");
        LangKeys.add("message.brutally_realistic.prospecting.read.far.around",
                "Traces of %s, somewhere nearby",
                "Des traces de %s, quelque part par ici");

        // Noms des minerais, insérés dans les phrases de lecture ci-dessus
        LangKeys.add("message.brutally_realistic.prospecting.ore.iron", "iron", "fer");
        LangKeys.add("message.brutally_realistic.prospecting.ore.copper", "copper", "cuivre");
        LangKeys.add("message.brutally_realistic.prospecting.ore.tin", "tin", "étain");
        LangKeys.add("message.brutally_realistic.prospecting.ore.gold", "gold", "or");
        LangKeys.add("message.brutally_realistic.prospecting.ore.coal", "coal", "charbon");
        LangKeys.add("message.brutally_realistic.prospecting.ore.quartz", "quartz", "quartz");
        LangKeys.add("message.brutally_realistic.prospecting.ore.debris", "ancient debris", "débris antiques");

        // --- Advancements : "prospecting" ---
        adv("root", "Prospecting", "Prospection",
                "The land tells what it hides, to those who can read it.",
                "Le pays dit ce qu'il cache, à qui sait le lire.");
        adv("outcrop", "Telltale Rock", "Roche bavarde",
                "Break an outcrop that betrays a lode.",
                "Casser un affleurement qui trahit un filon.");
        adv("panned", "Pay Dirt", "Le fond de la batée",
                "Find heavy grains in a gold pan.",
                "Trouver des grains lourds au fond d'une batée.");
        adv("read_rock", "Ear to the Stone", "L'oreille à la pierre",
                "Read the rock with a hammer and find ore nearby.",
                "Lire la roche au marteau et trouver du minerai tout proche.");

        // Chapitre du journal
        LangKeys.add("journal.brutally_realistic.chapter.prospect",
                "Reading the Land", "Lire le pays");
    }

    /**
     * Builds two keys from one name, for example "root" gives
     * advancement.brutally_realistic.prospecting.root.title and ...root.description.
     */
    private static void adv(String key, String titleEn, String titleFr, String descEn, String descFr) {
        LangKeys.add("advancement.brutally_realistic.prospecting." + key + ".title", titleEn, titleFr);
        LangKeys.add("advancement.brutally_realistic.prospecting." + key + ".description", descEn, descFr);
    }
}
