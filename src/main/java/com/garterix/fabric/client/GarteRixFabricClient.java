/*
 * Starts the client side of the mod. It runs the shared client init, then registers the payload
 * receivers, then bridges four Fabric client events into project code. Ticks drain the task list
 * that ClientHelperImpl collects. Item tooltips are passed to Hooks.ITEM_TOOLTIP, a disconnect
 * wipes every cache filled from the server, and recipe sync sends the received recipes to
 * RecipeSync.
 */
package com.garterix.fabric.client;

import com.garterix.client.GarteRixClient;
import com.garterix.client.ClientTierCache;
import com.garterix.client.tribe.TribeClientState;
import com.garterix.client.weather.WindRoseHud;
import com.garterix.compat.RecipeSync;
import com.garterix.core.config.ConfigSync;
import com.garterix.core.event.Hooks;
import com.garterix.farming.season.SeasonClock;
import com.garterix.sleep.night.TrueDarkness;
import com.garterix.weather.WeatherSync;
import com.garterix.weather.wind.LocalWind;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.recipe.v1.sync.ClientRecipeSynchronizedEvent;

/**
 * Fabric client entrypoint: wires shared client code, the payload receivers
 * ({@link ClientNetwork}), and the Fabric client events for ticks, tooltips,
 * disconnects and recipe sync.
 */
public final class GarteRixFabricClient implements ClientModInitializer
{
    @Override
    public void onInitializeClient()
    {
        GarteRixClient.init();
        ClientNetwork.registerReceivers();

        // END_CLIENT_TICK fires on every client tick, in menus as well, so each task also runs
        // when no world is loaded.
        ClientTickEvents.END_CLIENT_TICK.register(mc -> ClientHelperImpl.CLIENT_TICKS.forEach(Runnable::run));
        // Each listener gets the same mutable lines list, so the order of registration decides the
        // order of the appended tooltip lines.
        ItemTooltipCallback.EVENT.register((stack, context, flag, lines) ->
            Hooks.ITEM_TOOLTIP.invoke(l -> l.append(stack, lines)));
        // drop all server-synced client state when leaving a world
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) ->
        {
            ConfigSync.clear();
            ClientTierCache.clear();
            WeatherSync.clearClient();
            LocalWind.clearCache();
            WindRoseHud.reset();
            TribeClientState.clear();
            SeasonClock.clearClient();
            TrueDarkness.clearClient();
            RecipeSync.clear();
        });
        // RecipeSync is refilled here from the synced recipe set after being cleared on
        // disconnect.
        ClientRecipeSynchronizedEvent.EVENT.register((mc, recipes) ->
            RecipeSync.receive(recipes.recipes()));
    }
}
