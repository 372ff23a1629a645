/*
 * Registers English and French display text for the technology content: block and item names,
 * tooltips, chat messages, screen labels, sound subtitles and advancement titles and descriptions.
 * Every entry goes to LangKeys.add as a key followed by an English string and then a French
 * string. The public init handles knapping, fibre and hide materials, crude tools and pottery
 * itself, then calls initMetals (charcoal, casting, bronze, anvil forging) and initIron (bloomery,
 * iron parts, potter's wheel, mills, steel). The helpers block, item and adv only build keys from
 * short ids; other entries spell out the full key. The class holds no state of its own.
 */
package com.garterix.tech;

import com.garterix.core.data.LangKeys;

import java.util.Locale;

/**
 * Static-only holder: each method passes key and text straight to LangKeys.add, English before
 * French, and keeps nothing itself.
 */
public final class TechLang {

    /**
     * The private constructor stops instances from being created, so the static init is the only
     * way in.
     */
    private TechLang() {}

    /**
     * None of these keys reach LangKeys until this runs. It adds the stone-age and pottery entries
     * first, then calls the two private groups at the end. Nothing here guards against a second
     * call, so calling it again repeats every add.
     */
    public static void init() {
        // block turns the id into "block.brutally_realistic.<id>", so "knapping_stone" becomes
        // "block.brutally_realistic.knapping_stone" with "Knapping Stone" and "Pierre de taille".
        // This is the block.<namespace>.<path> form Minecraft uses for block name keys, so the id
        // has to match the block's registry path for the name to appear.
        block("knapping_stone", "Knapping Stone", "Pierre de taille");
        block("tanning_rack", "Tanning Rack", "Cadre de tannage");
        block("pit_kiln", "Pit Kiln", "Fosse de cuisson");

        // item builds "item.brutally_realistic.<id>" the same way, so "flint_shard" becomes
        // "item.brutally_realistic.flint_shard".
        item("flint_shard", "Flint Shard", "Éclat de silex");
        item("knapped_flint", "Knapped Flint", "Silex taillé");
        item("flint_blade", "Flint Blade", "Lame de silex");
        item("flint_hand_axe", "Flint Hand Axe", "Hachereau de silex");
        item("flint_spearhead", "Flint Spearhead", "Pointe de lance en silex");
        item("flint_arrowhead", "Flint Arrowhead", "Pointe de flèche en silex");
        // The key comes from the id and the shown name from the English argument, and the two need
        // not match: id "stone_hammer" displays as "Hammerstone".
        item("stone_hammer", "Hammerstone", "Percuteur");
        item("whetstone", "Whetstone", "Pierre à aiguiser");

        // Raw and worked materials use the same item helper. Each id yields exactly one key.
        item("plant_fiber", "Plant Fiber", "Fibres végétales");
        item("fiber_cord", "Fiber Cord", "Corde de fibres");
        item("fiber_twine", "Twine", "Ficelle");
        item("bark_strip", "Bark Strip", "Bande d'écorce");
        item("resin", "Resin", "Résine");
        item("pitch_glue", "Pitch Glue", "Colle de résine");
        item("fish_glue", "Fish Glue", "Colle de poisson");
        item("bone_shard", "Bone Shard", "Éclat d'os");
        item("bone_needle", "Bone Needle", "Aiguille en os");
        item("sinew", "Sinew", "Tendon");
        item("rawhide", "Rawhide", "Peau brute");
        item("cured_hide", "Cured Hide", "Peau tannée");
        item("leather_strap", "Leather Strap", "Lanière de cuir");
        item("wooden_handle", "Wooden Handle", "Manche en bois");

        // Crude tools are ordinary item keys. Their names are fixed text here and are not built
        // from a material name.
        item("flint_knife", "Flint Knife", "Couteau en silex");
        item("crude_axe", "Crude Axe", "Hache rudimentaire");
        item("crude_pickaxe", "Crude Pickaxe", "Pioche rudimentaire");
        item("crude_shovel", "Crude Shovel", "Pelle rudimentaire");
        item("digging_stick", "Digging Stick", "Bâton à fouir");
        item("crude_spear", "Crude Spear", "Épieu");
        item("crude_bow", "Crude Bow", "Arc primitif");

        // Unfired and fired forms of a pot or jug are separate ids and so get separate keys.
        // Renaming one leaves the other untouched.
        item("unfired_clay_pot", "Unfired Clay Pot", "Pot d'argile crue");
        item("unfired_clay_jug", "Unfired Clay Jug", "Cruche d'argile crue");
        item("clay_pot", "Clay Pot", "Pot d'argile");
        item("clay_jug", "Clay Jug", "Cruche d'argile");
        // Tooltip keys do not fit the block or item prefix, so the full key is written out. The
        // "brutally_realistic" segment has to be typed correctly each time, because no helper adds
        // it.
        LangKeys.add("tooltip.brutally_realistic.unfired_clay",
                "Fire it in a pit kiln: dig a one-block hole, drop it in, cover with straw and logs, light.",
                "À cuire en fosse : creusez un trou d'un bloc, déposez-le dedans, couvrez de paille et de bûches, allumez.");
        LangKeys.add("tooltip.brutally_realistic.clay_pot",
                "Fired clay pot. Scoop embers from a campfire with it.",
                "Pot d'argile cuite. Sert à prélever des braises sur un feu de camp.");
        // The counts (4 items, 4 straw, 4 logs) are literal text, not placeholders. A caller
        // cannot change them, and they have to be edited by hand in both languages.
        LangKeys.add("message.brutally_realistic.pit_kiln.started",
                "Pit kiln started: add up to 4 items, then 4 straw and 4 logs.",
                "Fosse commencée : ajoutez jusqu'à 4 objets, puis 4 pailles et 4 bûches.");

        // adv makes two keys from one path: "tech/potter" gives
        // "advancement.brutally_realistic.tech.potter.title" and
        // "advancement.brutally_realistic.tech.potter.description".
        adv("tech/potter", "Potter", "Potier", "Fire a clay pot in a pit kiln.", "Cuisez un pot d'argile dans une fosse.");

        // There is no entity helper, so the entity key is spelled out in full.
        LangKeys.add("entity.brutally_realistic.thrown_spear", "Thrown Spear", "Épieu lancé");

        LangKeys.add("container.brutally_realistic.knapping", "Knapping", "Taille du silex");
        // In "%s%%" the doubled percent prints a literal percent sign after the argument. A value
        // of 85 gives "Sharpness: 85%" and "Tranchant : 85 %". A single % would instead be read as
        // the start of another format specifier.
        LangKeys.add("tooltip.brutally_realistic.sharpness", "Sharpness: %s%%", "Tranchant : %s %%");
        // Strings split with + across lines are joined into one constant. The trailing space
        // inside "several " and "plusieurs " keeps the words apart where the pieces meet.
        LangKeys.add("tooltip.brutally_realistic.knapping.select",
                "Choose a shape, then chip from the edge inwards: a flake takes several blows (left click), "
                        + "a large flake (right click) is quicker but cracks its neighbours.",
                "Choisissez une forme, puis taillez du bord vers l'intérieur : un éclat demande plusieurs "
                        + "coups (clic gauche), un gros éclat (clic droit) va plus vite mais fêle ses voisins.");
        LangKeys.add("tooltip.brutally_realistic.knapping.not_edge",
                "Flakes only come off the edge: clear a neighbour first.",
                "Un éclat ne se détache que du bord : dégagez d'abord une voisine.");
        // Knapping status messages take no arguments, so callers pass only the key.
        LangKeys.add("message.brutally_realistic.knapping.slipped",
                "The hammerstone slipped: the shape is cracked!",
                "Le percuteur a dérapé : la forme est fêlée !");
        // This text matches the anvil's winded message later on, but the two are separate keys:
        // editing one changes nothing for the other.
        LangKeys.add("message.brutally_realistic.knapping.winded",
                "Too tired to strike",
                "Trop essoufflé pour frapper");

        // The empty-slot hints below name the accepted inputs in plain text. If the accepted
        // materials change, these strings need editing in both languages.
        LangKeys.add("tooltip.brutally_realistic.knapping.no_input",
                "Place flint, cobblestone or clay here.",
                "Posez du silex, de la pierre ou de l'argile ici.");
        LangKeys.add("tooltip.brutally_realistic.knapping.no_percussor",
                "Place a hammerstone or cobblestone here.",
                "Posez un percuteur ou une pierre ici.");
        LangKeys.add("tooltip.brutally_realistic.knapping.grid_empty",
                "Put a material and a hammerstone in the slots on the left, then choose a shape.",
                "Posez une matière et un percuteur dans les cases de gauche, puis choisissez une forme.");
        LangKeys.add("tooltip.brutally_realistic.knapping.done",
                "Done! Take the result.", "Réussi ! Prenez le résultat.");
        LangKeys.add("tooltip.brutally_realistic.knapping.broken",
                "The flint broke.", "Le silex a cassé.");
        LangKeys.add("tooltip.brutally_realistic.carvable",
                "Hold in off hand and use a knife to carve.",
                "Tenir en main secondaire et utiliser un couteau pour façonner.");
        // Subtitle keys group sounds by a second segment (tech here, forge later) inside the key
        // itself. None of them take arguments.
        LangKeys.add("subtitles.brutally_realistic.tech.flint_strike", "Flint chipped", "Silex taillé");
        LangKeys.add("subtitles.brutally_realistic.tech.flint_crack", "Flint breaks", "Silex qui casse");
        LangKeys.add("subtitles.brutally_realistic.tech.carve", "Carving", "Façonnage");
        LangKeys.add("subtitles.brutally_realistic.tech.sharpen", "Sharpening", "Affûtage");
        LangKeys.add("subtitles.brutally_realistic.tech.hide_scrape", "Hide scraped", "Peau grattée");
        LangKeys.add("subtitles.brutally_realistic.tech.hide_stretch", "Hide stretched", "Peau tendue");
        LangKeys.add("subtitles.brutally_realistic.tech.spear_throw", "Spear thrown", "Épieu lancé");

        // Each adv call adds a title key and a description key under
        // "advancement.brutally_realistic.tech.<name>". Here that is tech.first_flake through
        // tech.spear_thrower.
        adv("tech/first_flake", "First Flake", "Premier éclat",
                "Chip a flint on a knapping stone.", "Taillez un silex sur une pierre de taille.");
        adv("tech/hafted", "Hafted", "Emmanché",
                "Bind a flint head to a wooden handle.", "Liez une tête de silex à un manche en bois.");
        adv("tech/glued", "Well Glued", "Bien collé",
                "Reinforce a tool with resin or fish glue.", "Renforcez un outil avec de la colle de résine ou de poisson.");
        adv("tech/tanner", "Tanner", "Tanneur",
                "Scrape, tan and cure a rawhide on a tanning rack.", "Grattez, tannez et faites sécher une peau brute sur un cadre.");
        adv("tech/keen_edge", "Keen Edge", "Fil rasoir",
                "Sharpen an edged tool back to 100%.", "Affûtez un outil à fil jusqu'à 100 %.");
        adv("tech/spear_thrower", "Spear Thrower", "Lanceur d'épieu",
                "Throw a crude spear.", "Lancez un épieu.");

        // The metal and iron groups are private and reached only from here. Their keys exist only
        // once init has run, and they are added after the stone-age entries above.
        initMetals();
        initIron();
    }

