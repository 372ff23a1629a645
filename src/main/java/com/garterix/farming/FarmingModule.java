/*
 * Wires up the farming module at startup in a fixed order. init first loads each registry class so
 * that their static registrations happen. It then registers three clientbound payloads and two
 * server reload listeners, and binds the season clock as the source of the temperature offset.
 * Finally it attaches handlers to the core hooks, schedules once-per-second level and player
 * loops, and logs the item and block counts.
 */
package com.garterix.farming;

import com.garterix.GarteRix;
import com.garterix.core.env.Seasons;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.farming.crops.HarvestHandler;
import com.garterix.farming.growth.CropGrowthHandler;
import com.garterix.farming.growth.CropProfiles;
import com.garterix.farming.items.SeedItem;
import com.garterix.farming.network.CropProfilesPayload;
import com.garterix.farming.network.SoilInfoPayload;
import com.garterix.farming.network.SoilInfoSender;
import com.garterix.farming.season.SeasonClock;
import com.garterix.farming.season.SeasonEvents;
import com.garterix.farming.season.SeasonPayload;
import com.garterix.farming.soil.Fertilizers;
import com.garterix.platform.PlatformServices;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;

/**
 * Point d'entree du module {@code agriculture} : cultures/compost/engrais/saisons.
 */
public final class FarmingModule
{
    private FarmingModule() {}

    public static void init()
    {
        // ── registres du module ──
        FarmingComponents.init();
        FarmingAttachments.init();
        FarmingBlocks.init();
        FarmingItems.init();
        FarmingBlockEntities.init();
        FarmingMenus.init();
        FarmingRecipes.init();
        FarmingSounds.init();
        FarmingTriggers.init();
        FarmingLang.init();

        // ── paquets reseau ──
        PayloadRegistry.registerClientbound(SeasonPayload.TYPE, SeasonPayload.STREAM_CODEC, SeasonPayload::handle);
        PayloadRegistry.registerClientbound(SoilInfoPayload.TYPE, SoilInfoPayload.STREAM_CODEC, SoilInfoPayload::handle);
        PayloadRegistry.registerClientbound(CropProfilesPayload.TYPE, CropProfilesPayload.STREAM_CODEC,
            CropProfilesPayload::handle);

        // ── rechargement serveur ──
        PlatformServices.PLATFORM.registerServerReloadListener(CropProfiles.ID, new CropProfiles());
        PlatformServices.PLATFORM.registerServerReloadListener(Fertilizers.ID, new Fertilizers());

        // ── saisons : pilotent le modificateur de température de l'environnement ──
        Seasons.bind(SeasonClock::temperatureOffset);

        // ── hooks ──
        Hooks.CROP_GROW.register(CropGrowthHandler::onCropGrow);
        Hooks.USE_BLOCK.register(HarvestHandler::onUseBlock);
        Hooks.BLOCK_BREAK.register(HarvestHandler::onBlockBreak);
        Hooks.BLOCK_PLACED.register(HarvestHandler::onBlockPlaced);
        Hooks.REGISTER_COMMANDS.register(SeasonEvents::registerCommands);
        // On join the season handling runs first, then the current crop profiles are sent to that
        // player as a payload.
        Hooks.PLAYER_JOIN.register(player -> {
            SeasonEvents.onPlayerJoin(player);
            PlatformServices.NETWORK.sendToPlayer(player, CropProfilesPayload.current());
        });
        Hooks.CONFIG_LOADED.register(() -> { });
        // Ajout d'infos au survol : profil de semence du bloc + valeur d'engrais.
        Hooks.ITEM_TOOLTIP.register((stack, tooltip) -> {
            // Seed items are skipped here, and among other block items only those whose block has
            // a crop profile get the profile lines.
            if (!FarmingConfig.ENABLED.isTrue() || stack.getItem() instanceof SeedItem) return;
            if (stack.getItem() instanceof BlockItem bi
                && CropProfiles.get(bi.getBlock()) != null)
            {
                SeedItem.appendProfile(stack, bi.getBlock(), tooltip::add);
            }
            // The fertilizer check is separate from the profile check, so one stack can get both
            // the profile lines and the fertilizer line.
            var fert = Fertilizers.get(stack);
            if (fert != null)
            {
                tooltip.add(Component.translatable("tooltip.brutally_realistic.fertilizer",
                    fert.n(), fert.p(), fert.k())
                    .withStyle(ChatFormatting.GRAY));
            }
        });

        // ── boucles serveur ──
        TickScheduler.registerLevel(TickRate.SECOND, SeasonEvents::onLevelSecond);
        TickScheduler.registerPlayer(TickRate.SECOND, SoilInfoSender::tick);

        GarteRix.LOGGER.info("Module agriculture initialisé : {} items, {} blocs",
            FarmingItems.ALL.size(), FarmingBlocks.ALL.size());
    }
}
