/*
 * Handles client-side game events. Each client tick runs, in list order, the tasks queued in
 * `ClientHelperImpl.CLIENT_TICKS`. On logout, each cached client state is cleared, and received
 * recipes are passed on to `RecipeSync`. `StormFog` may adjust fog and fog colour, hallucinations
 * shake the camera, and main-hand right clicks go to `DeepWaterClient`.
 */
package com.garterix.neoforge.client;

import com.garterix.client.ClientTierCache;
import com.garterix.client.body.DeepWaterClient;
import com.garterix.client.sleep.Hallucinations;
import com.garterix.client.tribe.TribeClientState;
import com.garterix.client.weather.StormFog;
import com.garterix.client.weather.WindRoseHud;
import com.garterix.compat.RecipeSync;
import com.garterix.core.config.ConfigSync;
import com.garterix.farming.season.SeasonClock;
import com.garterix.sleep.night.TrueDarkness;
import com.garterix.weather.WeatherSync;
import com.garterix.weather.wind.LocalWind;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Événements client : tick client, vidage des caches à la déconnexion, brouillard, caméra et clics droits. */
@EventBusSubscriber(modid = "brutally_realistic", value = Dist.CLIENT)
public final class NeoForgeClientEvents {

    private NeoForgeClientEvents() {
    }

    /**
     * `Post` runs the tasks after the tick has been processed.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        for (Runnable task : ClientHelperImpl.CLIENT_TICKS) {
            task.run();
        }
    }

    /**
     * Clearing on logout keeps synced data from one server from carrying over into the next
     * session.
     */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ConfigSync.clear();
        ClientTierCache.clear();
        WeatherSync.clearClient();
        LocalWind.clearCache();
        WindRoseHud.reset();
        TribeClientState.clear();
        SeasonClock.clearClient();
        TrueDarkness.clearClient();
        RecipeSync.clear();
    }

    @SubscribeEvent
    public static void onRecipesReceived(RecipesReceivedEvent event) {
        RecipeSync.receive(event.getRecipeMap().values());
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        StormFog.applyFog(event.getFogData());
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        float[] color = StormFog.fogColor(
                event.getRed(), event.getGreen(), event.getBlue());
        // A null result keeps the colour computed so far; otherwise the array is read as red,
        // green, blue.
        if (color != null) {
            event.setRed(color[0]);
            event.setGreen(color[1]);
            event.setBlue(color[2]);
        }
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Example: amplitude 2 shifts yaw by up to 2 degrees and pitch by up to 1.2; the two
        // frequencies differ, so the camera wanders instead of swinging on a line.
        float amplitude = Hallucinations.shakeAmplitude();
        if (amplitude > 0f) {
            // Game time plus the partial tick gives a time value that changes smoothly between
            // ticks; without a level only the partial tick is used.
            double t = event.getPartialTick() + (Minecraft.getInstance().level != null
                    ? Minecraft.getInstance().level.getGameTime() : 0);
            event.setYaw(event.getYaw() + (float) Math.sin(t * 0.9) * amplitude);
            event.setPitch(event.getPitch() + (float) Math.cos(t * 1.3) * amplitude * 0.6f);
        }
    }

    @SubscribeEvent
    public static void onRightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
        // Only the main hand is handled, so one click is not handled twice; `true` marks a click
        // with an empty hand.
        if (event.getHand() == InteractionHand.MAIN_HAND) {
            DeepWaterClient.onRightClick(event.getEntity(), true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // This event is raised on both the client and the server, so the side check keeps the call
        // on the client; `false` marks a click holding an item.
        if (event.getHand() == InteractionHand.MAIN_HAND && event.getLevel().isClientSide()) {
            DeepWaterClient.onRightClick(event.getEntity(), false);
        }
    }
}
