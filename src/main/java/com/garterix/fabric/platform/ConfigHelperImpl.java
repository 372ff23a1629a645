/*
 * Loads each registered config spec from a file in the Fabric config directory, coercing and
 * clamping every value. It rewrites the file from the spec whenever anything in it was missing,
 * unreadable, invalid or out of range. register freezes and stores specs, and loadAll or
 * reloadCommon then run load, which fires the CONFIG_LOADED hook after the common spec has been
 * read.
 */
package com.garterix.fabric.platform;

import com.garterix.GarteRix;
import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSpec;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.event.Hooks;
import com.garterix.platform.IConfigHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Fichiers de configuration du dossier config/, lus et écrits par
 * {@link SimpleToml}. Le fichier est réécrit s'il manque, s'il est illisible
 * ou si une valeur y est absente, invalide ou hors bornes.
 */
public final class ConfigHelperImpl implements IConfigHelper {

    private static final List<ConfigSpec> SPECS = new ArrayList<>();

    @Override
    public void register(ConfigSpec spec) {
        spec.freeze();
        SPECS.add(spec);
        GarteRix.LOGGER.debug(
            "Configuration {} enregistrée ({} valeurs)", spec.fileName(), spec.values().size());
    }

    /** Charge toutes les configurations enregistrées. */
    public static void loadAll() {
        for (ConfigSpec spec : SPECS) {
            load(spec);
        }
    }

    /** Recharge la configuration commune. */
    public static void reloadCommon() {
        for (ConfigSpec spec : SPECS) {
            if (spec == BRConfig.SPEC) {
                load(spec);
            }
        }
    }

    private static void load(ConfigSpec spec) {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(spec.fileName());
        Map<String, Object> raw = Map.of();
        // A missing file leaves raw empty, so every value below takes the missing-key path and the
        // file is written fresh.
        boolean rewrite = !Files.isRegularFile(file);
        if (!rewrite) {
            try {
                raw = SimpleToml.parse(Files.readAllLines(file, StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                GarteRix.LOGGER.warn(
                    "Configuration {} illisible ({}) : valeurs par défaut", spec.fileName(), e.getMessage());
                rewrite = true;
            }
        }
        for (ConfigValue<?> value : spec.values()) {
            // The non-short-circuit |= makes apply run for every value even once a rewrite is
            // already due, so each value is still loaded.
            rewrite |= !apply(value, raw.get(value.path()));
        }
        if (rewrite) {
            try {
                Files.createDirectories(file.getParent());
                Files.write(file, SimpleToml.write(spec), StandardCharsets.UTF_8);
            } catch (IOException e) {
                GarteRix.LOGGER.warn(
                    "Configuration {} : écriture impossible", spec.fileName(), e);
            }
        }
        GarteRix.LOGGER.debug("Configuration {} chargée", spec.fileName());
        // The hook fires even when writing the file failed, because the values were already loaded
        // in memory.
        if (spec == BRConfig.SPEC) {
            Hooks.CONFIG_LOADED.invoke(Runnable::run);
        }
    }

    private static <T> boolean apply(ConfigValue<T> value, Object raw) {
        // A missing key clears the loaded value and asks for a rewrite, so the key gets written
        // back to the file.
        if (raw == null) {
            value.setLoaded(null);
            return false;
        }
        try {
            T coerced = value.coerce(raw);
            T bounded = clamp(value, coerced);
            value.setLoaded(bounded);
            // Catches a number that the clamp changed. For example, raw 150 for a range capped at
            // 100 keeps 100, and because 150.0 differs from 100.0 the file is rewritten with 100.
            if (raw instanceof Number written && bounded instanceof Number kept
                && written.doubleValue() != kept.doubleValue()) {
                return false;
            }
            return bounded.equals(coerced);
        } catch (RuntimeException e) {
            GarteRix.LOGGER.warn(
                "Configuration : valeur invalide pour {} ({}) : défaut rétabli", value.path(), raw);
            value.setLoaded(null);
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T clamp(ConfigValue<T> value, T coerced) {
        // Math.max(min, Math.min(max, x)) pins x into the range, so with min 0 and max 10, -3
        // becomes 0 and 12 becomes 10. Other value kinds pass through unchanged.
        if (value instanceof ConfigValue.IntValue range) {
            return (T) Integer.valueOf(
                Math.max(range.min(), Math.min(range.max(), (Integer) coerced)));
        }
        if (value instanceof ConfigValue.DoubleValue range) {
            return (T) Double.valueOf(
                Math.max(range.min(), Math.min(range.max(), (Double) coerced)));
        }
        return coerced;
    }
}
