/*
 * Sets up the fire module once. It calls each registry holder's init, registers the clientbound
 * ignite-progress payload, and attaches handlers to block-use, placement, break, player-leave and
 * server-stop events. It also schedules one level handler at the slow rate and three player
 * handlers every tick. The static flag makes every call after the first do nothing.
 */
package com.garterix.fire;

import com.garterix.GarteRix;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.PayloadRegistry;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.fire.campfire.CampfireInteractions;
import com.garterix.fire.firewood.FirewoodSplitting;
import com.garterix.fire.ignite.EmberPouchItem;
import com.garterix.fire.ignite.IgniteProgress;
import com.garterix.fire.ignite.IgniteProgressPayload;
import com.garterix.fire.smoke.SmokeExposure;
import com.garterix.fire.spread.WildfireLimiter;
import com.garterix.fire.spread.WildfireTracker;
import com.garterix.fire.torch.HeldTorch;
import com.garterix.fire.torch.TorchLifetime;
import com.garterix.tech.kiln.PitKilnPlacement;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Bootstrap du module feu. */
public final class FireModule {

    /**
     * Set before any registration runs, so a repeated call to init returns at once instead of
     * registering hooks and ticks a second time.
     */
    private static boolean initialized;

    private FireModule() {}

    public static void init() {
        if (initialized) return;
        initialized = true;

        FireComponents.init();
        FireSounds.init();
        FireBlocks.init();
        FireItems.init();
        FireEffects.init();
        FireTriggers.init();
        FireAttachments.init();
        FireLang.init();

        // Réseau.
        PayloadRegistry.registerClientbound(
                IgniteProgressPayload.TYPE,
                IgniteProgressPayload.STREAM_CODEC,
                IgniteProgressPayload::handle);

        // === Hooks d'événements ===
        Hooks.USE_BLOCK.register((Hooks.UseBlock) CampfireInteractions::onUseBlock);
        // Three separate use-block handlers share the same hook. The cast on each method reference
        // fixes the functional type that register receives.
        Hooks.USE_BLOCK.register((Hooks.UseBlock) FirewoodSplitting::onUseBlock);
        Hooks.USE_BLOCK.register((Hooks.UseBlock) PitKilnPlacement::onUseBlock);
        Hooks.BLOCK_PLACED.register((Hooks.BlockPlaced) TorchLifetime::onBlockPlaced);
        // On disconnect, per-player state is cleared in the ember pouch, held torch, ignite
        // progress and smoke exposure systems.
        Hooks.PLAYER_LEAVE.register((Consumer<ServerPlayer>) player -> {
            EmberPouchItem.onLeave(player);
            HeldTorch.onLeave(player);
            IgniteProgress.clear(player);
            SmokeExposure.clear(player);
        });
        // Wildfire state is static rather than per player, so it is cleared when the server stops
        // instead of on leave.
        Hooks.SERVER_STOPPING.register((Consumer<MinecraftServer>) server -> {
            WildfireLimiter.clear();
            WildfireTracker.clear();
        });
        Hooks.BLOCK_BREAK.register((Hooks.BlockBreak) WildfireTracker::onBlockBreak);

        // === Ticks ===
        TickScheduler.registerLevel(TickRate.SLOW, WildfireTracker::slowTick);
        // The torch, ignition and smoke handlers run every tick per player, while the wildfire
        // tracker above only runs at the slow rate.
        TickScheduler.registerPlayer(TickRate.EVERY_TICK, HeldTorch::serverTick);
        TickScheduler.registerPlayer(TickRate.EVERY_TICK, IgniteProgress::serverTick);
        TickScheduler.registerPlayer(TickRate.EVERY_TICK, SmokeExposure::serverTick);

        // Runs after all the registrations above, so the counts reflect the fully populated item
        // and block lists.
        GarteRix.LOGGER.info("Module feu initialisé : {} items, {} blocs",
                FireItems.ALL.size(), FireBlocks.ALL.size());
    }
}
