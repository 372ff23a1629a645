/*
 * Draws the physics HUD block, anchored to the right edge of the hotbar: a thin stamina bar and,
 * above it, a right-aligned weight text. Each element reads its value from the player's attachment
 * and its tier from ClientTierCache, and appears only when the always-show setting is on or the
 * value is outside its normal range. Both elements take their color from HudTheme for the same
 * timestamp. When the thirst bar is visible, both shift up to clear it.
 */
package com.garterix.client.physics;

import com.garterix.client.ClientTierCache;
import com.garterix.client.body.ThirstBar;
import com.garterix.client.hud.HudTheme;
import com.garterix.core.config.BRClientConfig;
import com.garterix.core.config.Units;
import com.garterix.core.tier.Tier;
import com.garterix.physics.PhysicsAttachments;
import com.garterix.physics.PhysicsConfig;
import com.garterix.physics.stamina.StaminaData;
import com.garterix.physics.weight.WeightData;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/** The physics block on the vanilla right column (stamina / inventory weight), phase-tinted. */
public final class PhysicsHudLayer {
    /**
     * Width of the stamina fill in GUI pixels. The dark background extends one pixel beyond it on
     * every side and is drawn leftward from the anchor.
     */
    private static final int BAR_WIDTH = 40;

    private PhysicsHudLayer() {
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Nothing is drawn without a local player, when the HUD is hidden, when physics is
        // disabled, or in creative or spectator mode.
        if (player == null || mc.gui.hud.isHidden() || !PhysicsConfig.ENABLED.isTrue() || player.isCreative() || player.isSpectator()) {
            return;
        }
        boolean showAll = BRClientConfig.HUD_ALWAYS_SHOW.isTrue();
        // One timestamp is shared by both color lookups, so the bar and the text are tinted for
        // the same instant.
        long now = System.currentTimeMillis();

        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();
        Font font = mc.font;
        // 91 is half of the centered 182-pixel hotbar, so this is its right edge. Elements use
        // negative x offsets so they end there.
        int right = screenWidth / 2 + 91;
        int baseY = screenHeight - 43;

        // When the thirst bar shows, the whole block moves up 7 pixels.
        int yOff = ThirstBar.visible(player) ? 7 : 0;

        if (PhysicsConfig.STAMINA_ENABLED.isTrue()) {
            StaminaData stamina = PhysicsAttachments.STAMINA.get(player);
            Tier tier = ClientTierCache.get("stamina");
            // For example, with tier OK and the always-show setting off, a fraction of 0.95 hides
            // the bar and 0.85 shows it.
            if (showAll || tier != Tier.OK || stamina.fraction() < 0.9f) {
                // The fraction is clamped to 0..1 before scaling: 0.5 gives 20 pixels, and a
                // negative fraction gives 0, which skips the fill below.
                int fill = Math.round(BAR_WIDTH * Math.max(0f, Math.min(1f, stamina.fraction())));
                HudTheme.scaled(graphics, right, baseY - yOff, () -> {
                    // Translucent frame from x -41 to 1 and y -1 to 2, one pixel around the
                    // one-pixel-high fill.
                    graphics.fill(-BAR_WIDTH - 1, -1, 1, 2, 0xA0000000);
                    if (fill > 0) {
                        // ORing in 0xFF000000 forces the tier color to be fully opaque.
                        graphics.fill(-BAR_WIDTH, 0, -BAR_WIDTH + fill, 1, HudTheme.color(tier, now) | 0xFF000000);
                    }
                });
            }
        }

        if (PhysicsConfig.WEIGHT_ENABLED.isTrue()) {
            WeightData weight = PhysicsAttachments.WEIGHT.get(player);
            Tier tier = ClientTierCache.get("weight");
            if (showAll || tier != Tier.OK) {
                Component text = Component.translatable("hud.brutally_realistic.weight",
                        Units.massNumber(weight.mass(), 0), Units.massText(weight.capacity(), 0));
                // A negative x of the text width right-aligns the text to the anchor. The 11 + 3
                // offset lifts it 14 pixels above the stamina row.
                HudTheme.scaled(graphics, right, baseY - 11 - yOff - 3, () -> graphics.text(font, text,
                        -font.width(text), 0, HudTheme.color(tier, now) | 0xFF000000, true));
            }
        }
    }
}
