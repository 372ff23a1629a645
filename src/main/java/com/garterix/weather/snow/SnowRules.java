package com.garterix.weather.snow;

import com.garterix.GarteRix;
import com.garterix.weather.WeatherConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Aligne la règle de jeu {@code MAX_SNOW_ACCUMULATION_HEIGHT} sur le nombre
 * maximal de couches de neige configuré.
 */
public final class SnowRules {

    private SnowRules() {
    }

    /** Au démarrage, applique le réglage de la règle et le journalise. No-op si désactivé. */
    public static void onServerStarted(MinecraftServer server) {
        if (WeatherConfig.ENABLED.isTrue() && WeatherConfig.SNOW_ACCUMULATION.isTrue()) {
            // Only the overworld's rules are read and set.
            GameRules rules = server.overworld().getGameRules();
            int wanted = WeatherConfig.SNOW_MAX_LAYERS.getInt();
            // Vanilla stacking stops at this height, so SnowAccumulation's cap only works at or
            // below it.
            int current = rules.get(GameRules.MAX_SNOW_ACCUMULATION_HEIGHT);
            if (current != wanted) {
                // The value is written only when it differs, so restarts with no change log
                // nothing.
                rules.set(GameRules.MAX_SNOW_ACCUMULATION_HEIGHT, wanted, server);
                GarteRix.LOGGER.info("Règle max_snow_accumulation_height : {} → {}", current, wanted);
            }
        }
    }
}
