package com.garterix.core.tier;

import com.garterix.core.attachment.CoreAttachments;
import com.garterix.core.event.Hooks;
import com.garterix.core.network.TierChangePayload;
import com.garterix.platform.PlatformServices;

import net.minecraft.server.level.ServerPlayer;

/**
 * Accesseur unique du tier par statistique d'un joueur.
 */
public final class TierTracker {

    private TierTracker() {
    }

    public static Tier current(ServerPlayer player, String stat) {
        return CoreAttachments.TIERS.get(player).get(stat);
    }

    /**
     * Fixe le tier de {@code stat} et, s'il change, notifie le joueur
     * ({@link TierChangePayload}) et le hook {@link Hooks#TIER_CHANGED}.
     *
     * @return {@code true} si le tier a réellement changé
     */
    public static boolean update(ServerPlayer player, String stat, Tier tier) {
        TierStateData data = CoreAttachments.TIERS.get(player);
        Tier previous = data.get(stat);
        // Setting the same tier again is a no-op, with no network traffic and no hook call.
        if (previous == tier) {
            return false;
        }
        // The new state is stored before any notification, so hook listeners that read current()
        // already see the new tier.
        CoreAttachments.TIERS.set(player, data.with(stat, tier));
        PlatformServices.NETWORK.sendToPlayer(player, new TierChangePayload(stat, previous, tier));
        Hooks.TIER_CHANGED.invoke(listener -> listener.onTierChanged(player, stat, previous, tier));
        return true;
    }

    /**
     * Classe {@code value} via {@code thresholds} et {@link #update réécrit} le
     * tier de {@code stat}.
     *
     * @return le tier résultant
     */
    public static Tier update(ServerPlayer player, String stat, double value, TierThresholds thresholds) {
        Tier tier = thresholds.of(value);
        // The boolean saying whether the tier changed is dropped here; callers only get the
        // resulting tier.
        update(player, stat, tier);
        return tier;
    }

    /** Remet toutes les stats à {@link Tier#OK}, en notifiant les changements. */
    public static void reset(ServerPlayer player) {
        TierStateData data = CoreAttachments.TIERS.get(player);
        // Only stored non-OK stats are notified, and each previous tier comes from the same
        // snapshot that was read at the start.
        for (String stat : data.tiers().keySet()) {
            Tier previous = data.get(stat);
            PlatformServices.NETWORK.sendToPlayer(player,
                    new TierChangePayload(stat, previous, Tier.OK));
            Hooks.TIER_CHANGED.invoke(
                    listener -> listener.onTierChanged(player, stat, previous, Tier.OK));
        }
        // The whole map is cleared after the loop, so listeners that read current() during their
        // callback still see the old tiers.
        CoreAttachments.TIERS.set(player, TierStateData.EMPTY);
    }
}
