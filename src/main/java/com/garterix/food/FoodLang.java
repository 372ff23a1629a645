/*
 * Registers the food module's UI text by passing each key to LangKeys.add with an English string
 * and a French string. The static init method works through blocks, items, effects, state labels,
 * tooltips, butchering messages and screen hints, workstation messages, diet tab labels, sound
 * subtitles and advancements. It then calls initBrews for drinks and fermented foods. Three small
 * helpers build keys from a fixed prefix plus an id, so most entries give only the id and the two
 * texts. Keys for spoilage states, cooking stages and butcher steps come from each enum constant's
 * translationKey method instead of literal strings.
 */
package com.garterix.food;

import com.garterix.core.data.LangKeys;
import com.garterix.food.butcher.ButcherStep;
import com.garterix.food.cooking.CookingStage;
import com.garterix.food.spoilage.SpoilageState;

/**
 * Tout le texte UI du module alimentaire, bilingue.
 */
public final class FoodLang {

    /**
     * The constructor is private and empty, so outside code cannot create an instance; the class
     * only holds static registration calls.
     */
    private FoodLang() {
    }

    /**
     * Each LangKeys.add call takes the key first, then English, then French. The block and item
     * helpers keep that order, so swapping the two texts in any call swaps the languages for that
     * key.
     */
    public static void init() {
        // ===== BLOCS =====
        block("spit_roast", "Spit Roast", "Broche");
        // block() puts "block.brutally_realistic." in front of the id, so this entry becomes the
        // key "block.brutally_realistic.cooking_pot".
        block("cooking_pot", "Cooking Pot", "Marmite");
        block("mortar", "Mortar", "Mortier");
        block("drying_rack", "Drying Rack", "Séchoir");
        block("smoking_rack", "Smoking Rack", "Fumoir");
        block("salting_barrel", "Salting Barrel", "Tonneau de salaison");
        block("larder", "Larder", "Garde-manger");
        block("ice_box", "Ice Box", "Glacière");
        block("water_filter", "Water Filter", "Filtre à eau");
        block("salt_pan", "Salt Pan", "Bassin d'évaporation");
        block("salt_crystal_block", "Rock Salt", "Sel gemme");
        block("fish_trap", "Fish Trap", "Nasse");
        block("wild_berry_bush", "Wild Berry Bush", "Myrtillier sauvage");
        block("edible_mushroom", "Forest Mushroom", "Champignon des bois");
        // The toxic mushroom gets exactly the same English and French names as the edible one, so
        // the block name alone does not tell them apart. The mushroom.edible and mushroom.toxic
        // tooltip keys further down carry that distinction.
        block("toxic_mushroom", "Forest Mushroom", "Champignon des bois");
        block("wild_onion", "Wild Onion", "Oignon sauvage");

        // Carcasses
        block("carcass_small", "Small Carcass", "Petite carcasse");
        block("carcass_medium", "Carcass", "Carcasse");
        block("carcass_large", "Large Carcass", "Grande carcasse");
        block("carcass_remains", "Remains", "Restes");
        // This key is written out in full and takes one argument. With "Deer" the English reads
        // "Deer carcass" and the French reads "Carcasse de Deer", because the French text puts the
        // name after the noun.
        LangKeys.add("block.brutally_realistic.carcass.named", "%s carcass", "Carcasse de %s");

        // ===== VIANDES et produits =====
        item("raw_venison", "Raw Venison", "Venaison crue");
        // item() uses the prefix "item.brutally_realistic.", so each raw piece and each cooked
        // piece is its own key, one per item id.
        item("cooked_venison", "Cooked Venison", "Venaison cuite");
        item("raw_boar_meat", "Raw Boar Meat", "Sanglier cru");
        item("cooked_boar_meat", "Cooked Boar Meat", "Sanglier cuit");
        item("raw_hare", "Raw Hare", "Lièvre cru");
        item("cooked_hare", "Cooked Hare", "Lièvre cuit");
        item("raw_grouse", "Raw Grouse", "Gélinotte crue");
        item("cooked_grouse", "Cooked Grouse", "Gélinotte cuite");
        item("raw_bear_meat", "Raw Bear Meat", "Ours cru");
        item("cooked_bear_meat", "Cooked Bear Meat", "Ours cuit");
        item("raw_horse_meat", "Raw Horse Meat", "Cheval cru");
        item("cooked_horse_meat", "Cooked Horse Meat", "Cheval cuit");
        item("raw_wolf_meat", "Raw Wolf Meat", "Loup cru");
        item("cooked_wolf_meat", "Cooked Wolf Meat", "Loup cuit");
        item("dried_meat", "Dried Meat", "Viande séchée");
        item("dried_fish", "Dried Fish", "Poisson séché");
        // The English and French texts can be identical, as with "Jerky"; the pair is still
        // registered for both languages.
        item("jerky", "Jerky", "Jerky");
        item("animal_fat", "Animal Fat", "Graisse animale");

        // ===== CUISINE =====
        item("game_stew", "Game Stew", "Ragoût de gibier");
        item("vegetable_soup", "Vegetable Soup", "Soupe de légumes");
        item("bone_broth", "Bone Broth", "Bouillon d'os");
        item("porridge", "Porridge", "Porridge");
        item("fish_stew", "Fish Stew", "Ragoût de poisson");
        item("mushroom_soup", "Mushroom Soup", "Soupe de champignons");
        item("improvised_stew", "Improvised Stew", "Ragoût improvisé");

        // ===== INGRÉDIENTS de base =====
        item("flour", "Flour", "Farine");
        item("flatbread", "Flatbread", "Galette");
        item("hardtack", "Hardtack", "Biscuit sec");
        item("blueberries", "Blueberries", "Myrtilles");
        item("edible_roots", "Edible Roots", "Racines comestibles");
        item("fish_fillet", "Fish Fillet", "Filet de poisson");
        item("earthworm", "Earthworm", "Ver de terre");
        item("bone_hook", "Bone Hook", "Hameçon en os");
        item("crude_fishing_rod", "Crude Fishing Rod", "Canne rudimentaire");
        item("salt", "Salt", "Sel");
        // These are plain item names. The spoilage state labels used in tooltips are registered
        // separately below under the enum keys.
        item("rotten_food", "Rotten Food", "Nourriture pourrie");
        item("moldy_food", "Moldy Food", "Nourriture moisie");

        // ===== EFFETS et statistique =====
        LangKeys.add("effect.brutally_realistic.fed_well", "Well Fed", "Bien nourri");
        // Effect, stat and water-quality keys are written in full because none of the helpers
        // builds these prefixes.
        LangKeys.add("effect.brutally_realistic.malnourished", "Malnourished", "Carencé");
        LangKeys.add("stat.brutally_realistic.nutrition", "Nutrition", "Nutrition");
        LangKeys.add("water_quality.brutally_realistic.salt", "salt water", "eau de mer");

        // ===== SPOILAGE (les états d'altération) =====
        LangKeys.add(SpoilageState.FRESH.translationKey(), "Fresh", "Frais");
        // Only FRESH, STALE, SPOILED and ROTTEN get text here. Any other constant of SpoilageState
        // gets none from this method.
        LangKeys.add(SpoilageState.STALE.translationKey(), "Stale", "Rassis");
        LangKeys.add(SpoilageState.SPOILED.translationKey(), "Spoiled", "Avarié");
        LangKeys.add(SpoilageState.ROTTEN.translationKey(), "Rotten", "Pourri");

        // ===== COOKING (les états de cuisson) =====
        LangKeys.add(CookingStage.RAW.translationKey(), "Raw", "Cru");
        // The SEARED label says the piece is still raw inside, matching the seared tooltip further
        // down, which adds a parasite-risk percentage.
        LangKeys.add(CookingStage.SEARED.translationKey(), "Seared (raw inside)", "Saisi (cru à cœur)");
        LangKeys.add(CookingStage.COOKED.translationKey(), "Cooked", "Cuit");
        LangKeys.add(CookingStage.BURNT.translationKey(), "Burnt", "Brûlé");

        // ===== BUTCHER (les étapes de dépeçage) =====
        LangKeys.add(ButcherStep.BLEED.translationKey(), "bleeding", "saignée");
        // Step names are lower-case, unlike the spoilage and cooking labels. Only BLEED, SKIN,
        // CUT, DEBONE and HARVEST get text.
        LangKeys.add(ButcherStep.SKIN.translationKey(), "skinning", "dépouillage");
        LangKeys.add(ButcherStep.CUT.translationKey(), "cutting", "découpe");
        LangKeys.add(ButcherStep.DEBONE.translationKey(), "deboning", "désossage");
        LangKeys.add(ButcherStep.HARVEST.translationKey(), "harvesting sinew and fat", "prélèvement des tendons et de la graisse");

        // ===== TOOLTIPS =====
        LangKeys.add("tooltip.brutally_realistic.spoilage", "%s (%s days left)", "%s (encore %s j)");
        // In these format strings, %s is replaced by an argument and %% prints one percent sign.
        // The spoilage key above takes a state and then the days left, so "Fresh" and 3 give
        // "Fresh (3 days left)" or "Frais (encore 3 j)". This spoilage.state key passes its single
        // argument through unchanged.
        LangKeys.add("tooltip.brutally_realistic.spoilage.state", "%s", "%s");
        LangKeys.add("tooltip.brutally_realistic.nutrition.header", "When eaten:", "Une fois mangé :");
        LangKeys.add("tooltip.brutally_realistic.nutrition.satiety", "Fills", "Rassasie");
        // The doubled percent sign is an escaped literal. With 50 the English reads "Nutrition
        // reduced to 50%" and the French reads "Valeur nutritive réduite à 50 %", with a space
        // before the sign.
        LangKeys.add("tooltip.brutally_realistic.nutrition.reduced", "Nutrition reduced to %s%%",
                "Valeur nutritive réduite à %s %%");
        // Both languages take two arguments in the same order, the label and then the days left.
        // "Stale" and 2 give "Freshness: Stale · 2 days left".
        LangKeys.add("tooltip.brutally_realistic.freshness", "Freshness: %s · %s days left",
                "Fraîcheur : %s · encore %s j");
        // This is the same label without the day count, and it takes one argument only.
        LangKeys.add("tooltip.brutally_realistic.freshness.gone", "Freshness: %s", "Fraîcheur : %s");
        LangKeys.add("tooltip.brutally_realistic.poisoning", "Food poisoning risk: %s%%",
                "Risque d'intoxication : %s %%");
        LangKeys.add("tooltip.brutally_realistic.cooking.raw", "Raw: cook it first", "Cru : à cuire");
        // The single argument is the parasite risk as a number; 15 gives "Seared: still raw
        // inside, 15% parasite risk".
        LangKeys.add("tooltip.brutally_realistic.cooking.seared", "Seared: still raw inside, %s%% parasite risk",
                "Saisi : cru à cœur, risque de parasites %s %%");
        LangKeys.add("tooltip.brutally_realistic.cooking.burnt", "Burnt", "Brûlé");
        // This key takes one argument, and the three preservation words below are lower-case. If
        // the salted word were passed, the text would read "Preserved: salted".
        LangKeys.add("tooltip.brutally_realistic.preserved", "Preserved: %s", "Conservé : %s");
        LangKeys.add("tooltip.brutally_realistic.preservation.salted", "salted", "salé");
        LangKeys.add("tooltip.brutally_realistic.preservation.smoked", "smoked", "fumé");
        LangKeys.add("tooltip.brutally_realistic.preservation.dried", "dried", "séché");
        // "Survivalist 2" is fixed wording in both languages, not a placeholder, so it does not
        // follow any value held elsewhere.
        LangKeys.add("tooltip.brutally_realistic.mushroom.unknown", "Unknown mushroom (Survivalist 2 to identify)",
                "Champignon inconnu (Survivaliste 2 pour l'identifier)");
        LangKeys.add("tooltip.brutally_realistic.mushroom.edible", "Edible", "Comestible");
        LangKeys.add("tooltip.brutally_realistic.mushroom.toxic", "Toxic!", "Toxique !");

        // ===== DÉPEÇAGE =====
        LangKeys.add("message.brutally_realistic.butcher.need_knife", "You need a knife to butcher this.",
                "Il vous faut un couteau pour dépecer.");
        // These are plain messages with no arguments. This class only supplies the text and
        // performs no check itself.
        LangKeys.add("message.brutally_realistic.butcher.unknown", "You don't know how to butcher this animal.",
                "Vous ne savez pas dépecer cet animal.");
        // Both languages take a step name and then a percentage in the same order. "bleeding" and
        // 40 give "bleeding… 40 %", with a space before the sign even in English, unlike the
        // tooltips above.
        LangKeys.add("message.brutally_realistic.butcher.progress", "%s… %s %%", "%s… %s %%");
        LangKeys.add("message.brutally_realistic.butcher.done", "Done: %s.", "Terminé : %s.");
        // Items issus du dépeçage.
        item("raw_offal", "Raw Offal", "Abats crus");
        // Butchering products are item keys like the meats, and cooked_offal pairs with raw_offal
        // the way the cooked meats pair with the raw ones.
        item("cooked_offal", "Cooked Offal", "Abats cuits");
        item("brain", "Brain", "Cervelle");
        LangKeys.add("tooltip.brutally_realistic.offal",
                "Liver, heart and kidneys: rich in vitamins, spoils fast",
                "Foie, cœur et rognons : riches en vitamines, se gâtent vite");
        LangKeys.add("tooltip.brutally_realistic.brain",
                "Rubbed into a scraped hide on the tanning rack, it replaces the bark and halves the curing time",
                "Frottée sur une peau grattée au cadre de tannage, elle remplace l'écorce et divise la cure par deux");
        // Of the outcome messages that follow, only trophy and no_trophy take an argument, one
        // each. The rest are fixed sentences.
        LangKeys.add("message.brutally_realistic.butcher.bleed_missed",
                "Missed the vein: the meat will be poorly bled.",
                "Veine manquée : la viande sera mal saignée.");
        LangKeys.add("message.brutally_realistic.butcher.hide_torn",
                "Torn hide: half of it is lost.", "Peau déchirée : la moitié est perdue.");
        LangKeys.add("message.brutally_realistic.butcher.hide_clean", "Clean hide.", "Peau propre.");
        LangKeys.add("message.brutally_realistic.butcher.hide_perfect",
                "Flawless hide: one more piece to tan.",
                "Peau sans défaut : une pièce de plus à tanner.");
        LangKeys.add("message.brutally_realistic.butcher.punctured",
                "You pierced the guts: no offal, and the meat will spoil sooner.",
                "Intestins percés : pas d'abats, et la viande se gâtera plus vite.");
        LangKeys.add("message.brutally_realistic.butcher.trophy",
                "Clean work. You keep the trophy: %s.", "Du beau travail. Vous gardez le trophée : %s.");
        // The 80 in both texts is fixed wording, and only the achieved cleanliness percentage is
        // an argument. With 65 the English reads "Work too rough for a trophy (65 % clean, 80 %
        // needed)."
        LangKeys.add("message.brutally_realistic.butcher.no_trophy",
                "Work too rough for a trophy (%s %% clean, 80 %% needed).",
                "Travail trop grossier pour un trophée (propreté %s %%, il en faut 80 %%).");

        // Écran de dépeçage.
        LangKeys.add("screen.brutally_realistic.butcher.title", "Butchering", "Dépeçage");
        // This heading takes two arguments, and the French adds a space before the colon.
        LangKeys.add("screen.brutally_realistic.butcher.heading", "%s: %s", "%s : %s");
        // The hint keys use lower-case suffixes. bleed, skin, cut, debone and harvest match the
        // five ButcherStep constants above, while pluck, eviscerate and harvest_brain have no step
        // label registered here.
        LangKeys.add("screen.brutally_realistic.butcher.hint.bleed",
                "Stick the throat: click the target as the circle closes on it.",
                "Piquez à la gorge : cliquez sur la cible quand le cercle s'y resserre.");
        LangKeys.add("screen.brutally_realistic.butcher.hint.skin",
                "Hold the button on the blade and follow the line without leaving it.",
                "Maintenez le clic sur la lame et suivez la ligne sans en sortir.");
        LangKeys.add("screen.brutally_realistic.butcher.hint.pluck",
                "Pluck: follow the strokes without tearing the skin.",
                "Plumez : suivez les traits sans déchirer la peau.");
        LangKeys.add("screen.brutally_realistic.butcher.hint.eviscerate",
                "Open the belly around the guts. Don't pierce them.",
                "Ouvrez le ventre autour des intestins, sans les percer.");
        LangKeys.add("screen.brutally_realistic.butcher.hint.cut",
                "Cut through each joint, one line after another.",
                "Tranchez chaque articulation, une ligne après l'autre.");
        LangKeys.add("screen.brutally_realistic.butcher.hint.debone",
                "Strike each joint as the circle closes on it.",
                "Frappez chaque articulation quand le cercle s'y resserre.");
        LangKeys.add("screen.brutally_realistic.butcher.hint.harvest",
                "Take the fat and the tendons, target by target.",
                "Prélevez la graisse et les tendons, cible après cible.");
        LangKeys.add("screen.brutally_realistic.butcher.hint.harvest_brain",
                "Take the fat, the tendons, then the brain from the skull.",
                "Prélevez la graisse, les tendons, puis la cervelle dans le crâne.");
        // This key holds only an ellipsis, the same in both languages.
        LangKeys.add("screen.brutally_realistic.butcher.wait", "…", "…");
        // The quality and score keys each take one percentage, while nicks takes a plain count.
        LangKeys.add("screen.brutally_realistic.butcher.quality", "Clean work: %s %%",
                "Propreté : %s %%");
        LangKeys.add("screen.brutally_realistic.butcher.nicks", "Nicks: %s", "Entailles : %s");
        LangKeys.add("screen.brutally_realistic.butcher.score", "Gesture: %s %%", "Geste : %s %%");
        LangKeys.add("screen.brutally_realistic.butcher.punctured",
                "Guts pierced!", "Intestins percés !");

        // ===== MESSAGES des postes de travail =====
        LangKeys.add("message.brutally_realistic.spit.turned",
                "You turn the spit (%s s).", "Vous tournez la broche (%s s).");
        // The single argument is the count needed; 3 gives "This needs 3 of the ingredient."
        LangKeys.add("message.brutally_realistic.mortar.count",
                "This needs %s of the ingredient.", "Il faut %s exemplaires de l'ingrédient.");
        LangKeys.add("message.brutally_realistic.salting.no_salt",
                "Add salt to the barrel first.", "Ajoutez d'abord du sel dans le tonneau.");
        // Filtre à eau : charbon renouvelé, saturé, ou filtrage inutile.
        LangKeys.add("message.brutally_realistic.filter.renewed",
                "You replace the charcoal of the filter.",
                "Vous remplacez le charbon du filtre.");
        LangKeys.add("message.brutally_realistic.filter.saturated",
                "The filter is saturated: replace the charcoal.",
                "Le filtre est saturé : remplacez le charbon.");
        LangKeys.add("message.brutally_realistic.filter.useless",
                "Filtering this water is pointless.", "Filtrer cette eau ne sert à rien.");
        // This message and the two that follow take no arguments.
        LangKeys.add("message.brutally_realistic.fishing.no_bait",
                "You need an earthworm as bait.", "Il vous faut un ver de terre comme appât.");
        LangKeys.add("message.brutally_realistic.food.toxic",
                "That mushroom was poisonous!", "Ce champignon était vénéneux !");
        LangKeys.add("message.brutally_realistic.food.rotten",
                "Some of your food has rotted.", "Une partie de votre nourriture a pourri.");

        // ===== ONGLET RÉGIME =====
        LangKeys.add("screen.brutally_realistic.body.tab.nutrition", "Diet", "Régime");
        // These are the diet tab labels for protein, carbohydrates, fats and vitamins, the same
        // four that the balanced-diet advancement counts.
        LangKeys.add("screen.brutally_realistic.body.nutrition.protein", "Protein", "Protéines");
        LangKeys.add("screen.brutally_realistic.body.nutrition.carbs", "Carbohydrates", "Glucides");
        LangKeys.add("screen.brutally_realistic.body.nutrition.fat", "Fats", "Lipides");
        LangKeys.add("screen.brutally_realistic.body.nutrition.vitamins", "Vitamins", "Vitamines");
        LangKeys.add("screen.brutally_realistic.body.nutrition.hint",
                "Vary your meals: meat, grain, fat, berries.",
                "Variez les repas : viande, céréales, graisse, baies.");

        // ===== SOUS-TITRES des sons =====
        LangKeys.add("subtitles.brutally_realistic.food.sizzle", "Meat sizzles", "La viande grésille");
        // Subtitle keys start with "subtitles." and are written in full, since no helper covers
        // them.
        LangKeys.add("subtitles.brutally_realistic.food.bubble", "Pot bubbles", "La marmite bouillonne");
        LangKeys.add("subtitles.brutally_realistic.food.cut", "Cutting", "Découpe");
        LangKeys.add("subtitles.brutally_realistic.food.bone_break", "Bone breaks", "Un os craque");
        LangKeys.add("subtitles.brutally_realistic.food.pound", "Pounding", "Pilage");
        LangKeys.add("subtitles.brutally_realistic.food.salt", "Salt poured", "Sel versé");

        // ===== ADVANCEMENTS =====
        advancement("food.first_cut", "First Cut", "Butcher a carcass to the end",
                "Première découpe", "Dépecer une carcasse jusqu'au bout");
        // advancement() writes two keys per call. "food.waste_not" yields
        // "advancement.brutally_realistic.food.waste_not.title" and a matching ".description" key.
        // Its arguments run English title, English description, French title, French description,
        // unlike the plain English-then-French pairs elsewhere.
        advancement("food.waste_not", "Waste Not",
                "Bleed, skin, cut, debone and harvest one carcass yourself",
                "Rien ne se perd", "Saigner, dépouiller, découper, désosser et prélever une même carcasse");
        advancement("food.trophy", "Clean Kill",
                "Butcher a big game animal without a single mistake and keep its trophy",
                "Du beau travail", "Dépecer un gros gibier sans faute et en garder le trophée");
        advancement("food.spit", "Spit Roast", "Cook meat to perfection on a spit",
                "À la broche", "Cuire une viande à point à la broche");
        advancement("food.burnt", "Charcoal Dinner", "Burn a piece on the spit",
                "Carbonisé", "Brûler une pièce à la broche");
        advancement("food.stew", "Stew", "Cook something in a cooking pot",
                "Ragoût", "Cuisiner à la marmite");
        advancement("food.salted", "Salted", "Salt meat in a barrel",
                "Salé", "Saler de la viande dans un tonneau");
        advancement("food.smoked", "Smoked", "Smoke meat over a fire",
                "Fumé", "Fumer de la viande au-dessus d'un feu");
        advancement("food.jerky", "Jerky", "Dry salted meat",
                "Jerky", "Sécher de la viande salée");
        advancement("food.pantry", "Well Stocked", "Fill a larder",
                "Garde-manger", "Remplir un garde-manger");
        // The crock named here has its block text registered in initBrews, not in this method.
        advancement("food.fermented", "Sour and Sound", "Take a finished batch out of a fermentation crock",
                "Aigre mais sain", "Sortir une fournée réussie d'une jarre de fermentation");
        advancement("food.rotten", "That Stinks", "Let food rot in your inventory",
                "Ça pue", "Laisser pourrir de la nourriture dans son inventaire");
        // The threshold 60 and the word "four" are fixed text, not arguments.
        advancement("food.balanced", "Balanced Diet", "Keep all four macronutrients above 60",
                "Équilibré", "Garder les quatre macronutriments au-dessus de 60");
        advancement("food.fisherman", "Fisherman", "Empty a fish trap",
                "Pêcheur", "Vider une nasse");
        advancement("food.foraging", "Forager", "Gather five different wild foods",
                "Cueilleur", "Récolter cinq aliments sauvages différents");
        advancement("food.salt_of_the_earth", "Salt Of The Earth", "Evaporate sea water into salt",
                "Sel de la terre", "Évaporer de l'eau de mer en sel");

        // initBrews is private and runs last, and this call is its only entry point in the class.
        initBrews();
    }

