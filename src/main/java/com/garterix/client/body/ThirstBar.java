package com.garterix.client.body;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyConfig;
import com.garterix.core.BR;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * The ten-pip thirst bar in the right status-bar column; each half pip stands for 5 thirst,
 * using the hud/thirst/{full,half,empty} sprites. Pips shake when thirst is at or below 20.
 * Hidden when the HUD is hidden, the body system is off, the player is in creative or
 * spectator, or riding a vehicle that shows its health.
 */
public final class ThirstBar {
    public static final Identifier ID = BR.id("thirst_bar");
    private static final Identifier FULL = BR.id("hud/thirst/full");
    private static final Identifier HALF = BR.id("hud/thirst/half");
    private static final Identifier EMPTY = BR.id("hud/thirst/empty");

    public static final int HEIGHT = 10;

    private ThirstBar() {
    }

    public static boolean visible(Player player) {
        Minecraft mc = Minecraft.getInstance();
        if (player == null || mc.gui.hud.isHidden() || !BodyConfig.ENABLED.isTrue()
                || player.isCreative() || player.isSpectator()) {
            return false;
        }
        // When a mount shows its own health, the bar steps aside for it.
        return !(player.getVehicle() instanceof LivingEntity mount && mount.showVehicleHealth());
    }

    public static void render(GuiGraphicsExtractor graphics, Player player, int xRight, int y) {
        float thirst = BodyAttachments.BODY.get(player).thirst();
        // Thirst is clamped to 0..100 and turned into half-pip units: 47 gives round(9.4) = 9,
        // which is four full pips and a half.
        int filledPips = Math.round(Math.max(0, Math.min(100, thirst)) / 5.0f);
        boolean shaking = thirst <= 20.0f;
        int tick = player.tickCount;

        for (int i = 0; i < 10; i++) {
            // Pips are laid out right to left, 8 px apart, from the right edge.
            int x = xRight - i * 8 - 9;
            int yo = y;
            // Lower thirst shortens the period, so pips shake more often; max(1,…) keeps the
            // modulus positive at zero thirst.
            if (shaking && (tick + i * 7) % (Math.max(1, Math.round(thirst)) * 3 + 1) == 0) {
                yo += ((tick + i) & 1) == 0 ? 1 : -1;
            }
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, EMPTY, x, yo, 9, 9);
            // Pip i covers half-pips 2i+1 and 2i+2; a full pip needs both.
            if (i * 2 + 1 < filledPips) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FULL, x, yo, 9, 9);
            } else if (i * 2 + 1 == filledPips) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HALF, x, yo, 9, 9);
            }
        }
    }
}