    /**
     * Adds the metalworking entries: charcoal pile, forge hearth, crucible, casting table and
     * molds, tin and bronze items, anvil forging screens, heat bands, ore purity, quality grades
     * and metal names, then their advancements.
     */
    private static void initMetals() {
        block("charcoal_pile", "Charcoal Pile", "Meule à charbon");
        block("forge_hearth", "Forge Hearth", "Foyer de forge");
        block("bellows", "Bellows", "Soufflet");
        block("clay_crucible", "Crucible", "Creuset");
        block("casting_table", "Casting Table", "Table de coulée");
        block("quenching_trough", "Quenching Trough", "Bac de trempe");
        block("stone_anvil", "Stone Anvil", "Enclume de pierre");
        // Ore and storage blocks use the same block prefix as the workstations.
        block("tin_ore", "Tin Ore", "Minerai d'étain");
        block("deepslate_tin_ore", "Deepslate Tin Ore", "Minerai d'étain d'ardoise");
        block("raw_tin_block", "Block of Raw Tin", "Bloc d'étain brut");
        block("tin_block", "Block of Tin", "Bloc d'étain");
        block("bronze_block", "Block of Bronze", "Bloc de bronze");

        // Tin, bronze and by-product items are ordinary item keys.
        item("raw_tin", "Raw Tin", "Étain brut");
        item("tin_ingot", "Tin Ingot", "Lingot d'étain");
        item("tin_nugget", "Tin Nugget", "Pépite d'étain");
        item("bronze_ingot", "Bronze Ingot", "Lingot de bronze");
        item("bronze_nugget", "Bronze Nugget", "Pépite de bronze");
        item("slag", "Slag", "Scorie");
        item("glass_batch", "Glass Batch", "Fritte de verre");
        item("work_piece", "Work Piece", "Pièce en cours");
        item("unfired_crucible", "Unfired Crucible", "Creuset cru");

        // Each row holds {id suffix, English name, French name}. The loop below builds three keys
        // from every row.
        String[][] shapes = {
                {"ingot", "Ingot", "lingot"}, {"axe", "Axe", "hache"}, {"pickaxe", "Pickaxe", "pioche"},
                {"sword", "Sword", "épée"}, {"hammer", "Hammer", "marteau"}, {"knife", "Knife", "couteau"},
                {"hoe", "Hoe", "houe"}, {"shovel", "Shovel", "pelle"}, {"spearhead", "Spearhead", "pointe de lance"},
                {"chisel", "Chisel", "ciseau"}
        };
        // For {"ingot", "Ingot", "lingot"} the loop adds
        // "item.brutally_realistic.unfired_clay_mold_ingot" as "Unfired Clay Mold (Ingot)" /
        // "Moule d'argile cru (lingot)", "item.brutally_realistic.clay_mold_ingot" as "Clay Mold
        // (Ingot)" / "Moule d'argile (lingot)", and "mold_shape.brutally_realistic.ingot" as
        // "ingot" / "lingot". The table's 10 rows give 30 keys, and a new shape needs only a new
        // row.
        for (String[] s : shapes) {
            item("unfired_clay_mold_" + s[0], "Unfired Clay Mold (" + s[1] + ")", "Moule d'argile cru (" + s[2] + ")");
            item("clay_mold_" + s[0], "Clay Mold (" + s[1] + ")", "Moule d'argile (" + s[2] + ")");
            // Locale.ROOT lower-cases the English name the same way on every machine. Under a
            // Turkish default locale, "Pickaxe" would otherwise get a dotless ı. The French column
            // is already lower-case and is used unchanged.
            LangKeys.add("mold_shape.brutally_realistic." + s[0], s[1].toLowerCase(Locale.ROOT), s[2]);
        }
        // Part and finished-tool names are listed one by one rather than generated from a table.
        // Each name must therefore be spelled out in both languages.
        item("copper_axe_head", "Copper Axe Head", "Tête de hache en cuivre");
        item("copper_pickaxe_head", "Copper Pickaxe Head", "Tête de pioche en cuivre");
        item("copper_sword_blade", "Copper Sword Blade", "Lame d'épée en cuivre");
        item("copper_hoe_head", "Copper Hoe Head", "Tête de houe en cuivre");
        item("copper_shovel_head", "Copper Shovel Head", "Tête de pelle en cuivre");
        item("copper_knife_blade", "Copper Knife Blade", "Lame de couteau en cuivre");
        item("bronze_axe_head", "Bronze Axe Head", "Tête de hache en bronze");
        item("bronze_pickaxe_head", "Bronze Pickaxe Head", "Tête de pioche en bronze");
        item("bronze_sword_blade", "Bronze Sword Blade", "Lame d'épée en bronze");
        item("bronze_hammer_head", "Bronze Hammer Head", "Tête de marteau en bronze");
        item("bronze_knife_blade", "Bronze Knife Blade", "Lame de couteau en bronze");
        item("bronze_hoe_head", "Bronze Hoe Head", "Tête de houe en bronze");
        item("bronze_shovel_head", "Bronze Shovel Head", "Tête de pelle en bronze");
        item("bronze_spearhead", "Bronze Spearhead", "Pointe de lance en bronze");
        item("bronze_chisel_head", "Bronze Chisel Head", "Fer de ciseau en bronze");
        item("bronze_axe", "Bronze Axe", "Hache en bronze");
        item("bronze_pickaxe", "Bronze Pickaxe", "Pioche en bronze");
        item("bronze_shovel", "Bronze Shovel", "Pelle en bronze");
        item("bronze_hoe", "Bronze Hoe", "Houe en bronze");
        item("bronze_sword", "Bronze Sword", "Épée en bronze");
        item("bronze_knife", "Bronze Knife", "Couteau en bronze");
        item("copper_knife", "Copper Knife", "Couteau en cuivre");
        item("bronze_spear", "Bronze Spear", "Lance en bronze");
        item("bronze_hammer", "Bronze Hammer", "Marteau en bronze");
        item("bronze_tongs", "Bronze Tongs", "Pinces en bronze");
        item("bronze_chisel", "Bronze Chisel", "Ciseau en bronze");

        // The heat pattern "%s (%s)" has no words of its own, so both languages share it. All the
        // wording comes from the two arguments, in that order.
        LangKeys.add("tooltip.brutally_realistic.heat",
                "%s (%s)", "%s (%s)");
        // Quality also takes two bare arguments after the label; the words for the grades are the
        // quality.* keys further down.
        LangKeys.add("tooltip.brutally_realistic.quality",
                "Quality: %s %s", "Qualité : %s %s");
        LangKeys.add("tooltip.brutally_realistic.crucible.empty",
                "Empty crucible", "Creuset vide");
        // Three arguments with a literal percent between them: ("Tin", 10, 25) gives "Tin: 10 %
        // (25 mB)" and "Tin : 10 % (25 mB)".
        LangKeys.add("tooltip.brutally_realistic.crucible.metal",
                "%s: %s %% (%s mB)", "%s : %s %% (%s mB)");
        LangKeys.add("tooltip.brutally_realistic.mold.empty",
                "Empty mold: %s", "Moule vide : %s");
        LangKeys.add("tooltip.brutally_realistic.mold.filled",
                "Cast %s (%s mB)", "%s coulé (%s mB)");
        // Progress takes three arguments in this order: current progress, target, strike count.
        // Both languages keep that order.
        LangKeys.add("tooltip.brutally_realistic.work_piece.progress",
                "Progress %s / target %s, %s strikes", "Progrès %s / cible %s, %s coups");
        LangKeys.add("tooltip.brutally_realistic.work_piece.steps",
                "Last strikes: %s", "Derniers gestes : %s");
        LangKeys.add("tooltip.brutally_realistic.work_piece.cracks",
                "Cracks: %s", "Fissures : %s");
        LangKeys.add("tooltip.brutally_realistic.unfired_crucible",
                "Fire it in a pit kiln.", "À cuire dans une fosse.");

        // The charcoal pile messages take at most one argument: remaining shovelfuls or remaining
        // minutes.
        LangKeys.add("message.brutally_realistic.charcoal.cover",
                "Cover with dirt: %s shovelfuls left", "Couvrez de terre : %s pelletées restantes");
        LangKeys.add("message.brutally_realistic.charcoal.light",
                "Light the pile at its vent", "Allumez la meule par l'évent");
        LangKeys.add("message.brutally_realistic.charcoal.burning",
                "Burning: about %s minutes left", "En combustion : environ %s minutes restantes");

        // The hearth status takes three arguments: temperature, fuel count and item count. The
        // "/4" is literal text, so a different fuel capacity would not show here.
        LangKeys.add("message.brutally_realistic.hearth.status",
                "Hearth %s °C, fuel %s/4, %s item(s)", "Foyer %s °C, combustible %s/4, %s objet(s)");
        LangKeys.add("message.brutally_realistic.crucible.full",
                "The crucible is full", "Le creuset est plein");
        LangKeys.add("message.brutally_realistic.crucible.too_hot",
                "Too hot to lift bare-handed: use tongs", "Trop chaud pour le prendre à main nue : utilisez des pinces");
        LangKeys.add("message.brutally_realistic.crucible.empty",
                "Empty crucible, %s °C", "Creuset vide, %s °C");
        LangKeys.add("message.brutally_realistic.crucible.melting",
                "%s mB still solid, %s °C", "%s mB encore solides, %s °C");
        // The crucible status takes four arguments. The bare words "molten" and "solid" that
        // follow have no placeholders, so they can be passed into other messages as arguments.
        LangKeys.add("message.brutally_realistic.crucible.status",
                "%s — %s mB, %s °C, %s", "%s — %s mB, %s °C, %s");
        LangKeys.add("message.brutally_realistic.crucible.molten",
                "molten", "fondu");
        LangKeys.add("message.brutally_realistic.crucible.solid",
                "solid", "solide");
        // The casting failure messages take no arguments. Each refusal a caller can report has its
        // own key.
        LangKeys.add("message.brutally_realistic.casting.empty",
                "The crucible is empty", "Le creuset est vide");
        LangKeys.add("message.brutally_realistic.casting.too_cold",
                "The metal is not molten", "Le métal n'est pas fondu");
        LangKeys.add("message.brutally_realistic.casting.invalid_alloy",
                "This mixture cannot be cast", "Ce mélange ne se coule pas");
        LangKeys.add("message.brutally_realistic.casting.no_mold",
                "No compatible empty mold", "Aucun moule vide compatible");
        LangKeys.add("message.brutally_realistic.casting.still_hot",
                "Still too hot to unmold", "Encore trop chaud pour démouler");

        // Takes one argument: the number of ingots required.
        LangKeys.add("message.brutally_realistic.anvil.not_enough",
                "Needs %s ingots", "Il faut %s lingots");
        LangKeys.add("message.brutally_realistic.anvil.need_extra",
                "Place the extra ingredient in the side slot", "Placez l'ingrédient supplémentaire dans la case latérale");
        LangKeys.add("message.brutally_realistic.anvil.winded",
                "Too tired to strike", "Trop essoufflé pour frapper");
        LangKeys.add("message.brutally_realistic.anvil.burned",
                "The piece burned!", "La pièce a brûlé !");
        // The "/3" after the argument is literal, so (2) prints "Too cold: crack 2/3". The limit
        // of three is not a parameter of this message.
        LangKeys.add("message.brutally_realistic.anvil.too_cold",
                "Too cold: crack %s/3", "Trop froid : fissure %s/3");
        LangKeys.add("message.brutally_realistic.anvil.cracked",
                "The piece shattered", "La pièce s'est brisée");
        LangKeys.add("message.brutally_realistic.anvil.ruined",
                "The piece is ruined", "La pièce est fichue");
        LangKeys.add("message.brutally_realistic.anvil.done",
                "Forged: %s", "Forgé : %s");
        // The argument is the temperature, printed before a literal "°C".
        LangKeys.add("message.brutally_realistic.hot_item",
                "Ouch! %s °C: the item slips from your hand", "Aïe ! %s °C : l'objet vous échappe des mains");

        // Each row holds {id, English, French}. Ids use underscores, while the shown text uses
        // spaces or hyphens: "very_hot" becomes "very hot" / "très chaud", and "yellow_white"
        // becomes "yellow-white". The 11 rows give 11 heat.brutally_realistic.* keys.
        String[][] bands = {
                {"cold", "cold", "froid"}, {"warm", "warm", "tiède"}, {"hot", "hot", "chaud"},
                {"very_hot", "very hot", "très chaud"}, {"dark_red", "dark red", "rouge sombre"},
                {"red", "red", "rouge"}, {"bright_red", "bright red", "rouge vif"},
                {"orange", "orange", "orange"}, {"yellow", "yellow", "jaune"},
                {"yellow_white", "yellow-white", "jaune-blanc"}, {"white", "white", "blanc"}
        };
        for (String[] b : bands) {
            LangKeys.add("heat.brutally_realistic." + b[0], b[1], b[2]);
        }

        // There are four purity labels, plus a tooltip that pairs a label with a percentage.
        // ("Rich ore", 75) prints "Rich ore · 75% metal yield".
        LangKeys.add("ore_purity.brutally_realistic.lean", "Lean ore", "Minerai pauvre");
        LangKeys.add("ore_purity.brutally_realistic.ordinary", "Ordinary ore", "Minerai courant");
        LangKeys.add("ore_purity.brutally_realistic.rich", "Rich ore", "Minerai riche");
        LangKeys.add("ore_purity.brutally_realistic.pure", "Pure ore", "Minerai pur");
        LangKeys.add("tooltip.brutally_realistic.ore_purity",
                "%s · %s%% metal yield", "%s · rendement en métal %s %%");

        // There are four quality grade names; they carry no placeholders.
        LangKeys.add("quality.brutally_realistic.poor", "Poor", "Médiocre");
        LangKeys.add("quality.brutally_realistic.common", "Common", "Ordinaire");
        LangKeys.add("quality.brutally_realistic.fine", "Fine", "Belle");
        LangKeys.add("quality.brutally_realistic.masterwork", "Masterwork", "Chef-d'œuvre");

        // Each row holds {id, English, French}. The loop adds one
        // forge_step.brutally_realistic.<id> key per row, 9 in all. "hit" is the catch-all label
        // "Any hit".
        String[][] steps = {
                {"hit_light", "Light hit", "Coup léger"}, {"hit_medium", "Medium hit", "Coup moyen"},
                {"hit_hard", "Hard hit", "Coup fort"}, {"draw", "Draw", "Étirer"},
                {"punch", "Punch", "Poinçonner"}, {"bend", "Bend", "Plier"},
                {"upset", "Upset", "Refouler"}, {"shrink", "Shrink", "Rétreindre"},
                {"hit", "Any hit", "Coup (quelconque)"}
        };
        for (String[] s : steps) {
            LangKeys.add("forge_step.brutally_realistic." + s[0], s[1], s[2]);
        }
        // The position phrases are plain text with no placeholders. Each describes where a step
        // falls among the last strikes.
        LangKeys.add("forge_order.brutally_realistic.any",
                "among the last three", "dans les trois derniers");
        LangKeys.add("forge_order.brutally_realistic.last",
                "last", "en dernier");
        LangKeys.add("forge_order.brutally_realistic.not_last",
                "before the last", "avant le dernier");
        LangKeys.add("forge_order.brutally_realistic.second_last",
                "second to last", "avant-dernier");
        LangKeys.add("forge_order.brutally_realistic.third_last",
                "third to last", "antépénultième");
        // Six metal names are added here. Steel gets its key under the same prefix in initIron.
        LangKeys.add("metal.brutally_realistic.copper", "Copper", "Cuivre");
        LangKeys.add("metal.brutally_realistic.tin", "Tin", "Étain");
        LangKeys.add("metal.brutally_realistic.bronze", "Bronze", "Bronze");
        LangKeys.add("metal.brutally_realistic.wrought_iron", "Wrought Iron", "Fer forgé");
        LangKeys.add("metal.brutally_realistic.gold", "Gold", "Or");
        LangKeys.add("metal.brutally_realistic.iron", "Iron", "Fer");

        // The anvil screen labels follow. Several use positional arguments so that callers pass
        // one fixed list.
        LangKeys.add("screen.brutally_realistic.anvil.stamina",
                "Stamina %s", "Endurance %s");
        // The indexes %1$s and %2$s tie each translation to arguments by position rather than by
        // order of appearance. (2, X) prints "2 hidden rule(s): shown from X level 3" in English
        // and "visibles dès le niveau 3 de X" in French.
        LangKeys.add("screen.brutally_realistic.anvil.hidden_rules",
                "%1$s hidden rule(s): shown from %2$s level 3",
                "%1$s règle(s) cachée(s) : visibles dès le niveau 3 de %2$s");
        LangKeys.add("screen.brutally_realistic.anvil.strikes",
                "Strikes %s (optimal %s), cracks %s", "Coups %s (optimum %s), fissures %s");
        LangKeys.add("screen.brutally_realistic.anvil.strikes_short",
                "Strikes %s/%s", "Coups %s/%s");
        LangKeys.add("screen.brutally_realistic.anvil.cracks",
                "Cracks %s", "Fissures %s");
        LangKeys.add("screen.brutally_realistic.anvil.rule",
                "%s %s", "%s %s");
        LangKeys.add("screen.brutally_realistic.anvil.history",
                "Last strikes, oldest first", "Derniers gestes, du plus ancien au plus récent");
        LangKeys.add("screen.brutally_realistic.anvil.rule.met",
                "Satisfied", "Respectée");
        LangKeys.add("screen.brutally_realistic.anvil.rule.unmet",
                "Not satisfied yet", "Pas encore respectée");
        LangKeys.add("screen.brutally_realistic.anvil.no_recipe",
                "No recipe for this item on this anvil", "Aucune recette pour cet objet sur cette enclume");
        LangKeys.add("screen.brutally_realistic.anvil.place_ingots",
                "Place hot ingots and a hammer", "Posez des lingots chauds et un marteau");
        LangKeys.add("screen.brutally_realistic.anvil.choose",
                "Choose a piece to forge", "Choisissez une pièce à forger");
        LangKeys.add("screen.brutally_realistic.anvil.step", "%s (%s)", "%s (%s)");
        // The recipe line takes name, ingot count and strike estimate as arguments 1 to 3.
        LangKeys.add("screen.brutally_realistic.anvil.recipe",
                "%1$s — %2$s ingot(s), about %3$s strikes", "%1$s — %2$s lingot(s), environ %3$s coups");
        // The repair line prints "1 ingot" literally and skips %2$s while still reading %3$s. It
        // can therefore take the same three-argument list as the recipe line, and the ingot count
        // is simply not shown.
        LangKeys.add("screen.brutally_realistic.anvil.recipe_repair",
                "Repair %1$s — 1 ingot, about %3$s strikes", "Réparer %1$s — 1 lingot, environ %3$s coups");
        // Takes three arguments: the piece's temperature, then the lower and upper ends of the
        // forge window.
        LangKeys.add("screen.brutally_realistic.anvil.thermometer",
                "Piece %s — forge window %s–%s", "Pièce %s — fenêtre de forge %s–%s");
        LangKeys.add("screen.brutally_realistic.anvil.thermometer.empty",
                "Temperature of the piece on the anvil", "Température de la pièce posée sur l'enclume");
        LangKeys.add("screen.brutally_realistic.anvil.thermometer.piece",
                "Piece %s", "Pièce %s");
        LangKeys.add("screen.brutally_realistic.anvil.done",
                "Done! Take the piece", "Terminé ! Prenez la pièce");
        LangKeys.add("screen.brutally_realistic.anvil.destroyed",
                "The piece was lost: slag", "La pièce est perdue : scorie");
        // Only %2$s, the ± tolerance, appears. Because the index counts from the start of the
        // argument list, a caller still has to pass a first argument.
        LangKeys.add("screen.brutally_realistic.anvil.forging",
                "Bring the green pointer onto the red target (±%2$s) while satisfying the rules",
                "Amenez le pointeur vert sur la cible rouge (±%2$s) en respectant les règles");
        LangKeys.add("screen.brutally_realistic.anvil.idle",
                "Place ingots, then choose a recipe", "Posez des lingots puis choisissez une recette");
        LangKeys.add("screen.brutally_realistic.anvil.no_hammer",
                "Place a hammer", "Posez un marteau");
        LangKeys.add("screen.brutally_realistic.anvil.hint.ingots",
                "Place hot ingots", "Posez des lingots chauds");
        LangKeys.add("screen.brutally_realistic.anvil.hint.no_recipe",
                "No recipe here", "Aucune recette ici");
        LangKeys.add("screen.brutally_realistic.anvil.hint.choose",
                "Choose a piece", "Choisissez une pièce");
        // This label describes the extra slot; the text lists flux or extra material in both
        // languages.
        LangKeys.add("screen.brutally_realistic.anvil.slot.extra",
                "Flux or extra material, needed by some recipes",
                "Fondant ou matière d'appoint, exigés par certaines recettes");

        // Forge sounds use the forge segment; the remaining metalworking sounds stay under tech.
        LangKeys.add("subtitles.brutally_realistic.forge.hammer_hit", "Hammer strikes", "Coup de marteau");
        LangKeys.add("subtitles.brutally_realistic.forge.bellows", "Bellows blow", "Souffle du soufflet");
        LangKeys.add("subtitles.brutally_realistic.forge.pour", "Metal pours", "Métal versé");
        LangKeys.add("subtitles.brutally_realistic.forge.quench", "Metal hisses", "Sifflement de la trempe");
        LangKeys.add("subtitles.brutally_realistic.tech.mold_break", "Mold breaks", "Moule brisé");
        LangKeys.add("subtitles.brutally_realistic.tech.charcoal_crackle", "Charcoal pile crackles", "Crépitement de la meule");
        LangKeys.add("subtitles.brutally_realistic.tech.chisel", "Chisel taps", "Coups de ciseau");

        // Same adv pattern: for example, "tech/charcoal_burner" becomes
        // advancement.brutally_realistic.tech.charcoal_burner.title and .description.
        adv("tech/charcoal_burner", "Charcoal Burner", "Charbonnier",
                "Harvest charcoal from a charcoal pile", "Récoltez le charbon d'une meule");
        adv("tech/first_melt", "First Pour", "Première coulée",
                "Pour molten metal into a mold", "Versez du métal fondu dans un moule");
        adv("tech/copper_age", "Copper Age", "Âge du cuivre",
                "Unmold a cast copper tool head", "Démoulez une tête d'outil en cuivre");
        adv("tech/prospector", "Prospector", "Prospecteur",
                "Find raw tin", "Trouvez de l'étain brut");
        adv("tech/bronze_age", "Bronze Age", "Âge du bronze",
                "Cast bronze with a correct alloy (8–12 % tin)", "Coulez un bronze bien allié (8–12 % d'étain)");
        adv("tech/bad_alloy", "Brittle", "Cassant",
                "Cast a poor bronze", "Coulez un bronze médiocre");
        adv("tech/forged", "First Forging", "Première forge",
                "Forge a piece on the stone anvil", "Forgez une pièce sur l'enclume de pierre");
        adv("tech/masterwork", "Masterwork", "Chef-d'œuvre",
                "Forge a masterwork piece", "Forgez une pièce de qualité chef-d'œuvre");
        adv("tech/burnt_fingers", "Burnt Fingers", "Doigts brûlés",
                "Hold a burning-hot item without tongs", "Tenez un objet brûlant sans pinces");
        adv("tech/keen_edge", "Keen Edge", "Fil rasoir",
                "Sharpen a tool back to 100 %", "Affûtez un outil à 100 %");
    }

