package com.garterix.neoforge;

import com.garterix.GarteRix;
import com.garterix.client.GarteRixClient;
import com.garterix.compat.RecipeSync;
import com.garterix.neoforge.datagen.BRDataGenerators;
import com.garterix.neoforge.gametest.BRGameTests;
import com.garterix.neoforge.platform.AttachmentHelperImpl;
import com.garterix.neoforge.platform.ConfigHelperImpl;
import com.garterix.neoforge.platform.PlatformHelperImpl;
import com.garterix.neoforge.platform.RegistryHelperImpl;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.gametest.GameTestHooks;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Entrée NeoForge : câble les plateformes, les événements et le contenu partagé. */
@Mod("brutally_realistic")
public final class GarteRixNeoForge {

    /**
     * Runs on the mod bus at construction, before any registry or network event fires, so every
     * listener below is in place before those events are posted.
     */
    public GarteRixNeoForge(IEventBus modBus, ModContainer container) {
        // Config must be bound before the common init so that code reading settings during init
        // finds the container.
        ConfigHelperImpl.bind(container);
        GarteRix.init();
        if (FMLEnvironment.getDist().isClient()) {
            GarteRixClient.init();
        }
        // Freezing comes after both common and client init, so any registration those make must
        // happen above this line, never after it.
        GarteRix.freezeRegistries();

        // Attachement des registres et des pièces jointes au bus du mod.
        RegistryHelperImpl.attach(modBus);
        AttachmentHelperImpl.attach(modBus);

        // Réseau : enregistrement versionné des charges utiles partagées.
        modBus.addListener(RegisterPayloadHandlersEvent.class, NeoForgeNetwork::register);

        // Configuration : chargement, rechargement et déchargement.
        modBus.addListener(ModConfigEvent.Loading.class, ConfigHelperImpl::onLoading);
        modBus.addListener(ModConfigEvent.Reloading.class, ConfigHelperImpl::onReloading);
        modBus.addListener(ModConfigEvent.Unloading.class, ConfigHelperImpl::onUnloading);

        // Faune : attributs et placements propres à NeoForge.
        modBus.addListener(EntityAttributeCreationEvent.class, NeoForgeEntities::onAttributes);
        modBus.addListener(RegisterSpawnPlacementsEvent.class, NeoForgeEntities::onSpawnPlacements);

        // Game tests are registered only when the loader enables them, so normal play never loads
        // the test classes.
        if (GameTestHooks.isGametestEnabled()) {
            BRGameTests.register(modBus);
        }

        // Les générateurs de données, lancés par le run de génération.
        modBus.addListener(GatherDataEvent.Client.class, BRDataGenerators::gather);

        // Rechargement de données et synchronisation des recettes vers les clients.
        NeoForge.EVENT_BUS.addListener(
                AddServerReloadListenersEvent.class,
                PlatformHelperImpl::addReloadListeners);
        // Recipe sync listens on the game bus, not the mod bus, because datapack sync is a runtime
        // server event.
        NeoForge.EVENT_BUS.addListener(
                OnDatapackSyncEvent.class,
                event -> event.sendRecipes(RecipeSync.types()));

        GarteRix.LOGGER.info("{} {} chargé sur NeoForge", "Brutally Realistic", "2.0.0");
    }
}
