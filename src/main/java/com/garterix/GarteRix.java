/*
 * Starts the mod's shared code. init logs one line, then loads each configuration holder and then
 * each feature module, finishing with translation compatibility and admin commands.
 * freezeRegistries is a separate step that closes the attachment registry and hands the two shared
 * config specs to the platform config service. Attachment definitions register when their class
 * loads, and module inits trigger that loading (BoatingModule.init loads BoatingAttachments), so
 * those definitions exist only after init has run.
 */
package com.garterix;

import com.garterix.admin.AdminCommands;
import com.garterix.boating.BoatingModule;
import com.garterix.body.BodyConfig;
import com.garterix.body.BodyModule;
import com.garterix.building.BuildingModule;
import com.garterix.compat.CompatLang;
import com.garterix.core.CoreModule;
import com.garterix.core.attachment.AttachmentRegistry;
import com.garterix.core.config.BRClientConfig;
import com.garterix.core.config.BRConfig;
import com.garterix.downed.DownedConfig;
import com.garterix.downed.DownedModule;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingModule;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaModule;
import com.garterix.fire.FireConfig;
import com.garterix.fire.FireModule;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodModule;
import com.garterix.habitat.HabitatModule;
import com.garterix.injury.InjuryConfig;
import com.garterix.injury.InjuryModule;
import com.garterix.irrigation.IrrigationModule;
import com.garterix.journal.JournalConfig;
import com.garterix.journal.JournalModule;
import com.garterix.navigation.NavigationConfig;
import com.garterix.navigation.NavigationModule;
import com.garterix.platform.PlatformServices;
import com.garterix.physics.PhysicsConfig;
import com.garterix.physics.PhysicsModule;
import com.garterix.prospecting.ProspectingConfig;
import com.garterix.prospecting.ProspectingModule;
import com.garterix.sleep.SleepConfig;
import com.garterix.sleep.SleepModule;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechModule;
import com.garterix.tribe.TribeConfig;
import com.garterix.tribe.TribeModule;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherModule;
import com.garterix.worldgen.WorldgenConfig;
import com.garterix.worldgen.WorldgenModule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point d'entree commun de Brutally Realistic.
 */
public final class GarteRix {

    /**
     * Translation keys such as "item.brutally_realistic.paddle" spell this namespace out
     * literally, so renaming MOD_ID would not rename them.
     */
    public static final String MOD_ID = "brutally_realistic";
    public static final String MOD_NAME = "Brutally Realistic";
    public static final String VERSION = "2.0.0";

    /**
     * The logger is named after MOD_NAME, not MOD_ID.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    /**
     * Holds only static members and is never instantiated.
     */
    private GarteRix() {}

    /** Initialise les configurations, puis tous les modules. */
    public static void init() {
        // Logged before any configuration loads, so it appears even if a later init step fails.
        LOGGER.info("{} {} : initialisation du module commun", MOD_NAME, VERSION);
        // Les configurations d'abord, les modules ensuite.
        BRConfig.init();
        // The client configuration is loaded on this shared path too, right after the main one.
        BRClientConfig.init();
        TechConfig.init();
        FireConfig.init();
        BodyConfig.init();
        InjuryConfig.init();
        DownedConfig.init();
        PhysicsConfig.init();
        FoodConfig.init();
        FarmingConfig.init();
        WeatherConfig.init();
        FaunaConfig.init();
        SleepConfig.init();
        TribeConfig.init();
        WorldgenConfig.init();
        JournalConfig.init();
        NavigationConfig.init();
        ProspectingConfig.init();
        // CoreModule starts first among the modules, ahead of every feature module.
        CoreModule.init();
        TechModule.init();
        FireModule.init();
        BodyModule.init();
        InjuryModule.init();
        DownedModule.init();
        PhysicsModule.init();
        FoodModule.init();
        FarmingModule.init();
        WeatherModule.init();
        FaunaModule.init();
        SleepModule.init();
        TribeModule.init();
        WorldgenModule.init();
        JournalModule.init();
        NavigationModule.init();
        // Habitat, Building, Boating and Irrigation have no configuration holder loaded above.
        HabitatModule.init();
        BuildingModule.init();
        BoatingModule.init();
        ProspectingModule.init();
        IrrigationModule.init();
        // Translation compatibility and admin commands run last, after every feature module has
        // started.
        CompatLang.init();
        AdminCommands.init();
    }

    /** Ferme le registre des attaches et les plans de configuration. */
    public static void freezeRegistries() {
        // The attachment registry is closed before either config spec is handed over.
        AttachmentRegistry.freeze();
        // Each spec is handed to the loader once, which freezes it.
        PlatformServices.CONFIG.register(BRConfig.SPEC);
        // Only these two specs are registered here; the feature Config classes loaded in init are
        // not passed to CONFIG in this method.
        PlatformServices.CONFIG.register(BRClientConfig.SPEC);
    }
}
