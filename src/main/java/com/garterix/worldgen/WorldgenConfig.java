/*
 * Declares the worldgen section of the shared config spec and all of its settings as static
 * fields, so every key exists as soon as the class is loaded. settings() turns the numeric values
 * plus the rivers and landforms flags into a WorldSettings snapshot, which WorldModel pulls
 * through the supplier that WorldgenModule passes to it. The other flags are read straight from
 * their fields by callers instead. For example, WorldgenDefaults reads DEFAULT_WORLD_TYPE and
 * WorldgenModule reads HIDE_COORDINATES.
 */
package com.garterix.worldgen;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.worldgen.model.WorldSettings;

/**
 * Config de la génération du monde, section [worldgen].
 */
public final class WorldgenConfig {

	/**
	 * Static fields are initialized in textual order, and every define call below goes through
	 * this section, so it must stay the first field.
	 */
	private static final ConfigSection WORLDGEN = BRConfig.SPEC.section("worldgen",
			"Génération du monde « tectonique » (type de monde Brutally Realistic)");

	public static final ConfigValue.BoolValue DEFAULT_WORLD_TYPE = WORLDGEN.defineBool("default_world_type", true,
			"Présélectionne le type de monde tectonique dans Créer un monde, le bouton Type de monde permettant toujours de revenir au type Par défaut. Sans effet sur un serveur dédié, où le type se choisit par level-type.");
	/**
	 * The integer arguments read as default, minimum and maximum. Here 3200 lies within 1200 to
	 * 12000, just as 40 lies within 0 to 80 for the spawn latitude.
	 */
	public static final ConfigValue.IntValue PLATE_SIZE = WORLDGEN.defineInt("plate_size_blocks", 3200, 1200, 12000,
			"Taille moyenne d'une plaque tectonique, en blocs : fixe l'échelle des continents, des océans et des chaînes de montagnes.");
	public static final ConfigValue.IntValue LATITUDE_QUARTER = WORLDGEN.defineInt("equator_to_pole_blocks", 10000, 2000, 100000,
			"Distance de l'équateur à un pôle, en blocs, le long de l'axe nord-sud. Le climat se répète en miroir au-delà.");
	public static final ConfigValue.IntValue SPAWN_LATITUDE = WORLDGEN.defineInt("spawn_latitude_degrees", 40, 0, 80,
			"Latitude nord de la ligne z = 0 : 40 place le départ en zone tempérée, 10 sous les tropiques, 65 dans le froid.");
	public static final ConfigValue.BoolValue RIVERS = WORLDGEN.defineBool("rivers", true,
			"Cours d'eau et lacs qui descendent du relief jusqu'à la mer.");
	/**
	 * Lower values give more rivers because less catchment area is needed to form one. The range
	 * runs from 8 to 400.
	 */
	public static final ConfigValue.IntValue RIVER_DENSITY = WORLDGEN.defineInt("river_threshold", 34, 8, 400,
			"Surface de bassin versant nécessaire pour former un cours d'eau : plus petit = réseau plus dense, plus grand = rivières plus rares.");
	public static final ConfigValue.BoolValue LANDFORMS = WORLDGEN.defineBool("landforms", true,
			"Grandes formes de relief : plateaux en gradins et gorges, karst à tours, escarpements, côtes à falaises et écueils, aiguilles de haute montagne, surplombs.");
	public static final ConfigValue.BoolValue SURFACE_PAINTING = WORLDGEN.defineBool("surface_painting", true,
			"Peinture du monde : le couvert de chaque colonne suit sa pente, sa forme, son altitude et son climat, avec roche nue sur les parois, éboulis à leur pied, sols minces, neige permanente, grèves, et la roche de la région géologique.");
	public static final ConfigValue.BoolValue MOD_BIOMES = WORLDGEN.defineBool("mod_biomes", true,
			"Biomes du mod (forêt automnale, tremblaie, séquoias, prairie fleurie, steppe, lande, alpage, toundra, terres volcaniques, gorges luxuriantes, oasis, bayou) là où le climat et le relief s'y prêtent (désactivé : biomes vanilla seuls).");
	public static final ConfigValue.BoolValue CURRENTS = WORLDGEN.defineBool("river_currents", true,
			"Courant des cours d'eau : tout ce qui se trouve dans le lit est emporté vers l'aval, doucement en plaine, fort dans un torrent.");
	public static final ConfigValue.BoolValue EROSION = WORLDGEN.defineBool("river_erosion", true,
			"Érosion : terre, sable, gravier, argile ou boue posés dans le courant sont emportés. Pierre et bois tiennent.");
	public static final ConfigValue.BoolValue STRUCTURES = WORLDGEN.defineBool("structures", false,
			"Structures vanilla, villages, temples, mines, forteresses, cités de l'End : false = monde sauvage sans aucune structure, dans toutes les dimensions et pour tous les types de monde. Sans forteresse ni End, le dragon reste hors de portée.");
	/**
	 * WorldgenModule only ever sets the game rule to true when this flag is on. Turning the flag
	 * off later does not clear a rule that was already set.
	 */
	public static final ConfigValue.BoolValue HIDE_COORDINATES = WORLDGEN.defineBool("hide_coordinates", true,
			"Masque les coordonnées de l'écran de débogage F3 en imposant la règle de jeu reduced_debug_info à chaque démarrage du monde. On s'oriente au soleil, aux étoiles et aux repères.");

	/**
	 * The class only holds static settings and is never instantiated.
	 */
	private WorldgenConfig() {
	}

	/** Force le chargement de la classe, donc la déclaration des réglages. */
	public static void init() {
	}

	/** Instantané des réglages de génération. */
	public static WorldSettings settings() {
		// Every value is read at call time, so each call reflects the current config. The river
		// cell is not configurable and always comes from WorldSettings.DEFAULT. The arguments are
		// positional and must keep the order of the WorldSettings constructor.
		return new WorldSettings(PLATE_SIZE.getInt(),
				LATITUDE_QUARTER.getInt(),
				SPAWN_LATITUDE.getInt(),
				WorldSettings.DEFAULT.riverCell(),
				RIVER_DENSITY.getInt(),
				RIVERS.isTrue(),
				LANDFORMS.isTrue());
	}
}