    /**
     * Adds the iron-age entries: bloomery and higher anvils, iron parts and tools, then the
     * potter's wheel, blowpipe, mills and the cementation route to steel, ending with their
     * advancements.
     */
    private static void initIron() {
        block("bloomery", "Bloomery", "Bas fourneau");
        block("bloomery_chimney", "Bloomery Chimney", "Cheminée de bas fourneau");
        block("bronze_anvil", "Bronze Anvil", "Enclume de bronze");
        block("iron_anvil", "Iron Anvil", "Enclume de fer");

        // Iron items follow the same naming as the bronze set, each through the item helper.
        item("iron_bloom", "Iron Bloom", "Loupe de fer");
        item("wrought_iron_ingot", "Wrought Iron Ingot", "Lingot de fer forgé");
        item("iron_pickaxe_head", "Iron Pickaxe Head", "Tête de pioche en fer");
        item("iron_axe_head", "Iron Axe Head", "Tête de hache en fer");
        item("iron_sword_blade", "Iron Sword Blade", "Lame d'épée en fer");
        item("iron_knife_blade", "Iron Knife Blade", "Lame de couteau en fer");
        item("iron_hammer_head", "Iron Hammer Head", "Tête de marteau en fer");
        item("iron_shovel_head", "Iron Shovel Head", "Tête de pelle en fer");
        item("iron_hoe_head", "Iron Hoe Head", "Tête de houe en fer");
        item("iron_spearhead", "Iron Spearhead", "Pointe de lance en fer");
        item("iron_chisel_head", "Iron Chisel Head", "Fer de ciseau en fer");
        item("iron_knife", "Iron Knife", "Couteau en fer");
        item("iron_hammer", "Iron Hammer", "Marteau en fer");
        item("iron_tongs", "Iron Tongs", "Pinces en fer");
        item("iron_chisel", "Iron Chisel", "Ciseau en fer");

        // Takes four arguments in order: ore, fuel, chimneys, resulting blooms. The arrow is
        // literal text.
        LangKeys.add("message.brutally_realistic.bloomery.loaded",
                "Charge: %s ore, %s fuel, %s chimney(s) → %s bloom(s)",
                "Charge : %s minerai, %s combustible, %s cheminée(s) → %s loupe(s)");
        // Only %5$s (minutes) and %6$s (°C) are printed, so the caller must supply at least six
        // arguments. The first four are ignored by this text, which lets it share one argument
        // list with the loaded message. The "30 s" is literal.
        LangKeys.add("message.brutally_realistic.bloomery.burning",
                "Burning: about %5$s minutes left, %6$s °C (pump the bellows every 30 s)",
                "En combustion : environ %5$s minutes restantes, %6$s °C (pompez le soufflet toutes les 30 s)");
        LangKeys.add("message.brutally_realistic.bloomery.done",
                "Done: break the mouth open with a hammer",
                "Terminé : cassez la bouche au marteau");
        // "+5 %" is literal text, not an argument.
        LangKeys.add("tooltip.brutally_realistic.quenched",
                "Quenched (+5 % durability)", "Trempé (+5 % de durabilité)");

        // These keys are written out in full, yet they have the same form that block() or item()
        // would build. block("potter_wheel", ...) would give the identical key.
        LangKeys.add("block.brutally_realistic.potter_wheel", "Potter's Wheel", "Tour de potier");
        LangKeys.add("item.brutally_realistic.blowpipe", "Blowpipe", "Canne de souffleur");
        // The form names carry no placeholders and are bare lower-case phrases.
        LangKeys.add("form.brutally_realistic.potter_wheel.pot", "clay pot", "pot d'argile");
        LangKeys.add("form.brutally_realistic.potter_wheel.jug", "clay jug", "cruche d'argile");
        LangKeys.add("form.brutally_realistic.potter_wheel.crock", "fermentation crock", "jarre de fermentation");
        LangKeys.add("form.brutally_realistic.potter_wheel.cementation_box", "cementation box", "caisse de cémentation");
        // The argument order differs between these two: form reads (form, clay count), but
        // need_clay reads (clay count, form). Callers have to pass them in matching order for each
        // key.
        LangKeys.add("message.brutally_realistic.potter_wheel.form",
                "Wheel set for a %s (%s clay)", "Tour réglé pour : %s (%s argiles)");
        LangKeys.add("message.brutally_realistic.potter_wheel.need_clay",
                "You need %s clay for a %s", "Il faut %s argiles pour : %s");
        LangKeys.add("message.brutally_realistic.potter_wheel.thrown",
                "Thrown on the wheel: %s", "Tourné : %s");
        LangKeys.add("message.brutally_realistic.blowpipe.no_glass",
                "Hold a glass block in your other hand", "Tenez un bloc de verre dans l'autre main");
        LangKeys.add("message.brutally_realistic.blowpipe.too_cold",
                "The hearth must reach %s °C to work glass", "Le foyer doit atteindre %s °C pour travailler le verre");
        // The tooltip numbers (1000 °C, 3 bottles, 4 panes) are literal in both languages.
        LangKeys.add("tooltip.brutally_realistic.potter_wheel",
                "Empty hand: choose the form. With clay: throw it. Thrown pieces never crack in the kiln",
                "Main vide : choisir la forme. Avec de l'argile : la tourner. Une pièce tournée ne se fêle jamais à la cuisson");
        LangKeys.add("tooltip.brutally_realistic.blowpipe",
                "On a forge hearth at 1000 °C, glass in the other hand: 3 bottles (sneaking: 4 panes)",
                "Sur un foyer de forge à 1000 °C, du verre dans l'autre main : 3 bouteilles (accroupi : 4 vitres)");
        LangKeys.add("tooltip.brutally_realistic.thrown",
                "Thrown on the wheel: will not crack", "Tourné au tour : ne se fêlera pas");
        LangKeys.add("tooltip.brutally_realistic.loom_mill",
                "Driven by a mill, it weaves three times faster", "Entraîné par un moulin, il tisse trois fois plus vite");

        // water_wheel and water_wheel_part both display "Water Wheel". They are distinct keys, so
        // each must be renamed separately.
        LangKeys.add("block.brutally_realistic.water_wheel", "Water Wheel", "Roue à aubes");
        LangKeys.add("block.brutally_realistic.windmill", "Windmill Bearing", "Moyeu de moulin à vent");
        LangKeys.add("message.brutally_realistic.carving.choice",
                "Your knife will carve: %s", "Le couteau taillera : %s");
        LangKeys.add("screen.brutally_realistic.weaving.switch",
                "Weave something else", "Tisser autre chose");
        LangKeys.add("message.brutally_realistic.carving.only",
                "This can only become: %s", "Ceci ne peut devenir que : %s");
        LangKeys.add("message.brutally_realistic.carving.current",
                "Carving: %s · sneak and right-click to choose another piece",
                "Façonnage : %s · accroupi et clic droit pour choisir une autre pièce");
        LangKeys.add("block.brutally_realistic.windmill_sail", "Windmill Sail", "Aile de moulin");
        LangKeys.add("block.brutally_realistic.gearbox", "Gearbox", "Boîte d'engrenages");
        LangKeys.add("block.brutally_realistic.water_wheel_part", "Water Wheel", "Roue à aubes");
        LangKeys.add("block.brutally_realistic.mill_part", "Mill Part", "Pièce de moulin");
        LangKeys.add("tooltip.brutally_realistic.windmill_sail",
                "Build them in front of a windmill bearing, all in one plane, then right-click the bearing",
                "À bâtir devant un moyeu de moulin à vent, toutes dans un même plan, puis clic droit sur le moyeu");
        LangKeys.add("tooltip.brutally_realistic.gearbox",
                "Passes power to its six sides: turn a corner, or go down a tower",
                "Renvoie la force sur ses six faces : pour tourner l'angle ou descendre dans une tour");
        LangKeys.add("message.brutally_realistic.water_wheel.no_room",
                "The wheel needs a free 3×3 space around its hub (air or water)",
                "La roue a besoin d'un carré de 3×3 libre autour de son moyeu (air ou eau)");
        LangKeys.add("message.brutally_realistic.windmill.no_sails",
                "No sails in front of the bearing: build windmill sails in the plane just in front of it",
                "Pas d'ailes devant le moyeu : bâtissez des ailes de moulin dans le plan juste devant lui");
        // (5, 8) prints "5 sails assembled: it takes at least 8 to turn". The minimum comes in as
        // an argument here.
        LangKeys.add("message.brutally_realistic.windmill.too_few",
                "%s sails assembled: it takes at least %s to turn",
                "%s ailes assemblées : il en faut au moins %s pour tourner");
        LangKeys.add("message.brutally_realistic.windmill.obstructed",
                "%s sails, but something blocks their sweep (ground, tree, wall)",
                "%s ailes, mais quelque chose gêne leur course (sol, arbre, mur)");
        // Takes three arguments: sail count, wind speed and power. The power is followed by a
        // literal percent sign.
        LangKeys.add("message.brutally_realistic.windmill.status",
                "%s sails · wind %s m/s · power %s %%",
                "%s ailes · vent %s m/s · force %s %%");
        LangKeys.add("message.brutally_realistic.windmill.disassembled",
                "%s sails taken down", "%s ailes démontées");
        LangKeys.add("block.brutally_realistic.axle", "Axle", "Arbre de transmission");
        LangKeys.add("block.brutally_realistic.millstone", "Millstone", "Meule à grain");
        LangKeys.add("block.brutally_realistic.sawmill", "Sawmill", "Scierie");
        // Takes four arguments: machine name, power, input count and output count.
        LangKeys.add("overlay.brutally_realistic.mill_machine",
                "%s: power %s %% · %s in, %s out",
                "%s : force %s %% · %s à traiter, %s prêts");
        LangKeys.add("tooltip.brutally_realistic.water_wheel",
                "A 3×3 wheel: its bottom in moving water (flowing water or a river current) drives machines",
                "Une roue de 3×3 : le bas dans l'eau qui coule (écoulement ou courant de rivière), elle entraîne les machines");
        // The 8 sails, 3 m/s and 12 m/s thresholds are literal text. This differs from
        // windmill.too_few, which takes its minimum as an argument.
        LangKeys.add("tooltip.brutally_realistic.windmill",
                "Build sails in front, right-click to assemble (8+). Turns from 3 m/s, full power at 12 m/s, stops in storms",
                "Bâtissez des ailes devant, clic droit pour les assembler (8 et plus). Tourne dès 3 m/s, pleine force à 12 m/s, s'arrête par tempête");
        LangKeys.add("tooltip.brutally_realistic.axle",
                "Carries a mill's power from end to end (32 axles and gearboxes at most)",
                "Porte la force d'un moulin d'un bout à l'autre (32 arbres et engrenages au plus)");
        LangKeys.add("tooltip.brutally_realistic.millstone",
                "Driven by a mill: wheat into flour, bones into bone meal, cane into sugar",
                "Entraînée par un moulin : blé en farine, os en poudre d'os, canne en sucre");
        LangKeys.add("tooltip.brutally_realistic.sawmill",
                "Driven by a mill: one log into 6 planks",
                "Entraînée par un moulin : une bûche en 6 planches");
        LangKeys.add("tooltip.brutally_realistic.bellows_mill",
                "Next to an axle or a mill, it pumps by itself",
                "Relié à un arbre ou à un moulin, il pompe tout seul");
        // This is the title/description pair that adv("tech/miller", ...) would produce, written
        // out by hand.
        LangKeys.add("advancement.brutally_realistic.tech.miller.title",
                "The Mill Turns", "Le moulin tourne");
        LangKeys.add("advancement.brutally_realistic.tech.miller.description",
                "Get flour or planks from a machine driven by a mill",
                "Obtenir de la farine ou des planches d'une machine entraînée par un moulin");

        // Cementation and steel item names are given as full item keys.
        LangKeys.add("item.brutally_realistic.unfired_cementation_box",
                "Unfired Cementation Box", "Caisse de cémentation crue");
        LangKeys.add("item.brutally_realistic.cementation_box", "Cementation Box", "Caisse de cémentation");
        LangKeys.add("item.brutally_realistic.packed_cementation_box",
                "Packed Cementation Box", "Caisse de cémentation garnie");
        LangKeys.add("item.brutally_realistic.cemented_box", "Cemented Box", "Caisse cémentée");
        LangKeys.add("item.brutally_realistic.steel_ingot", "Steel Ingot", "Lingot d'acier");
        LangKeys.add("item.brutally_realistic.steel_pickaxe_head", "Steel Pickaxe Head", "Tête de pioche en acier");
        LangKeys.add("item.brutally_realistic.steel_axe_head", "Steel Axe Head", "Tête de hache en acier");
        LangKeys.add("item.brutally_realistic.steel_sword_blade", "Steel Sword Blade", "Lame d'épée en acier");
        LangKeys.add("item.brutally_realistic.steel_shovel_head", "Steel Shovel Head", "Tête de pelle en acier");
        LangKeys.add("item.brutally_realistic.steel_hoe_head", "Steel Hoe Head", "Tête de houe en acier");
        LangKeys.add("item.brutally_realistic.steel_knife_blade", "Steel Knife Blade", "Lame de couteau en acier");
        LangKeys.add("item.brutally_realistic.steel_pickaxe", "Steel Pickaxe", "Pioche en acier");
        LangKeys.add("item.brutally_realistic.steel_axe", "Steel Axe", "Hache en acier");
        LangKeys.add("item.brutally_realistic.steel_sword", "Steel Sword", "Épée en acier");
        LangKeys.add("item.brutally_realistic.steel_shovel", "Steel Shovel", "Pelle en acier");
        LangKeys.add("item.brutally_realistic.steel_hoe", "Steel Hoe", "Houe en acier");
        LangKeys.add("item.brutally_realistic.steel_knife", "Steel Knife", "Couteau en acier");
        LangKeys.add("metal.brutally_realistic.steel", "Steel", "Acier");
        // Takes one argument printed before a literal percent sign. The 900 °C figure is fixed
        // text.
        LangKeys.add("tooltip.brutally_realistic.cementation",
                "Cementation: %s %% (keep it above 900 °C in a forge hearth)",
                "Cémentation : %s %% (à garder au-dessus de 900 °C dans un foyer de forge)");
        // The pack recipe (2 ingots, 2 charcoal) and the -40 % figure below are literal in both
        // languages.
        LangKeys.add("tooltip.brutally_realistic.cementation_box_hint",
                "Pack it with 2 wrought iron ingots and 2 charcoal",
                "À garnir de 2 lingots de fer forgé et de 2 charbons");
        LangKeys.add("tooltip.brutally_realistic.cemented_box",
                "Right-click once cooled to break it open",
                "Clic droit, une fois refroidie, pour la briser");
        LangKeys.add("tooltip.brutally_realistic.steel_unquenched",
                "Not quenched: plunge it hot into a quenching trough, or the tool stays soft",
                "Pas trempée : plongez-la chaude dans un bac de trempe, sinon l'outil restera mou");
        LangKeys.add("tooltip.brutally_realistic.steel_soft",
                "Soft steel: never quenched (-40 % durability)",
                "Acier mou : jamais trempé (-40 % de durabilité)");
        LangKeys.add("message.brutally_realistic.cementation.too_hot",
                "Still too hot to open", "Encore trop chaude pour l'ouvrir");
        // The steel advancement keys use the same .title/.description form as adv, spelled out.
        LangKeys.add("advancement.brutally_realistic.tech.steel.title", "Steel", "L'acier");
        LangKeys.add("advancement.brutally_realistic.tech.steel.description",
                "Open a cemented box and take out your first steel",
                "Ouvrir une caisse cémentée et en sortir votre premier acier");

        // The 750 °C threshold is fixed text, not an argument.
        LangKeys.add("tooltip.brutally_realistic.iron_bloom",
                "Consolidate it on an anvil while it is still hot (> 750 °C).",
                "À consolider sur une enclume tant qu'elle est chaude (> 750 °C).");
        LangKeys.add("subtitles.brutally_realistic.tech.bloomery_roar",
                "Bloomery roars", "Le bas fourneau ronfle");
        // The iron advancements go through adv like the earlier ones.
        adv("tech/bloom", "The Bloom", "La loupe",
                "Take an iron bloom out of a bloomery", "Sortez une loupe de fer d'un bas fourneau");
        adv("tech/smith", "Smith", "Forgeron",
                "Forge an iron piece", "Forgez une pièce de fer");
        adv("tech/iron_age", "Iron Age", "Âge du fer",
                "Assemble an iron tool", "Assemblez un outil de fer");
        adv("tech/refined", "Refined Iron", "Fer raffiné",
                "Weld two wrought iron ingots into refined iron", "Soudez deux lingots de fer forgé en fer raffiné");
    }

    /**
     * The id is appended unchanged, with no case conversion or check.
     */
    private static void block(String id, String en, String fr) {
        LangKeys.add("block.brutally_realistic." + id, en, fr);
    }

    /**
     * Same as block, with the "item.brutally_realistic." prefix.
     */
    private static void item(String id, String en, String fr) {
        LangKeys.add("item.brutally_realistic." + id, en, fr);
    }

    /**
     * String.replace swaps every '/' for '.', so "tech/first_melt" becomes
     * "advancement.brutally_realistic.tech.first_melt". ".title" and ".description" are then
     * appended. A path without '/' is used as it is.
     */
    private static void adv(String path, String titleEn, String titleFr, String descEn, String descFr) {
        String key = "advancement.brutally_realistic." + path.replace('/', '.');
        LangKeys.add(key + ".title", titleEn, titleFr);
        LangKeys.add(key + ".description", descEn, descFr);
    }
}
