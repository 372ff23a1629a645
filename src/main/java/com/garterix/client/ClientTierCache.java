package com.garterix.client;

import com.garterix.GarteRix;
import com.garterix.core.network.TierChangePayload;
import com.garterix.core.tier.Tier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/** Cache client des paliers, alimenté par les {@link TierChangePayload} reçus. */
public final class ClientTierCache {

    private static final Map<String, Tier> TIERS = new ConcurrentHashMap<>();

    private static final Map<String, Long> LAST_CHANGE_MILLIS = new ConcurrentHashMap<>();

    public static final List<Consumer<TierChangePayload>> LISTENERS = new ArrayList<>();

    private ClientTierCache() {
    }

    /**
     * OK is stored as absence, so the map only holds stats outside OK and get() falls back to OK.
     */
    public static void accept(TierChangePayload payload) {
        if (payload.current() == Tier.OK) {
            TIERS.remove(payload.stat());
        } else {
            TIERS.put(payload.stat(), payload.current());
        }
        // The time is stamped even when the tier returns to OK, so millisSinceChange still
        // measures from that reset.
        LAST_CHANGE_MILLIS.put(payload.stat(), System.currentTimeMillis());
        GarteRix.LOGGER.debug("Palier {} : {} -> {}", payload.stat(), payload.previous(), payload.current());
        // Listeners run synchronously in list order after the cache is updated, so they already
        // see the new tier through get().
        for (Consumer<TierChangePayload> listener : LISTENERS) {
            listener.accept(payload);
        }
    }

    /** Palier courant d'une statistique ; {@link Tier#OK} si non signalée. */
    public static Tier get(String stat) {
        return TIERS.getOrDefault(stat, Tier.OK);
    }

    /** Millisecondes écoulées depuis le dernier changement de palier de {@code stat} (réception client), ou {@code Long.MAX_VALUE} si jamais signalé. */
    public static long millisSinceChange(String stat) {
        Long last = LAST_CHANGE_MILLIS.get(stat);
        // For a stat last changed 1500 ms ago this returns 1500; a stat never reported reads as
        // infinitely old.
        return last == null ? Long.MAX_VALUE : System.currentTimeMillis() - last;
    }

    /** Capture immuable des paliers courants. */
    public static Map<String, Tier> snapshot() {
        return Map.copyOf(TIERS);
    }

    /**
     * Listeners are kept; only tiers and timestamps are dropped, and every stat then reads as OK
     * and never changed.
     */
    public static void clear() {
        TIERS.clear();
        LAST_CHANGE_MILLIS.clear();
    }
}
