package com.garterix.client.body;

import com.garterix.body.BodyMenus;
import com.garterix.body.network.OpenBodyScreenPayload;
import com.garterix.core.BR;
import com.garterix.platform.IClientHelper;
import com.garterix.platform.PlatformServices;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;
import org.lwjgl.glfw.GLFW;

/**
 * Client wiring: the clothes screen, the body HUD layer, the thirst status bar, and the
 * keybind that opens the body screen.
 */
public final class BodyClient {
    /**
     * The B key sits in the inventory category of the controls screen; players can rebind it.
     */
    public static final KeyMapping OPEN_BODY =
            new KeyMapping("key.brutally_realistic.body", GLFW.GLFW_KEY_B, KeyMapping.Category.INVENTORY);

    private BodyClient() {
    }

    public static void init() {
        PlatformServices.client().registerMenuScreen(BodyMenus.CLOTHES, BodyScreen::new);
        PlatformServices.client().registerHudLayer(BR.id("body_stats"), BodyHudLayer::render);
        // Priority 10 sets where the thirst bar sits among the other right-column status bars.
        PlatformServices.client().registerRightStatusBar(ThirstBar.ID, 10, new IClientHelper.StatusBar() {
            @Override
            public boolean visible(Player player) {
                return ThirstBar.visible(player);
            }

            @Override
            public void render(GuiGraphicsExtractor graphics, Player player, int xRight, int y) {
                ThirstBar.render(graphics, player, xRight, y);
            }
        });
        PlatformServices.client().registerKeyMapping(OPEN_BODY);
        PlatformServices.client().registerClientTick(BodyClient::tick);
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // only asks the server to open the body screen while no other screen is open
        while (OPEN_BODY.consumeClick()) {
            if (mc.player != null && mc.gui.screen() == null) {
                PlatformServices.NETWORK.sendToServer(new OpenBodyScreenPayload());
            }
        }
    }
}
