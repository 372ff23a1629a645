/*
 * Draws the downed HUD each frame from the player's DownedData. When the player is not downed, it
 * shows only the revive cooldown in seconds. When the player is downed, it paints a vignette of
 * ten nested edge bands whose opacity follows DownedMath.vignetteAlpha and adds a pulsing red wash
 * in the last 600 ticks. Unless the HUD is hidden, it then writes the mm:ss countdown, the help
 * and key lines, and the give-up confirmation while DownedClient reports it armed.
 */
package com.garterix.client.downed;

import com.garterix.client.hud.UiText;
import com.garterix.downed.DownedAttachments;
import com.garterix.downed.DownedConfig;
import com.garterix.downed.DownedData;
import com.garterix.downed.DownedMath;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** All downed-specific HUD: vignette, bleed-out timer, prompts, cooldown. */
public final class DownedHudLayer {
    private static final int BANDS = 10;

    private DownedHudLayer() {
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || !DownedConfig.ENABLED.isTrue()) {
            return;
        }
        // A hidden HUD hides the text, but the vignette stays.
        boolean hideGui = client.gui.hud.isHidden();
        DownedData data = DownedAttachments.DOWNED.get(client.player);
        Font font = client.font;
        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        long now = System.currentTimeMillis();

        if (!data.downed()) {
            if (data.reviveCooldownTicks() > 0 && !hideGui) {
                // Ticks become whole seconds rounded down, so 39 ticks shows 1.
                Component text = Component.translatable("hud.brutally_realistic.downed.cooldown", data.reviveCooldownTicks() / 20);
                UiText.hudCentered(graphics, font, text, width / 2, height - 62, 0xFFF2C94C);
            }
            return;
        }

        // Creeping vignette: concentric edge bands, opacity rising as time runs out.
        float severity = DownedMath.vignetteAlpha(data.bleedOutTicks(), data.initialTicks());
        // Band thickness is a quarter of the shorter side split over ten bands, with a minimum of
        // 6 px; a 480x270 GUI gives 270/4/10 = 6.
        int band = Math.max(6, Math.min(width, height) / 4 / BANDS);
        for (int i = 0; i < BANDS; i++) {
            // Outer bands are darkest, because step falls linearly with i, and severity scales the
            // whole ramp between 0.15 and 1.0. At severity 0, band 0 gets round(0.15*230) = 35
            // alpha; at severity 1, band 0 gets 230 and band 9 gets 23.
            float step = (0.15F + 0.85F * severity) * (1.0F - (float) i / BANDS);
            // Only the alpha byte is set, so each fill is black at that opacity.
            int alpha = Math.round(Math.min(1.0F, step) * 230.0F) << 24;
            int left = i * band;
            int top = i * band;
            int right = width - i * band;
            int bottom = height - i * band;
            // The top and bottom strips span the full ring width, and the side strips fill only
            // between them, so corners are not painted twice.
            graphics.fill(left, top, right, top + band, alpha);
            graphics.fill(left, bottom - band, right, bottom, alpha);
            graphics.fill(left, top + band, left + band, bottom - band, alpha);
            graphics.fill(right - band, top + band, right, bottom - band, alpha);
        }

        // 600 ticks is 30 seconds at 20 ticks per second.
        boolean urgent = data.bleedOutTicks() <= 600;
        if (urgent) {
            // Dark red with its alpha oscillating at 2 Hz between about 29 and 72, which is 0.4 to
            // 1.0 of 0x48.
            graphics.fill(0, 0, width, height, pulse(0x48, now, 2.0) << 24 | 0x6A0000);
        }
        if (hideGui) {
            return; // no text while the HUD is hidden
        }

        // Bleed-out countdown as mm:ss, red when urgent.
        int secondsLeft = Math.max(0, data.bleedOutTicks() / 20);
        String time = String.format(Locale.ROOT, "%02d:%02d", secondsLeft / 60, secondsLeft % 60);
        Component countdown = Component.translatable("hud.brutally_realistic.downed.timer", time);
        UiText.hudCentered(graphics, font, countdown, width / 2, height - 64, urgent ? 0xFFEB5757 : 0xFFFFFFFF);

        Component help = Component.translatable("hud.brutally_realistic.downed.help");
        UiText.hudCentered(graphics, font, help, width / 2, height - 52, 0xFFD0D0D0);
        Component keys = Component.translatable("hud.brutally_realistic.downed.keys",
                DownedClient.CRY.getTranslatedKeyMessage(), DownedClient.GIVE_UP.getTranslatedKeyMessage());
        UiText.hudCentered(graphics, font, keys, width / 2, height - 42, 0xFFA0A0A0);
        if (DownedClient.isGiveUpArmed()) {
            Component confirm = Component.translatable("hud.brutally_realistic.downed.confirm", DownedClient.GIVE_UP.getTranslatedKeyMessage());
            UiText.hudCentered(graphics, font, confirm, width / 2, height - 32, 0xFFF2C94C);
        }
    }

    /**
     * Scales baseAlpha by 0.7 + 0.3*sin(2*pi*f*t), so the result swings between 40% and 100% of
     * baseAlpha and is clamped to a byte.
     */
    private static int pulse(int baseAlpha, long now, double frequencyHz) {
        double wave = Math.sin(now / 1000.0 * 2.0 * Math.PI * frequencyHz);
        return Math.max(0, Math.min(255, (int) Math.round(baseAlpha * (0.7 + 0.3 * wave))));
    }
}
