package com.garterix.core.config;

import com.garterix.GarteRix;
import com.garterix.core.network.ConfigSyncPayload;
import com.garterix.platform.PlatformServices;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sérialise la config synchronisée vers le réseau et l'applique côté client.
 */
public final class ConfigSync {

    private ConfigSync() {}

    /** Assemble les valeurs du fichier {@code common} uniquement.
     * Le {@code client} n'est pas envoyé. */
    public static ConfigSyncPayload buildPayload() {
        Map<String, String> values = new HashMap<>();
        // Sends every value of the common spec, including noPreset ones, serialized from the local
        // value.
        for (ConfigValue<?> value : BRConfig.SPEC.values()) values.put(value.path(), serialize(value));
        // The preset name is sent for logging on the receiving side; apply does not use it to set
        // values.
        return new ConfigSyncPayload(BRConfig.PRESET.localValue().name(), values);
    }

    public static void sendTo(ServerPlayer player) {
        PlatformServices.NETWORK.sendToPlayer(player, buildPayload());
    }

    public static void sendToAll(MinecraftServer server) {
        PlatformServices.NETWORK.sendToAllPlayers(server, buildPayload());
    }

    /** Applique les valeurs reçues ; les chemins absents du lot sont ignorés. */
    public static void apply(ConfigSyncPayload payload) {
        // Counts only paths present in the payload; a value absent from the payload keeps its
        // previous synced state.
        int applied = 0;
        for (ConfigValue<?> value : BRConfig.SPEC.values()) {
            String text = payload.values().get(value.path());
            // Unknown or missing paths are skipped instead of failing the whole sync.
            if (text == null) continue;
            applyText(value, text);
            applied++;
        }
        GarteRix.LOGGER.debug("Configuration synchronisée : {} valeurs, preset {}", applied, payload.preset());
    }

    /** Oublie les valeurs reçues du serveur. */
    public static void clear() {
        // Passing null to setSynced drops the value received from the server for every value of
        // the common spec.
        for (ConfigValue<?> value : BRConfig.SPEC.values()) value.setSynced(null);
    }

    private static <T> String serialize(ConfigValue<T> value) {
        return value.serialize(value.localValue());
    }

    private static <T> void applyText(ConfigValue<T> value, String text) {
        // Parsing uses the receiving value's own type, so the text must match what serialize
        // produced for the same path.
        value.setSynced(value.parse(text));
    }
}
