package com.garterix.worldgen;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.garterix.core.data.LangKeys;
import com.garterix.core.event.Hooks;
import com.garterix.platform.PlatformServices;
import com.garterix.worldgen.model.WorldModel;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;

/**
 * Module « génération du monde » : enregistre les types de la génération tectonique, les noms des
 * biomes du mod et les hooks du serveur.
 */
public final class WorldgenModule {

	/** Réglages de bruit du monde tectonique. */
	public static final ResourceKey<NoiseGeneratorSettings> TECTONIC =
			ResourceKey.create(Registries.NOISE_SETTINGS, BR.id("tectonic"));

	/**
	 * These registrations run when the class loads; each Supplier gives back the codec registered
	 * with the platform.
	 */
	public static final Supplier<MapCodec<TectonicDensity>> TECTONIC_DENSITY =
			PlatformServices.REGISTRY.register(Registries.DENSITY_FUNCTION_TYPE, "tectonic", () -> TectonicDensity.MAP_CODEC);

	public static final Supplier<MapCodec<KarstCaves>> KARST_CAVES =
			PlatformServices.REGISTRY.register(Registries.DENSITY_FUNCTION_TYPE, "karst_caves", () -> KarstCaves.MAP_CODEC);

	public static final Supplier<MapCodec<TectonicBiomeSource>> TECTONIC_BIOMES =
			PlatformServices.REGISTRY.register(Registries.BIOME_SOURCE, "tectonic", () -> TectonicBiomeSource.CODEC);
	public static final Supplier<MapCodec<RiverFeature>> RIVERS =
			PlatformServices.REGISTRY.register(Registries.FEATURE_TYPE, "rivers", () -> RiverFeature.CODEC);

	private WorldgenModule() {
	}

	public static void init() {
		// The generator name needs its own key, separate from the biome keys below.
		LangKeys.add("generator.brutally_realistic.tectonic", "Brutally Realistic (tectonic)", "Brutally Realistic (tectonique)");

		// Noms traduits des biomes du mod.
		biome("autumn_forest", "Autumn Forest", "Forêt automnale");
		// Each id must match the name of a biome in the biome.brutally_realistic namespace, or the
		// translation key is never used.
		biome("aspen_glade", "Aspen Glade", "Tremblaie");
		biome("redwood_forest", "Redwood Forest", "Forêt de séquoias");
		biome("wildflower_prairie", "Wildflower Prairie", "Prairie fleurie");
		biome("steppe", "Steppe", "Steppe");
		biome("moor", "Moor", "Lande");
		biome("alpine_meadow", "Alpine Meadow", "Alpage");
		biome("tundra", "Tundra", "Toundra");
		biome("volcanic_wastes", "Volcanic Wastes", "Terres volcaniques");
		biome("lush_gorge", "Lush Gorge", "Gorges luxuriantes");
		biome("oasis", "Oasis", "Oasis");
		biome("bayou", "Bayou", "Bayou");

		// Modèles de monde : réglages lus depuis la config.
		WorldModel.configure(WorldgenConfig::settings);

		// Libère les modèles de monde à l'arrêt du serveur.
		Hooks.SERVER_STOPPING.register((Consumer<MinecraftServer>) server -> WorldModel.clearAll());

		// Sonde de génération au démarrage du serveur.
		Hooks.SERVER_STARTED.register((Consumer<MinecraftServer>) WorldgenProbe::onServerStarted);

		// Courant des cours d'eau.
		RiverCurrents.init();

		// Pas de coordonnées : règle de jeu reduced_debug_info imposée à chaque démarrage.
		Hooks.SERVER_STARTED.register((Consumer<MinecraftServer>) server -> {
			// The rule is only ever set to true, never reset to false, so turning hide_coordinates
			// off later leaves the rule as it was in existing worlds. Checking first avoids
			// writing the rule again when it is already on.
			if (WorldgenConfig.HIDE_COORDINATES.isTrue() && !server.getGameRules().get(GameRules.REDUCED_DEBUG_INFO)) {
				server.getGameRules().set(GameRules.REDUCED_DEBUG_INFO, true, server);
			}
		});

		GarteRix.LOGGER.info("Module génération du monde initialisé : type de monde brutally_realistic:tectonic");
	}

	/**
	 * Adds the English and French names under biome.brutally_realistic.<id>.
	 */
	private static void biome(String id, String en, String fr) {
		LangKeys.add("biome.brutally_realistic." + id, en, fr);
	}

	/** Le générateur utilise-t-il les réglages de bruit tectoniques ? */
	public static boolean isTectonic(ChunkGenerator generator) {
		// Matches only noise-based generators whose settings are exactly the TECTONIC key; any
		// other generator type returns false.
		return generator instanceof NoiseBasedChunkGenerator noise && noise.generatorSettings().is(TECTONIC);
	}

}