    /** Boissons, distillation, jarre de fermentation et produits fermentés. */
    private static void initBrews() {
        // This method mixes helper calls with keys written in full. The fermentation crock block
        // key below is spelled out and equals what block("fermentation_crock", ...) would build.
        block("bronze_cooking_pot", "Bronze Cooking Pot", "Marmite de bronze");
        block("copper_still", "Copper Still", "Alambic de cuivre");
        item("mead", "Mead", "Hydromel");
        item("cider", "Cider", "Cidre");
        item("beer", "Beer", "Bière");
        item("sauerkraut", "Sauerkraut", "Choucroute");
        item("pickled_vegetables", "Pickled Vegetables", "Légumes lacto-fermentés");
        item("cheese", "Cheese", "Fromage");
        item("unfired_crock", "Unfired Crock", "Jarre crue");
        LangKeys.add("block.brutally_realistic.fermentation_crock", "Fermentation Crock", "Jarre de fermentation");
        // The counts of four cabbages and four root vegetables are plain text in both languages.
        LangKeys.add("tooltip.brutally_realistic.fermentation_crock",
                "4 cabbages, 4 root vegetables or a bucket of milk, plus salt: food that keeps all winter",
                "4 choux, 4 légumes racines ou un seau de lait, plus du sel : de quoi tenir tout l'hiver");
        LangKeys.add("tooltip.brutally_realistic.unfired_crock", "Fire it in a pit kiln", "À cuire dans une fosse");
        LangKeys.add("tooltip.brutally_realistic.fermented", "Keeps for months", "Se garde des mois");
        // The crock.* keys hold product names apart from the item names above, so the two sets of
        // labels can change independently.
        LangKeys.add("crock.brutally_realistic.sauerkraut", "Sauerkraut", "Choucroute");
        LangKeys.add("crock.brutally_realistic.pickles", "Pickled vegetables", "Légumes lacto-fermentés");
        LangKeys.add("crock.brutally_realistic.cheese", "Cheese", "Fromage");
        LangKeys.add("message.brutally_realistic.crock.empty",
                "Empty crock: cabbages, root vegetables or milk, and salt",
                "Jarre vide : choux, légumes racines ou lait, et du sel");
        LangKeys.add("message.brutally_realistic.crock.salt_only",
                "Salt in the crock; add the ingredients", "Du sel dans la jarre ; ajoutez les ingrédients");
        // Both languages take four arguments in the same order. "Sauerkraut", 2, 4 and "salted"
        // give "Sauerkraut: 2/4, salted". The salted and unsalted words registered next are
        // lower-case.
        LangKeys.add("message.brutally_realistic.crock.filling", "%s: %s/%s, %s", "%s : %s/%s, %s");
        LangKeys.add("message.brutally_realistic.crock.salted", "salted", "salée");
        LangKeys.add("message.brutally_realistic.crock.unsalted", "needs salt", "sans sel");
        // This message takes two arguments, a product name and then a percentage.
        LangKeys.add("message.brutally_realistic.crock.fermenting",
                "%s fermenting: %s %%", "%s en fermentation : %s %%");
        // The single argument is the product name, and the French adjective "prête" is feminine.
        LangKeys.add("message.brutally_realistic.crock.ready",
                "%s ready: take it with an empty hand", "%s prête : à prendre main vide");
        // spirit is registered as an item among the brewing messages, with the same prefix as the
        // other drinks.
        item("spirit", "Spirit", "Alcool");
        // Two counts in the same order in both languages: 2 and 3 give "2/3 ingredients in the
        // barrel".
        LangKeys.add("message.brutally_realistic.brew.ingredients", "%s/%s ingredients in the barrel",
                "%s/%s ingrédients dans le tonneau");
        // "3 days" is fixed text in both languages, not an argument.
        LangKeys.add("message.brutally_realistic.brew.water",
                "Fermentation begins (3 days)", "La fermentation commence (3 jours)");
        LangKeys.add("tooltip.brutally_realistic.brew",
                "Ferment honey or apples in an empty salting barrel; distil in a copper still.",
                "Se fermente (miel ou pommes) dans un tonneau de salage vide ; se distille dans l'alambic.");
    }

    // ===== Helpers =====

    private static void block(String id, String en, String fr) {
        // The key is the prefix plus the id as given, so "larder" gives
        // "block.brutally_realistic.larder". The id is neither checked nor changed.
        LangKeys.add("block.brutally_realistic." + id, en, fr);
    }

    /**
     * This builds item keys the same way, so "salt" gives "item.brutally_realistic.salt".
     */
    private static void item(String id, String en, String fr) {
        LangKeys.add("item.brutally_realistic." + id, en, fr);
    }

    /**
     * path goes after the prefix unchanged, so a dotted path such as "food.jerky" keeps its dots
     * in both keys.
     */
    private static void advancement(String path, String titleEn, String descEn,
                                    String titleFr, String descFr) {
        LangKeys.add("advancement.brutally_realistic." + path + ".title", titleEn, titleFr);
        // The description key differs from the title key only in its last segment, and it carries
        // the second and fourth arguments.
        LangKeys.add("advancement.brutally_realistic." + path + ".description", descEn, descFr);
    }
}
