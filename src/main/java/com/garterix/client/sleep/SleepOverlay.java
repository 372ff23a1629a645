package com.garterix.client.sleep;

import com.garterix.body.effect.BodyEffects;
import com.garterix.core.config.BRClientConfig;
import com.garterix.sleep.SleepEffects;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

/**
 * Client-side sleep visuals: the microsleep eyelid blink
 * ({@code MicroSleepPayload}) and the nightmare vignette.
 */
public final class SleepOverlay {

    private static int microSleepTotal;
    private static int microSleepTicks;

    private SleepOverlay() {
    }

    /** Fired by the {@code MicroSleepPayload} handler; {@code ticks} = eyelids-down duration. */
    public static void microSleep(int ticks) {
        // At least 1, which keeps the eyelid division away from zero and makes a 0-tick payload
        // still blink briefly.
        microSleepTotal = Math.max(1, ticks);
        microSleepTicks = microSleepTotal;
    }

    public static boolean inMicroSleep() {
        return microSleepTicks > 0;
    }

    public static void tick() {
        if (microSleepTicks > 0) microSleepTicks--;
    }

    /** Eyelid fraction 0 (open) → 1 (shut) for this frame's microsleep blink. */
    public static float eyelids(float partialTick) {
        if (microSleepTicks <= 0) return 0.0f;
        // Progress 0 to 1 over the blink, smoothed by partialTick; for a total of 20 at 15 ticks
        // left, t = 0.25.
        float t = 1.0f - (microSleepTicks - partialTick) / microSleepTotal;
        // Quick shut → hold → reopen.
        return t < 0.25f ? t / 0.25f : t > 0.75f ? (1.0f - t) / 0.25f : 1.0f;
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        // The blink is drawn even when the HUD is hidden, since it stands for the player's eyes.
        float lid = eyelids(delta.getGameTimeDeltaPartialTick(false));
        if (lid > 0.0f) {
            // Top and bottom bars each cover up to half the screen height, meeting when fully
            // shut.
            int bar = Mth.ceil((h / 2.0f) * Mth.clamp(lid, 0.0f, 1.0f));
            graphics.fill(0, 0, w, bar, 0xFF000000);
            graphics.fill(0, h - bar, w, h, 0xFF000000);
        }
        // Hides under F1, same as every other HUD draw.
        if (!mc.gui.hud.isHidden() && BRClientConfig.VIGNETTES.isTrue()
                && mc.player.hasEffect(BodyEffects.holder(SleepEffects.NIGHTMARE))) {
            nightmareVignette(graphics, w, h, mc.level.getGameTime() + delta.getGameTimeDeltaPartialTick(false));
        }
    }

    /**
     * The nightmare frame: blood-dark pulsing bars at all four edges (fixed
     * thickness, center untouched).
     */
    private static void nightmareVignette(GuiGraphicsExtractor graphics, int w, int h, float gameTime) {
        // About 0.35 radians per tick, one pulse every 18 ticks; alpha swings 0x30 to 0x70.
        float pulse = 0.5f + 0.5f * (float) Math.sin(gameTime * 0.35);
        int alpha = 0x30 + Math.round(0x40 * pulse);
        int color = (alpha << 24) | 0x5A0A0A;
        // Edges are one sixth of the screen height, at least 8 pixels; side bars start below the
        // top bar so corners are not drawn twice.
        int thickness = Math.max(8, h / 6);
        graphics.fill(0, 0, w, thickness, color);
        graphics.fill(0, h - thickness, w, h, color);
        graphics.fill(0, thickness, thickness, h - thickness, color);
        graphics.fill(w - thickness, thickness, w, h - thickness, color);
    }
}
