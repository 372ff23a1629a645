/*
 * Runs the tech module's common setup once. It loads each registry holder class in turn and
 * registers client-bound recipe-list payloads for knapping and the anvil. It then hooks grindstone
 * sharpening into block use, adds the data-map reload listener and schedules the hot-item check
 * for players once per second, before logging item and block counts.
 */
package com.garterix.tech;

import com.garterix.GarteRix;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.anvil.AnvilRecipeListPayload;
import com.garterix.tech.heat.HotItemHandler;
import com.garterix.tech.knapping.KnappingRecipeListPayload;
import com.garterix.tech.metal.TechDataMaps;
import com.garterix.tech.sharpness.GrindstoneSharpening;

/** Module {@code tech} : façonnage du silex, outils primitifs, tranchant. */
public final class TechModule {

    private static boolean initialized;

    private TechModule() {
    }

    /** Initialisation commune du module ; les appels suivants sont ignorés. */
    public static void init() {
        if (initialized) {
            return;
        }
        // Set before any holder is touched, so a call back into init() during the sequence below
        // returns at once instead of registering twice.
        initialized = true;
        // For holders whose init() is empty, the call only forces class loading, so this sequence
        // sets the order in which their static registrations run.
        TechComponents.init();
        TechSounds.init();
        TechBlocks.init();
        TechItems.init();
        TechBlockEntities.init();
        TechMenus.init();
        TechEntities.init();
        TechRecipes.init();
        TechCreativeTab.init();
        TechLang.init();
        TechTriggers.init();

        PayloadRegistry.registerClientbound(KnappingRecipeListPayload.TYPE, KnappingRecipeListPayload.STREAM_CODEC,
                KnappingRecipeListPayload::handle);

        Hooks.USE_BLOCK.register(GrindstoneSharpening::onUseBlock);
        PayloadRegistry.registerClientbound(AnvilRecipeListPayload.TYPE, AnvilRecipeListPayload.STREAM_CODEC,
                AnvilRecipeListPayload::handle);
        PlatformServices.PLATFORM.registerServerReloadListener(TechDataMaps.ID, new TechDataMaps());
        TickScheduler.registerPlayer(TickRate.SECOND, HotItemHandler::tick);
        GarteRix.LOGGER.info("Module tech initialisé : {} items, {} blocs", TechItems.ALL.size(), TechBlocks.ALL.size());
    }
}
