/*
 * Shows a system toast summarizing a finished sleep from the server payload. The title holds the
 * hours and a quality label, and the body holds an outcome message.
 */
package com.garterix.client.sleep;

import com.garterix.sleep.SleepQuality;
import com.garterix.sleep.network.SleepSummaryPayload;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

/** Shows the sleep summary toast from {@link SleepSummaryPayload}. */
public final class SleepToasts {

    /**
     * A single fixed toast id is used for every sleep summary.
     */
    private static final SystemToast.SystemToastId SLEEP =
            new SystemToast.SystemToastId(7000L);

    private SleepToasts() {
    }

    public static void show(SleepSummaryPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // Quality thresholds: 0.85 gives "good", 0.5 gives "average", 0.2 gives "bad".
        String qualityKey = payload.quality() >= 0.8f ? "good" : payload.quality() >= 0.4f ? "average" : "bad";
        Component title = Component.translatable(
                "toast.brutally_realistic.sleep.title",
                String.format(Locale.ROOT, "%.1f", payload.hours()),
                Component.translatable("toast.brutally_realistic.sleep.quality." + qualityKey));
        // floorMod maps any ordinal from the payload into range, so -1 picks the last outcome and
        // the value count wraps to the first, with no index exception.
        SleepQuality.Outcome outcome = SleepQuality.Outcome.values()[
                Math.floorMod(payload.outcome(), SleepQuality.Outcome.values().length)];
        // The nightmare flag overrides the outcome. Any outcome other than the two named ones uses
        // the "normal" message.
        String key = payload.nightmare() ? "nightmare" : switch (outcome) {
            case WELL_RESTED -> "well_rested";
            case POOR_SLEEP -> "poor_sleep";
            default -> "normal";
        };
        SystemToast.add(mc.gui.toastManager(), SLEEP, title,
                Component.translatable("toast.brutally_realistic.sleep." + key));
    }
}
