/*
 * Registers every display string of the body module as a translation key paired with an English
 * and a French text, all in one static init call. Block, item, effect and advancement keys are
 * built by small helpers that prepend the fixed "brutally_realistic" namespace. Ailment, phase,
 * water quality and clothes slot keys come from each enum constant's translationKey(). The
 * remaining keys are written out in full. Format strings use %s placeholders, which callers fill
 * in order, and %% for a literal percent sign. BodyModule.init calls this once, behind its own
 * initialized flag.
 */
package com.garterix.body;

import com.garterix.body.ailment.AilmentPhase;
import com.garterix.body.ailment.AilmentType;
import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.thirst.WaterQuality;
import com.garterix.core.data.LangKeys;

/**
 * Anglais inclus, français prêt (fr_fr). Les traductions sont compilées dans le code du
 * module, donc la langue n'existe qu'avec lui.
 */
public final class BodyLang {

    /**
     * Private constructor: the class only holds static registration code.
     */
    private BodyLang() {
    }

    /**
     * Each call below hands over a key, then its English text, then its French text. The two
     * languages stay aligned only as long as that argument order is kept in every call.
     */
    public static void init() {
        // Through block(), the key becomes "block.brutally_realistic.wash_basin". The id must
        // match the block's registered path for the name to resolve in game.
        block("wash_basin", "Wash Basin", "Bassine");

        // Items follow the same pattern: "waterskin" yields "item.brutally_realistic.waterskin".
        item("waterskin", "Waterskin", "Outre");
        item("water_pot", "Pot of Water", "Pot d'eau");
        item("boiled_water_pot", "Pot of Boiled Water", "Pot d'eau bouillie");
        item("tallow", "Tallow", "Suif");
        item("lye_pot", "Pot of Lye", "Pot de lessive");
        item("soap", "Soap", "Savon");
        item("medicinal_herbs", "Medicinal Herbs", "Herbes médicinales");
        item("charcoal_powder", "Charcoal Powder", "Charbon pilé");
        item("herbal_tea", "Herbal Tea", "Tisane");
        item("wormwood_tea", "Wormwood Tea", "Décoction d'armoise");

        // Clothing items use the same item prefix. Their slot names are registered separately
        // below, through ClothesSlot.
        item("wool_cloak", "Wool Cloak", "Cape de laine");
        item("fur_cloak", "Fur Cloak", "Cape de fourrure");
        item("fur_hat", "Fur Hat", "Bonnet de fourrure");
        item("fur_trousers", "Fur Trousers", "Pantalon de fourrure");
        item("fur_boots", "Fur Boots", "Bottes de fourrure");
        item("straw_hat", "Straw Hat", "Chapeau de paille");

        // Effect names get the "effect.brutally_realistic." prefix, so "dehydrated" becomes
        // "effect.brutally_realistic.dehydrated", shown as "Dehydrated" or "Déshydraté".
        effect("hypothermia", "Hypothermia", "Hypothermie");
        effect("hyperthermia", "Hyperthermia", "Hyperthermie");
        effect("dehydrated", "Dehydrated", "Déshydraté");
        effect("exhausted", "Exhausted", "Épuisé");
        effect("unclean", "Unclean", "Sale");
        effect("food_poisoning", "Food Poisoning", "Intoxication alimentaire");
        effect("dysentery", "Dysentery", "Dysenterie");
        effect("parasites", "Parasites", "Parasites");
        effect("cold", "Cold", "Rhume");
        effect("warm", "Warm", "Au chaud");

        // Maladies et emplacements
        LangKeys.add(AilmentType.FOOD_POISONING.translationKey(), "food poisoning", "intoxication alimentaire");
        // These keys come from each enum constant's translationKey(), so the text follows whatever
        // key the enum reports without repeating the string here. The lower-case English forms fit
        // inside sentences such as "You feel sick: %s.".
        LangKeys.add(AilmentType.DYSENTERY.translationKey(), "dysentery", "dysenterie");
        LangKeys.add(AilmentType.PARASITES.translationKey(), "parasites", "parasites");
        // The English keeps its article ("a cold") while the French has none. In French the
        // surrounding sentence supplies the wording, as in "Le remède soulage votre rhume".
        LangKeys.add(AilmentType.COLD.translationKey(), "a cold", "rhume");
        LangKeys.add(AilmentType.SEPSIS.translationKey(), "sepsis", "septicémie");
        LangKeys.add(AilmentPhase.INCUBATING.translationKey(), "incubating", "incubation");
        LangKeys.add(AilmentPhase.ACTIVE.translationKey(), "active", "active");
        LangKeys.add(AilmentPhase.RECOVERING.translationKey(), "recovering", "convalescence");
        LangKeys.add(WaterQuality.DIRTY.translationKey(), "dirty water", "eau sale");
        LangKeys.add(WaterQuality.MURKY.translationKey(), "murky water", "eau trouble");
        LangKeys.add(WaterQuality.BOILED.translationKey(), "boiled water", "eau bouillie");
        LangKeys.add(WaterQuality.CLEAN.translationKey(), "clean water", "eau propre");
        // Slot names are capitalised and fill "Worn on: %s", so HEAD gives "Worn on: Head (Body
        // screen, key B)".
        LangKeys.add(ClothesSlot.HEAD.translationKey(), "Head", "Tête");
        LangKeys.add(ClothesSlot.CHEST.translationKey(), "Torso", "Torse");
        LangKeys.add(ClothesSlot.LEGS.translationKey(), "Legs", "Jambes");
        LangKeys.add(ClothesSlot.FEET.translationKey(), "Feet", "Pieds");

        // Tooltips
        LangKeys.add("tooltip.brutally_realistic.waterskin.empty",
                "Empty. Fill it at a river or from a pot of water.",
                "Vide. À remplir à la rivière ou depuis un pot d'eau.");
        // Three placeholders are filled in order. For example, "clean water", 250 and 5 read
        // "clean water: 250 mB (5 sips)". The French keeps the same order.
        LangKeys.add("tooltip.brutally_realistic.water.content",
                "%s: %s mB (%s sips)", "%s : %s mB (%s gorgées)");
        LangKeys.add("tooltip.brutally_realistic.water.boil_hint",
                "Cook it on a campfire to make it safe.",
                "À faire bouillir au feu de camp pour la rendre sûre.");
        // The +60 is literal text, not a placeholder, so it stays as written whatever amount the
        // washing code applies.
        LangKeys.add("tooltip.brutally_realistic.soap",
                "Use in water, in the rain or at a wash basin: cleanliness +60.",
                "À utiliser dans l'eau, sous la pluie ou sur une bassine : hygiène +60.");
        // A single %s receives the name of what the remedy treats.
        LangKeys.add("tooltip.brutally_realistic.remedy.treats", "Treats: %s", "Soigne : %s");
        // "key B" is literal text. If the binding named by "key.brutally_realistic.body" is
        // changed, this tooltip still says B.
        LangKeys.add("tooltip.brutally_realistic.clothes.slot",
                "Worn on: %s (Body screen, key B)", "Se porte : %s (écran Corps, touche B)");
        LangKeys.add("tooltip.brutally_realistic.clothes.insulation",
                "Cold %s  Heat %s", "Froid %s  Chaleur %s");
        // Each %% renders as one percent sign. The French puts a space before it, so 40 reads
        // "40%" in English and "40 %" in French.
        LangKeys.add("tooltip.brutally_realistic.clothes.protection",
                "Windproof %s%%, waterproof %s%%",
                "Coupe-vent %s %%, imperméable %s %%");

        // Messages
        LangKeys.add("message.brutally_realistic.ailment.started",
                "You feel sick: %s.", "Vous vous sentez mal : %s.");
        // With "dysentery" this reads "You have recovered from dysentery.". The French reads "Vous
        // êtes guéri : dysenterie.".
        LangKeys.add("message.brutally_realistic.ailment.recovered",
                "You have recovered from %s.", "Vous êtes guéri : %s.");
        LangKeys.add("message.brutally_realistic.ailment.treated",
                "The remedy eases your %s.", "Le remède soulage votre %s.");
        LangKeys.add("message.brutally_realistic.remedy.nothing",
                "Nothing to treat.", "Rien à soigner.");
        // The ellipsis is a single Unicode character in both languages.
        LangKeys.add("message.brutally_realistic.body.collapse",
                "You collapse from exhaustion…", "Vous vous effondrez d'épuisement…");
        LangKeys.add("message.brutally_realistic.body.numb_hands",
                "Your numb hands drop what they held.",
                "Vos mains engourdies lâchent ce qu'elles tenaient.");

        // Écran Corps
        LangKeys.add("screen.brutally_realistic.body", "Body", "Corps");
        // The tab labels repeat the screen title's words under their own keys, so each can be
        // reworded separately.
        LangKeys.add("screen.brutally_realistic.body.tab.body", "Body", "Corps");
        LangKeys.add("screen.brutally_realistic.body.tab.clothes", "Clothes", "Vêtements");
        LangKeys.add("screen.brutally_realistic.body.core",
                "Body temperature: %s", "Température corporelle : %s");
        LangKeys.add("screen.brutally_realistic.body.ambient",
                "Ambient %s · felt %s", "Ambiante %s · ressentie %s");
        LangKeys.add("screen.brutally_realistic.body.hydration", "Hydration", "Hydratation");
        LangKeys.add("screen.brutally_realistic.body.rest", "Rest", "Repos");
        LangKeys.add("screen.brutally_realistic.body.hygiene", "Hygiene", "Hygiène");
        LangKeys.add("screen.brutally_realistic.body.wetness", "Wetness", "Humidité");
        // The only argument is the number: 75 becomes "75%" in English or "75 %" in French.
        LangKeys.add("screen.brutally_realistic.body.percent", "%s%%", "%s %%");
        LangKeys.add("screen.brutally_realistic.body.insulation", "Insulation", "Isolation");
        LangKeys.add("screen.brutally_realistic.body.insulation.values",
                "Cold %s · Heat %s", "Froid %s · Chaud %s");
        LangKeys.add("screen.brutally_realistic.body.insulation.tooltip",
                "Clothing insulation against cold (%s) and heat (%s). Wet clothes let body heat escape faster.",
                "Isolation des vêtements contre le froid (%s) et la chaleur (%s). Mouillés, ils laissent fuir la chaleur du corps.");
        LangKeys.add("screen.brutally_realistic.body.ailments", "Ailments:", "Maladies :");
        LangKeys.add("screen.brutally_realistic.body.ailments.none", "none", "aucune");
        // Three arguments are filled in order. For example, "dysentery", "active" and 12 give
        // "dysentery (active, 12 min left)".
        LangKeys.add("screen.brutally_realistic.body.ailment.line",
                "%s (%s, %s min left)", "%s (%s, %s min restantes)");
        // This takes two arguments only. "until treated" replaces the minute count of the timed
        // line above.
        LangKeys.add("screen.brutally_realistic.body.ailment.chronic",
                "%s (%s, until treated)", "%s (%s, jusqu'au remède)");
        LangKeys.add("screen.brutally_realistic.body.ailment.minutes", "%s min", "%s min");
        // These are separate pieces that express the same information in shorter forms: a minute
        // count, "until treated" and "chronic".
        LangKeys.add("screen.brutally_realistic.body.ailment.until_treated",
                "until treated", "jusqu'au remède");
        LangKeys.add("screen.brutally_realistic.body.ailment.chronic_short",
                "chronic", "chronique");
        LangKeys.add("screen.brutally_realistic.body.clothes.hint",
                "%s: clothing slot. Armor is worn over clothes.",
                "%s : emplacement de vêtement. L'armure se porte par-dessus.");
        // A bare pair of arguments. The French adds a space before the colon, as in "Tête : Bonnet
        // de fourrure".
        LangKeys.add("screen.brutally_realistic.body.clothes.worn", "%s: %s", "%s : %s");

        // This is the name of the key binding that opens the body screen.
        LangKeys.add("key.brutally_realistic.body", "Body screen", "Écran Corps");

        // HUD
        LangKeys.add("hud.brutally_realistic.stat.thirst", "Thirst", "Soif");
        // Short labels for the HUD stats.
        LangKeys.add("hud.brutally_realistic.stat.core_temperature", "Temperature", "Température");
        LangKeys.add("hud.brutally_realistic.stat.fatigue", "Fatigue", "Fatigue");
        LangKeys.add("hud.brutally_realistic.stat.hygiene", "Hygiene", "Hygiène");
        LangKeys.add("hud.brutally_realistic.stat.ailment", "Ailment", "Maladie");

        // Sous-titres
        LangKeys.add("subtitles.brutally_realistic.body.shiver", "Shivering", "Frissons");
        // The subtitle names match the sound events registered in BodySounds (body.shiver,
        // body.gulp, body.yawn, body.vomit, body.wash).
        LangKeys.add("subtitles.brutally_realistic.body.gulp", "Drinking", "Gorgée");
        LangKeys.add("subtitles.brutally_realistic.body.yawn", "Yawning", "Bâillement");
        LangKeys.add("subtitles.brutally_realistic.body.vomit", "Vomiting", "Vomissement");
        LangKeys.add("subtitles.brutally_realistic.body.wash", "Washing", "Lavage");

        // Progrès
        adv("body.first_drink", "First Sip",
                "Drink water from a river, a pot or a waterskin.",
                "Première gorgée",
                "Boire de l'eau à la rivière, au pot ou à l'outre.");
        // Each adv call writes two keys. "body.boiled_water" yields
        // "advancement.brutally_realistic.body.boiled_water.title" and ".description".
        adv("body.boiled_water", "Boiled Water",
                "Drink water boiled on a campfire.",
                "Eau bouillie",
                "Boire de l'eau bouillie au feu de camp.");
        adv("body.waterskin", "Full Waterskin",
                "Fill a waterskin.",
                "Outre pleine",
                "Remplir une outre.");
        // The 5 in this text is literal and does not follow whatever threshold grants the
        // advancement.
        adv("body.dressed_warm", "Bundled Up",
                "Reach 5 points of cold insulation.",
                "Bien couvert",
                "Atteindre 5 points d'isolation contre le froid.");
        adv("body.shivering", "Chattering Teeth",
                "Let your body temperature fall to the danger zone.",
                "Claquement de dents",
                "Laisser sa température corporelle tomber en zone de danger.");
        adv("body.warmed_up", "Warmed Up",
                "Get back to normal temperature by a fire.",
                "Réchauffé",
                "Revenir à une température normale près d'un feu.");
        adv("body.sunstroke", "Sunstroke",
                "Overheat to the danger zone.",
                "Coup de chaud",
                "Surchauffer jusqu'à la zone de danger.");
        adv("body.clean", "Squeaky Clean",
                "Wash with soap.",
                "Propre comme un sou neuf",
                "Se laver au savon.");
        adv("body.sick", "Under the Weather",
                "Catch your first ailment.",
                "Patraque",
                "Contracter sa première maladie.");
        adv("body.recovered", "Recovered",
                "Recover from an ailment.",
                "Rétabli",
                "Guérir d'une maladie.");
        // "Ten days" is literal text as well, not a value read from code.
        adv("body.iron_stomach", "Iron Stomach",
                "Ten days without falling ill.",
                "Estomac d'acier",
                "Dix jours sans tomber malade.");
    }

    /**
     * Prefixes the id with "block.brutally_realistic." before registering the English/French pair.
     */
    private static void block(String id, String en, String fr) {
        LangKeys.add("block.brutally_realistic." + id, en, fr);
    }

    /**
     * Same as block() with the "item.brutally_realistic." prefix.
     */
    private static void item(String id, String en, String fr) {
        LangKeys.add("item.brutally_realistic." + id, en, fr);
    }

    private static void effect(String id, String en, String fr) {
        LangKeys.add("effect.brutally_realistic." + id, en, fr);
    }

    /**
     * The parameters come as English title, English description, French title, French description.
     * LangKeys.add takes one key with English then French, so the pairs are regrouped into two
     * calls. Swapping the middle two arguments would put a description under a title key.
     */
    private static void adv(String path, String titleEn, String descEn, String titleFr, String descFr) {
        LangKeys.add("advancement.brutally_realistic." + path + ".title", titleEn, titleFr);
        LangKeys.add("advancement.brutally_realistic." + path + ".description", descEn, descFr);
    }
}
