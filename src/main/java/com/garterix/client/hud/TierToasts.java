/*
 * Turns tier-change payloads into a system toast and a UI sound. init has to run once so that
 * onChange is registered as a ClientTierCache listener; each change after that is filtered and
 * then either shown or ignored. Only two moves are shown: worsening into DANGER or above, and
 * recovering to OK from DANGER or above.
 */
package com.garterix.client.hud;

import com.garterix.client.ClientTierCache;
import com.garterix.core.CoreSounds;
import com.garterix.core.config.BRClientConfig;
import com.garterix.core.network.TierChangePayload;
import com.garterix.core.tier.Tier;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

/**
 * System toasts plus a sound when a stat worsens into DANGER or CRITICAL, or recovers to OK
 * from there.
 */
public final class TierToasts {

    /**
     * Every toast from this class carries this one id.
     */
    private static final SystemToast.SystemToastId TIER = new SystemToast.SystemToastId(4000L);

    /** Ticks after joining during which tier changes stay silent. */
    private static final int JOIN_GRACE_TICKS = 100;

    private TierToasts() {
    }

    public static void init() {
        ClientTierCache.LISTENERS.add((Consumer<TierChangePayload>) TierToasts::onChange);
    }

    private static void onChange(TierChangePayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // Changes are dropped while the player's tickCount is below the grace, so the first 100
        // ticks stay silent.
        if (minecraft.player == null || !BRClientConfig.TIER_TOASTS.isTrue() || minecraft.player.tickCount < JOIN_GRACE_TICKS) {
            return;
        }
        boolean worse = payload.current().ordinal() > payload.previous().ordinal();
        // A higher ordinal counts as worse. For example, DISCOMFORT to CRITICAL shows tier_up,
        // while CRITICAL to DISCOMFORT matches neither branch and shows nothing.
        if (worse && payload.current().ordinal() >= Tier.DANGER.ordinal()) {
            show(minecraft, "toast.brutally_realistic.tier_up", payload, CoreSounds.TIER_UP, 0.8f);
        } else if (!worse && payload.current() == Tier.OK && payload.previous().ordinal() >= Tier.DANGER.ordinal()) {
            show(minecraft, "toast.brutally_realistic.tier_down", payload, CoreSounds.TIER_DOWN, 1.2f);
        }
    }

    private static void show(Minecraft minecraft, String key, TierChangePayload payload,
                             Supplier<SoundEvent> sound, float pitch) {
        Component stat = Component.translatable("stat.brutally_realistic." + payload.stat());
        // The title fills the key with the stat's translated name, and the body names the new
        // tier.
        SystemToast.add(minecraft.gui.toastManager(), TIER,
                Component.translatable(key, stat),
                Component.translatable(payload.current().translationKey()));
        // The sound plays at the given pitch and a fixed volume of 0.6.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound.get(), pitch, 0.6f));
    }
}
