/*
 * Sets up the client side of tribes in init. It registers the trading post screen, the key
 * mapping, a HUD layer, two client tick handlers, the firepit renderer, an empty renderer for
 * seats and the camp banner tint. It then assigns the static client handlers of three payload
 * types. Tribe syncs and smoke signals are handed to TribeClientState, and the open-screen payload
 * picks a screen from its mode number. The key press itself is handled by this class's own tick.
 */
package com.garterix.client.tribe;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;
import com.garterix.tribe.TribeBlockEntities;
import com.garterix.tribe.TribeBlocks;
import com.garterix.tribe.TribeEntities;
import com.garterix.tribe.TribeMenus;
import com.garterix.tribe.block.CampBannerBlockEntity;
import com.garterix.tribe.network.OpenTribeScreenPayload;
import com.garterix.tribe.network.SmokeSignalPayload;
import com.garterix.tribe.network.TribeSyncPayload;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import org.lwjgl.glfw.GLFW;

/** The client half of tribes: key, HUD, screens, renderers and payload handlers. */
public final class TribeClient {

    /** Opens the tribe screen. */
    public static final KeyMapping OPEN_TRIBE = new KeyMapping(
            "key.brutally_realistic.tribe", GLFW.GLFW_KEY_J, KeyMapping.Category.INVENTORY);

    private TribeClient() {
    }

    public static void init() {
        PlatformServices.client().registerMenuScreen(TribeMenus.TRADING_POST, TradingPostScreen::new);
        // J is the default binding; players can rebind it.
        PlatformServices.client().registerKeyMapping(OPEN_TRIBE);
        PlatformServices.client().registerHudLayer(BR.id("tribe"), TribeHud::render);
        // Two separate tick hooks: this one polls the key, and TribeClientState's ages signals and
        // tracks XP.
        PlatformServices.client().registerClientTick(TribeClient::tick);
        PlatformServices.client().registerClientTick(TribeClientState::tick);
        PlatformServices.client().registerBlockEntityRenderer(TribeBlockEntities.CENTRAL_FIREPIT, FirepitRenderer::new);
        // The seat itself is invisible.
        PlatformServices.client().registerEntityRenderer(TribeEntities.SEAT, NoopRenderer::new);

        // Camp banners are tinted with their block entity's colour.
        PlatformServices.client().registerBlockTint(List.of(new BlockTintSource() {
            public int color(BlockState state) {
                // The same fixed colour as the fallback in colorInWorld, used when there is no
                // world position.
                return 15327176;
            }

            @Override
            public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                // A missing block entity, or one of any other type at pos, falls back to the fixed
                // colour.
                return level.getBlockEntity(pos) instanceof CampBannerBlockEntity banner
                        ? banner.rgb() : 15327176;
            }
        }), List.of(TribeBlocks.CAMP_BANNER));

        // These static fields are assigned only here, so payloads are handled by these methods
        // only after init has run.
        TribeSyncPayload.CLIENT_HANDLER = TribeClientState::accept;
        SmokeSignalPayload.CLIENT_HANDLER = TribeClientState::onSignal;
        OpenTribeScreenPayload.CLIENT_HANDLER = payload -> {
            Minecraft minecraft = Minecraft.getInstance();
            // Mode 1 opens the creation screen and mode 2 the signal screen, both with the
            // payload's position; any other value opens the main tribe screen.
            switch (payload.mode()) {
                case 1 ->
                        minecraft.gui.setScreen(new TribeCreateScreen(payload.pos()));
                case 2 ->
                        minecraft.gui.setScreen(new SignalScreen(payload.pos()));
                default -> minecraft.gui.setScreen(new TribeScreen());
            }
        };
    }

    private static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        // Drains every queued press; presses made with no player or while a screen is open are
        // used up without opening anything.
        while (OPEN_TRIBE.consumeClick()) {
            if (minecraft.player != null && minecraft.gui.screen() == null) {
                minecraft.gui.setScreen(new TribeScreen());
            }
        }
    }
}
