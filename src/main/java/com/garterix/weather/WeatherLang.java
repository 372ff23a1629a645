/*
 * Registers the weather module's player-facing texts, pairing each translation key with an English
 * and a French string through LangKeys.add. Everything happens in one pass of init, which
 * WeatherModule.init calls during setup. Three private helpers build the key prefixes for blocks,
 * items and advancements, and all other keys are written out in full. Strings with %s placeholders
 * get their values from whatever code later formats the key, so the number and order of
 * placeholders must stay the same in both languages.
 */
package com.garterix.weather;

import com.garterix.core.data.LangKeys;

/** Textes du module météo : blocs, items, messages, écrans, HUD. */
public final class WeatherLang {

    /**
     * Holds only static members, so instances are never needed.
     */
    private WeatherLang() {
    }

    /**
     * Adds every key in a single sequence. Each key has to be added before any screen, message or
     * tooltip asks for it; otherwise the game shows the raw key instead of text.
     */
    public static void init() {
        // Blocs
        block("sand_layer", "Sand Layer", "Couche de sable");
        // Each id becomes block.brutally_realistic.<id>. For example, puddle yields
        // block.brutally_realistic.puddle, and a block only picks up its name when its description
        // id equals that key.
        block("muddy_grass_block", "Muddy Grass", "Herbe boueuse");
        block("frozen_mud", "Frozen Mud", "Boue gelée");
        block("gravel_path", "Gravel Path", "Chemin de gravier");
        block("puddle", "Puddle", "Flaque");
        block("wind_vane", "Wind Vane", "Girouette");
        block("wooden_wind_vane", "Wooden Wind Vane", "Girouette en bois");
        block("barometer", "Barometer", "Baromètre");
        block("rain_barrel", "Rain Barrel", "Tonneau de pluie");
        block("storm_shutter", "Storm Shutter", "Volet de tempête");

        // Items
        item("snowshoes", "Snowshoes", "Raquettes");
        // Same scheme under item.brutally_realistic, so rain_cloak yields
        // item.brutally_realistic.rain_cloak.
        item("rain_cloak", "Rain Cloak", "Cape de pluie");

        // Hydro — alertes et écrans.
        LangKeys.add("message.brutally_realistic.hydro.saturated",
                "The ground is soaked: if the rain keeps up, rivers will swell and run fast.",
                "Les sols sont gorgés d'eau : si la pluie continue, les rivières vont grossir et le courant forcir.");
        // Flood and drought alerts come with matching _end messages, and flood_major is a stronger
        // wording of the flood alert. None of these texts take arguments.
        LangKeys.add("message.brutally_realistic.hydro.flood",
                "Rivers are in spate: the current is strong.",
                "Les rivières sont en crue : le courant est fort.");
        LangKeys.add("message.brutally_realistic.hydro.flood_major",
                "Major spate: keep away from rivers, the current is deadly.",
                "Crue majeure : éloignez-vous des cours d'eau, le courant est mortel.");
        LangKeys.add("message.brutally_realistic.hydro.flood_end",
                "Rivers are calming down.",
                "Les rivières se calment.");
        LangKeys.add("message.brutally_realistic.hydro.drought",
                "Drought: the ground is cracking and crops are suffering.",
                "Sécheresse : les sols se craquellent et les cultures souffrent.");
        LangKeys.add("message.brutally_realistic.hydro.drought_end",
                "The drought is over.",
                "La sécheresse prend fin.");
        // Takes exactly one %s in both languages; the value is supplied by the caller when the
        // screen line is built.
        LangKeys.add("screen.brutally_realistic.body.world.soil",
                "Soil: %s",
                "Sols : %s");
        // The three river lines are separate fixed texts rather than one key with a placeholder,
        // so the caller picks one of flood, low or normal.
        LangKeys.add("screen.brutally_realistic.body.world.rivers_flood",
                "Rivers: in spate",
                "Rivières : en crue");
        LangKeys.add("screen.brutally_realistic.body.world.rivers_low",
                "Rivers: sluggish",
                "Rivières : basses");
        LangKeys.add("screen.brutally_realistic.body.world.rivers_normal",
                "Rivers: normal",
                "Rivières : normales");
        // The + joins only keep the source readable. Each language ends up as one paragraph under
        // a single key.
        LangKeys.add("screen.brutally_realistic.body.world.water_hint",
                "Rain soaks the ground and the sun dries it. On soaked ground, rain runs off: "
                        + "rivers swell and their current gets strong. Parched ground makes crops wilt, "
                        + "and crops rot after several waterlogged days. Water sources are not infinite.",
                "La pluie mouille les sols, le soleil les sèche. Sur des sols gorgés d'eau, la pluie "
                        + "ruisselle : les rivières grossissent et leur courant forcit. Des sols craquelés "
                        + "font flétrir les cultures, et les cultures pourrissent après plusieurs jours de sols détrempés. "
                        + "Les sources d'eau ne sont pas infinies.");
        // Five soil levels ordered from driest to wettest, kept under the
        // hydro.brutally_realistic.soil prefix rather than the message or screen prefixes.
        LangKeys.add("hydro.brutally_realistic.soil.parched", "Parched", "Craquelés");
        LangKeys.add("hydro.brutally_realistic.soil.dry", "Dry", "Secs");
        LangKeys.add("hydro.brutally_realistic.soil.moist", "Moist", "Frais");
        LangKeys.add("hydro.brutally_realistic.soil.wet", "Wet", "Humides");
        LangKeys.add("hydro.brutally_realistic.soil.waterlogged", "Waterlogged", "Gorgés d'eau");

        // These two keys are exactly the ones the ITEM_TOOLTIP hook in WeatherModule looks up for
        // snowshoes and the rain cloak.
        LangKeys.add("tooltip.brutally_realistic.snowshoes",
                "Cancels deep snow slowdown",
                "Annule le ralentissement de la neige profonde");
        LangKeys.add("tooltip.brutally_realistic.rain_cloak",
                "Sheds rain and wind",
                "Protège de la pluie et du vent");

        // Types de tempête
        LangKeys.add("storm.brutally_realistic.none", "Calm", "Calme");
        // Storm type names. Note that none is shown as Calm.
        LangKeys.add("storm.brutally_realistic.thunderstorm", "Violent storm", "Orage violent");
        LangKeys.add("storm.brutally_realistic.hail", "Hailstorm", "Grêle");
        LangKeys.add("storm.brutally_realistic.blizzard", "Blizzard", "Blizzard");
        LangKeys.add("storm.brutally_realistic.sandstorm", "Sandstorm", "Tempête de sable");
        // Phase names. In French, phase.clear reads the same as storm none (Calme), so the two
        // can't be told apart by text alone.
        LangKeys.add("storm.brutally_realistic.phase.clear", "Clear", "Calme");
        LangKeys.add("storm.brutally_realistic.phase.building", "Building", "En formation");
        LangKeys.add("storm.brutally_realistic.phase.storm", "Raging", "Déchaînée");
        LangKeys.add("storm.brutally_realistic.phase.clearing", "Clearing", "En dissipation");

        // Each of the four storm announcements takes one %s. In end, the French form writes
        // passé(e) so the sentence stays grammatical whatever name is inserted.
        LangKeys.add("message.brutally_realistic.storm.forecast",
                "The weather is turning: %s within the hour.",
                "Le temps se gâte : %s dans l'heure.");
        LangKeys.add("message.brutally_realistic.storm.start",
                "%s breaks out!",
                "%s se déchaîne !");
        LangKeys.add("message.brutally_realistic.storm.clearing",
                "%s is dying down.",
                "%s faiblit.");
        LangKeys.add("message.brutally_realistic.storm.end",
                "%s has passed.",
                "%s est passé(e).");

        // Girouette — vitesse en m/s, directions en toutes lettres.
        LangKeys.add("message.brutally_realistic.wind_vane",
                "Wind blowing toward the %s: %s m/s here (gusts %s m/s)",
                "Vent vers le %s : %s m/s ici (rafales %s m/s)");
        // Baromètre
        LangKeys.add("message.brutally_realistic.barometer",
                "Pressure: %s",
                "Pression : %s");
        // Trend words meant to follow the barometer message's "Pressure: %s". The falling and
        // rising wordings also carry the forecast meaning.
        LangKeys.add("barometer.brutally_realistic.stable", "stable", "stable");
        LangKeys.add("barometer.brutally_realistic.falling", "falling, storm coming",
                "en baisse, tempête en approche");
        LangKeys.add("barometer.brutally_realistic.rising", "rising, clearing up",
                "en hausse, éclaircie");

        // Directions cardinales
        LangKeys.add("direction.brutally_realistic.north", "north", "nord");
        // Lowercase on purpose, since the wind vane message inserts one of them mid-sentence after
        // "toward the".
        LangKeys.add("direction.brutally_realistic.south", "south", "sud");
        LangKeys.add("direction.brutally_realistic.east", "east", "est");
        LangKeys.add("direction.brutally_realistic.west", "west", "ouest");

        // Tonneau de pluie
        LangKeys.add("message.brutally_realistic.rain_barrel.level",
                "Rain barrel: %s / %s mB",
                "Tonneau : %s / %s mB");
        // Fixed text, used in place of the level readout, which takes two %s values (current and
        // capacity in mB).
        LangKeys.add("message.brutally_realistic.rain_barrel.frozen",
                "The water in the barrel is frozen",
                "L'eau du tonneau est gelée");

        // Pelle
        LangKeys.add("message.brutally_realistic.gravel_path",
                "Gravel packed into a path",
                "Gravier tassé en chemin");

        // Passes its single argument through unchanged in both languages, so the HUD text is fully
        // built by the caller.
        LangKeys.add("hud.brutally_realistic.wind", "%s", "%s");
        // Has no placeholder, so it shows the same wording whatever storm is forming.
        LangKeys.add("hud.brutally_realistic.storm_building", "Storm brewing", "Tempête en formation");

        // Sous-titres sonores
        LangKeys.add("subtitles.brutally_realistic.weather.wind", "Wind blows", "Le vent souffle");
        // These subtitle keys follow the sound paths registered in WeatherSounds (weather.wind,
        // storm_start, hail, thunder_far, sand) under the subtitles.brutally_realistic prefix.
        LangKeys.add("subtitles.brutally_realistic.weather.storm_start", "Storm breaks", "La tempête éclate");
        LangKeys.add("subtitles.brutally_realistic.weather.hail", "Hail falls", "La grêle tombe");
        LangKeys.add("subtitles.brutally_realistic.weather.thunder_far", "Distant thunder", "Tonnerre lointain");
        LangKeys.add("subtitles.brutally_realistic.weather.sand", "Sand whips", "Le sable fouette");

        // Progrès
        advancement("root", "Weather", "Météo",
                "Read the sky before it reads you", "Lire le ciel avant qu'il ne vous lise");
        // Each call adds two keys, a title and a description. Numbers in the descriptions, such as
        // 100 blocks or 32 paths, are text only; for paved, the 32 matches PAVED_GOAL in
        // WeatherModule.
        advancement("which_way", "Which Way the Wind Blows", "D'où vient le vent",
                "Place a wind vane", "Poser une girouette");
        advancement("pressure_drop", "Pressure Drop", "Chute de pression",
                "See a barometer fall before a storm", "Voir un baromètre baisser avant une tempête");
        advancement("storm_survivor", "Under the Storm", "Sous l'orage",
                "Spend a minute outside in a violent storm", "Passer une minute dehors pendant un orage violent");
        advancement("shelter", "Sheltered", "À l'abri",
                "Sit out a whole storm under a roof", "Attendre la fin d'une tempête entière à l'abri");
        advancement("whiteout", "Whiteout", "Blanc total",
                "Face a blizzard in the open", "Affronter un blizzard à découvert");
        advancement("snowed_in", "Snowed In", "Enneigé",
                "Eight layers of snow on your roof", "Huit couches de neige sur votre toit");
        advancement("snowshoes", "Snowshoes", "Raquettes",
                "Walk 100 blocks of deep snow in snowshoes", "Parcourir 100 blocs de neige profonde en raquettes");
        advancement("sandblasted", "Sandblasted", "Sablé",
                "Face a sandstorm in the open", "Affronter une tempête de sable à découvert");
        advancement("muddy_boots", "Muddy Boots", "Bottes boueuses",
                "Walk 100 blocks through mud", "Parcourir 100 blocs dans la boue");
        advancement("paved", "Paved", "Pavé",
                "Lay 32 blocks of gravel path", "Aménager 32 blocs de chemin de gravier");
        advancement("rain_catcher", "Rain Catcher", "Collecteur",
                "Fill a rain barrel", "Remplir un tonneau de pluie");
        advancement("timber", "Timber!", "Bois mort",
                "Watch a storm fell a tree", "Voir la tempête abattre un arbre");
    }

    /**
     * Prefixes the id and forwards both texts unchanged.
     */
    private static void block(String id, String en, String fr) {
        LangKeys.add("block.brutally_realistic." + id, en, fr);
    }

    /**
     * Same as block but with the item prefix.
     */
    private static void item(String id, String en, String fr) {
        LangKeys.add("item.brutally_realistic." + id, en, fr);
    }

    /**
     * Builds two keys from one id, for example which_way gives
     * advancement.brutally_realistic.weather.which_way.title and the matching .description.
     */
    private static void advancement(String id, String titleEn, String titleFr, String descEn, String descFr) {
        LangKeys.add("advancement.brutally_realistic.weather." + id + ".title", titleEn, titleFr);
        LangKeys.add("advancement.brutally_realistic.weather." + id + ".description", descEn, descFr);
    }
}
