package com.garterix.core.config;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

/**
 * Per-preset override tables, keyed by config path, consulted by
 * {@link ConfigValue#localValue()}.
 */
public final class Presets {
    /**
     * The map is filled for every preset in the static block, so get() on it never returns null.
     * The inner HashMaps are not synchronized, so registration is expected to finish before
     * concurrent reads.
     */
    private static final Map<Preset, Map<String, Object>> OVERRIDES = new EnumMap<>(Preset.class);
    private static volatile Supplier<Preset> currentSupplier = () -> Preset.REALISTIC;

    static {
        for (Preset preset : Preset.values()) {
            OVERRIDES.put(preset, new HashMap<>());
        }
    }

    private Presets() {}

    /** Registers an override. */
    public static void override(Preset preset, String tomlPath, Object value) {
        // A later registration for the same preset and path replaces the earlier one.
        OVERRIDES.get(preset).put(tomlPath, value);
    }

    /** The value to use for this preset, or null when none is registered. */
    @Nullable
    public static Object override(Preset preset, String tomlPath) {
        return OVERRIDES.get(preset).get(tomlPath);
    }

    /** The active preset; REALISTIC until a supplier is bound. */
    public static Preset current() {
        return currentSupplier.get();
    }

    /** Replaces the supplier of the active preset. */
    public static void bind(Supplier<Preset> supplier) {
        // The supplier is called on every preset-overridable read, so it should be cheap and
        // should never return null.
        currentSupplier = supplier;
    }

    /** Immutable copy of a preset's registered overrides. */
    public static Map<String, Object> overridesOf(Preset preset) {
        // Map.copyOf throws on null values, so registering a null override would break this call.
        return Map.copyOf(OVERRIDES.get(preset));
    }
}
