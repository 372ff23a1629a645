/*
 * Registers every display string of the farming module, each as a translation key passed with an
 * English and a French text to LangKeys.add. init does it all in one pass. Block and item names go
 * through the block and item helpers, which prefix the key by category. Advancements go through
 * adv, which derives a title key and a description key from one path. The strings for seasons,
 * nutrients, tooltips, messages, the soil HUD, screens and subtitles are added with full keys, and
 * FarmingModule.init calls init after the module's registry classes.
 */
package com.garterix.farming;

import com.garterix.core.data.LangKeys;

/**
 * Traductions du module agriculture : blocs, items, saisons, infobulles, messages, HUD,
 * écrans, sous-titres et succès. Anglais + francais.
 */
public final class FarmingLang
{
    /**
     * Private so the class, which holds only static helpers, cannot be instantiated.
     */
    private FarmingLang() {}

    /**
     * The strings containing %s are format templates filled by their arguments in order, so
     * changing the count or order of %s here must match the code that builds the translatable
     * text.
     */
    public static void init()
    {
        // ── Blocs & items de l'agriculture ──
        block("flax", "Flax", "Lin");
        // Block ids become keys such as block.brutally_realistic.winter_wheat, and that path must
        // match the registered block name for the name to be shown.
        block("winter_wheat", "Winter Wheat", "Blé d'hiver");
        block("turnip", "Turnips", "Navets");
        block("onion", "Onions", "Oignons");
        block("cabbage", "Cabbages", "Choux");
        block("lentils", "Lentils", "Lentilles");
        block("wild_wheat", "Wild Wheat", "Blé sauvage");
        block("wild_flax", "Wild Flax", "Lin sauvage");
        block("wild_carrot", "Wild Carrot", "Carotte sauvage");
        block("weeds", "Weeds", "Mauvaises herbes");
        block("dead_crop", "Dead Crop", "Culture morte");
        block("retting_flax", "Retting Flax", "Lin en rouissage");
        block("compost_bin", "Compost Bin", "Bac à compost");
        block("cold_frame", "Cold Frame", "Châssis froid");
        block("scarecrow", "Scarecrow", "Épouvantail");
        block("manure", "Manure", "Fumier");
        block("season_calendar", "Season Calendar", "Calendrier des saisons");

        // Items use the item. prefix, so turnip, onion, cabbage and lentils exist both as a block
        // key and as an item key without clashing.
        item("flax_seeds", "Flax Seeds", "Graines de lin");
        item("winter_wheat_seeds", "Winter Wheat Seeds", "Graines de blé d'hiver");
        item("turnip_seeds", "Turnip Seeds", "Graines de navet");
        item("onion_seeds", "Onion Seeds", "Graines d'oignon");
        item("cabbage_seeds", "Cabbage Seeds", "Graines de chou");
        item("lentil_seeds", "Lentil Seeds", "Graines de lentilles");
        item("turnip", "Turnip", "Navet");
        item("onion", "Onion", "Oignon");
        item("cabbage", "Cabbage", "Chou");
        item("lentils", "Lentils", "Lentilles");
        item("flax_straw", "Flax Straw", "Paille de lin");
        item("flax_fiber", "Flax Fiber", "Fibre de lin");
        item("linen", "Linen", "Lin (tissu)");
        item("compost", "Compost", "Compost");
        item("mulch", "Mulch", "Paillis");
        item("seed_pouch", "Seed Pouch", "Sacoche à graines");

        // ── Saisons ──
        LangKeys.add("season.brutally_realistic.spring", "Spring", "Printemps");
        LangKeys.add("season.brutally_realistic.summer", "Summer", "Été");
        LangKeys.add("season.brutally_realistic.autumn", "Autumn", "Automne");
        LangKeys.add("season.brutally_realistic.winter", "Winter", "Hiver");
        // Nutrient keys end in the letters n, p and k, and their texts are lowercase, unlike the
        // season names.
        LangKeys.add("nutrient.brutally_realistic.n", "nitrogen", "azote");
        LangKeys.add("nutrient.brutally_realistic.p", "phosphorus", "phosphore");
        LangKeys.add("nutrient.brutally_realistic.k", "potassium", "potassium");

        // ── Infobulles ──
        LangKeys.add("tooltip.brutally_realistic.seed.seasons", "Sowing: %s", "Semis : %s");
        // The three placeholders are the lower bound, the upper bound and the best value, in that
        // order in both languages.
        LangKeys.add("tooltip.brutally_realistic.seed.temperature", "Soil %s–%s (best %s)", "Sol %s–%s (optimum %s)");
        // The hardy line takes one argument, the frost threshold, while the tender line that
        // follows takes none.
        LangKeys.add("tooltip.brutally_realistic.seed.hardy", "Hardy: survives frost down to %s", "Rustique : résiste au gel jusqu'à %s");
        LangKeys.add("tooltip.brutally_realistic.seed.tender", "Not hardy: frost kills it", "Non rustique : le gel la tue");
        LangKeys.add("tooltip.brutally_realistic.seed.nutrient", "Needs: %s", "Besoin : %s");
        // The %% becomes a literal percent sign once formatted, so the arguments 2, 5 and 10 give
        // "Generation 2/5 (+10 % yield)".
        LangKeys.add("tooltip.brutally_realistic.seed.generation", "Generation %s/%s (+%s %% yield)", "Génération %s/%s (+%s %% de rendement)");
        LangKeys.add("tooltip.brutally_realistic.seed_pouch", "%s seeds · right-click farmland to sow 3×3", "%s graines · clic droit sur la terre labourée : semis 3×3");
        LangKeys.add("tooltip.brutally_realistic.season_calendar", "%s, day %s/%s", "%s, jour %s/%s");
        // The N, P and K values fill the slots in that order, and FarmingModule supplies them from
        // the hovered stack's fertilizer entry.
        LangKeys.add("tooltip.brutally_realistic.fertilizer", "Fertilizer: N %s · P %s · K %s", "Engrais : N %s · P %s · K %s");

        // ── Messages ──
        LangKeys.add("message.brutally_realistic.season.begins", "%s begins", "%s commence");
        // Five arguments in order: current season, day, day count, next season and days remaining.
        LangKeys.add("message.brutally_realistic.season.status", "%s, day %s/%s · %s in %s day(s)", "%s, jour %s/%s · %s dans %s jour(s)");
        LangKeys.add("message.brutally_realistic.season.disabled", "Seasons are disabled", "Les saisons sont désactivées");
        LangKeys.add("message.brutally_realistic.season.unknown", "Unknown season", "Saison inconnue");
        LangKeys.add("message.brutally_realistic.compost.turned", "Compost turned", "Compost retourné");
        LangKeys.add("message.brutally_realistic.compost.nothing_to_turn", "Nothing to turn yet", "Rien à retourner pour l'instant");
        LangKeys.add("message.brutally_realistic.seed_pouch.empty", "No seeds to sow", "Aucune graine à semer");

        // ── HUD du sol ──
        LangKeys.add("hud.brutally_realistic.soil.title", "Soil", "Sol");
        // Moisture is always shown out of a fixed maximum of 7.
        LangKeys.add("hud.brutally_realistic.soil.moisture", "Moisture %s/7", "Humidité %s/7");
        LangKeys.add("hud.brutally_realistic.soil.temperature", "Soil %s", "Sol %s");
        LangKeys.add("hud.brutally_realistic.soil.mulched", "mulched", "paillé");
        LangKeys.add("hud.brutally_realistic.soil.drought", "Drought: %s day(s)", "Sécheresse : %s jour(s)");
        LangKeys.add("hud.brutally_realistic.soil.rotation", "Same crop ×%s", "Même culture ×%s");
        // Soil levels are numbered 0 (rich) to 3 (barren), and the shelter keys below start at 1,
        // so there is no shelter.0 key.
        LangKeys.add("hud.brutally_realistic.soil.level.0", "rich", "riche");
        LangKeys.add("hud.brutally_realistic.soil.level.1", "average", "moyen");
        LangKeys.add("hud.brutally_realistic.soil.level.2", "poor", "pauvre");
        LangKeys.add("hud.brutally_realistic.soil.level.3", "barren", "stérile");
        LangKeys.add("hud.brutally_realistic.soil.shelter.1", "mulch", "paillis");
        LangKeys.add("hud.brutally_realistic.soil.shelter.2", "cold frame", "châssis froid");
        LangKeys.add("hud.brutally_realistic.soil.shelter.3", "greenhouse", "serre");
        LangKeys.add("hud.brutally_realistic.soil.shelter.4", "underground", "sous terre");

        // ── Métier à tisser ──
        LangKeys.add("screen.brutally_realistic.weaving", "Weaving", "Tissage");

        // ── Onglet « Monde » ──
        LangKeys.add("screen.brutally_realistic.body.tab.world", "World", "Monde");
        LangKeys.add("screen.brutally_realistic.body.world.season", "Season: %s", "Saison : %s");
        LangKeys.add("screen.brutally_realistic.body.world.day", "Day %s of %s", "Jour %s sur %s");
        LangKeys.add("screen.brutally_realistic.body.world.next", "%s in %s day(s)", "%s dans %s jour(s)");
        LangKeys.add("screen.brutally_realistic.body.world.temperature", "Ambient: %s", "Ambiante : %s");
        LangKeys.add("screen.brutally_realistic.body.world.year_day", "Year day %s", "Jour de l'année %s");
        LangKeys.add("screen.brutally_realistic.body.world.no_seasons", "No seasons here", "Pas de saisons ici");
        LangKeys.add("screen.brutally_realistic.body.world.hint", "Frost kills tender crops; sow in season.", "Le gel tue les cultures fragiles ; semez en saison.");

        // ── Sous-titres ──
        LangKeys.add("subtitles.brutally_realistic.farming.season_change", "Season changes", "La saison change");
        LangKeys.add("subtitles.brutally_realistic.farming.fertilize", "Soil fertilized", "Sol fertilisé");
        LangKeys.add("subtitles.brutally_realistic.farming.compost_turn", "Compost turned", "Compost retourné");
        LangKeys.add("subtitles.brutally_realistic.farming.weave", "Loom weaves", "Le métier tisse");
        LangKeys.add("subtitles.brutally_realistic.farming.harvest", "Crop harvested", "Culture récoltée");

        // ── Succès ──
        adv("farming/root", "Farming", "Agriculture", "Till, sow, feed the soil and follow the seasons",
            "Labourez, semez, nourrissez le sol et suivez les saisons");
        adv("farming/first_seed", "First Seed", "Première graine", "Sow a seed", "Semez une graine");
        adv("farming/domesticated", "Domestication", "Domestication", "Gather seeds from a wild plant", "Récoltez les graines d'une plante sauvage");
        adv("farming/four_seasons", "Four Seasons", "Quatre saisons", "Live through all four seasons", "Vivez les quatre saisons");
        adv("farming/frostbitten_crops", "Frostbitten", "Gelées", "Lose a crop to frost", "Perdez une culture au gel");
        adv("farming/hardy", "Hardy", "Rustique", "Harvest winter wheat", "Récoltez du blé d'hiver");
        adv("farming/black_gold", "Black Gold", "Or noir", "Make compost", "Fabriquez du compost");
        adv("farming/rotation", "Rotation", "Rotation", "Grow a legume, then a nitrogen-hungry crop on the same plot",
            "Cultivez une légumineuse puis une culture gourmande en azote sur la même parcelle");
        adv("farming/rich_soil", "Rich Soil", "Terre riche", "Bring a plot to N/P/K 90 or more", "Portez une parcelle à N/P/K ≥ 90");
        adv("farming/linen", "Linen Thread", "Fil de lin", "Weave linen on a loom", "Tissez du lin sur un métier");
        adv("farming/scarecrow", "Scarecrow", "Épouvantail", "Put up a scarecrow", "Dressez un épouvantail");
        adv("farming/greenhouse", "Greenhouse", "Serre", "Grow a crop in winter under glass", "Faites pousser une culture en hiver sous verre");
    }

    /**
     * Prefixes the id with block.brutally_realistic., so block("flax", …) adds
     * block.brutally_realistic.flax.
     */
    private static void block(String id, String en, String fr)
    {
        LangKeys.add("block.brutally_realistic." + id, en, fr);
    }

    /**
     * Same as block but with the item.brutally_realistic. prefix.
     */
    private static void item(String id, String en, String fr)
    {
        LangKeys.add("item.brutally_realistic." + id, en, fr);
    }

    /**
     * Derives one base key from the path and adds the title and the description under it.
     */
    private static void adv(String path, String titleEn, String titleFr, String descEn, String descFr)
    {
        // replace swaps every slash, so farming/root gives
        // advancement.brutally_realistic.farming.root, and a deeper path gets one dot per slash.
        String key = "advancement.brutally_realistic." + path.replace('/', '.');
        // The title and description keys differ only in their final suffix.
        LangKeys.add(key + ".title", titleEn, titleFr);
        LangKeys.add(key + ".description", descEn, descFr);
    }
}
