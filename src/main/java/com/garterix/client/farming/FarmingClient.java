/*
 * Registers the farming client pieces: the weaving and seed-pouch menu screens, the soil HUD layer
 * with its tick countdown and payload handler, and the seasonal block tints. It also adds a
 * tooltip hook that puts the current season and the one-based day within it on the season calendar
 * item. The hook does so only when farming is enabled, a level is loaded and the season clock is
 * enabled.
 */
package com.garterix.client.farming;

import com.garterix.core.BR;
import com.garterix.core.event.Hooks;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingItems;
import com.garterix.farming.FarmingMenus;
import com.garterix.farming.network.SoilInfoPayload;
import com.garterix.farming.season.SeasonClock;
import com.garterix.platform.PlatformServices;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class FarmingClient {
    private FarmingClient() {
    }

    public static void init() {
        PlatformServices.client().registerMenuScreen(FarmingMenus.WEAVING, WeavingScreen::new);
        PlatformServices.client().registerMenuScreen(FarmingMenus.SEED_POUCH, SeedPouchScreen::new);
        PlatformServices.client().registerHudLayer(BR.id("soil"), SoilOverlay::render);
        PlatformServices.client().registerClientTick(SoilOverlay::tick);
        // Incoming soil payloads go to SoilOverlay.accept, which restarts its display countdown.
        SoilInfoPayload.setClientHandler(SoilOverlay::accept);
        SeasonColors.register();
        // Season-calendar tooltip: current season and day within it.
        Hooks.ITEM_TOOLTIP.register((stack, lines) -> {
            if (!FarmingConfig.ENABLED.isTrue() || !stack.is(FarmingItems.SEASON_CALENDAR.get())) {
                return;
            }
            Minecraft client = Minecraft.getInstance();
            if (client.level == null) {
                return;
            }
            // The snapshot is taken fresh each time a tooltip is built, so the shown day follows
            // the level clock.
            SeasonClock.Snapshot snapshot = SeasonClock.at(client.level);
            if (snapshot.enabled()) {
                lines.add(Component.translatable("tooltip.brutally_realistic.season_calendar",
                        Component.translatable(snapshot.season().translationKey()),
                        snapshot.dayOfSeason() + 1, snapshot.daysPerSeason())
                        .withStyle(ChatFormatting.GRAY));
            }
        });
    }
}
