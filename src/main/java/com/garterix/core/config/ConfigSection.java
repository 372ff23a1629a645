/*
 * Builds configuration values for one dotted path inside a ConfigSpec. Each define method prefixes
 * the key with the path and registers the new value in the owning spec, which rejects duplicate
 * paths and any registration after freeze. The worldRestart and presetOverridable flags are read
 * at the moment of each define call, so they only affect values defined after they are set.
 * Nothing in this class clears them once set.
 */
package com.garterix.core.config;

import java.util.List;

/**
 * Section d'un {@link ConfigSpec}. Les sous-sections sont une convention de nommage
 * (chemin pointé), pas un imbriquement structurel.
 *
 * <p>Les options {@link #worldRestart()} et {@link #noPreset()} s'appliquent aux valeurs
 * définies ensuite dans la section.
 */
public final class ConfigSection {

    private final ConfigSpec spec;
    private final String path;
    private boolean worldRestart;
    /**
     * Starts true; after noPreset() sets it to false, no method here sets it back.
     */
    private boolean presetOverridable = true;

    ConfigSection(ConfigSpec spec, String path) {
        this.spec = spec;
        this.path = path;
    }

    public String path() {
        return path;
    }

    /** Sous-section pointée (`capacity.body_damage` + `neck` → `capacity.body_damage.neck`). */
    public ConfigSection sub(String name, String comment) {
        // Goes through spec.section, so the child is a new object with default flags and does not
        // inherit worldRestart or noPreset from this section. Its comment is kept only if that
        // dotted path has no comment yet.
        return spec.section(path + "." + name, comment);
    }

    public ConfigSection worldRestart() {
        this.worldRestart = true;
        return this;
    }

    /** Les valeurs définies ensuite dans cette section ne sont pas remplacées par le preset. */
    public ConfigSection noPreset() {
        this.presetOverridable = false;
        return this;
    }

    public ConfigValue.BoolValue defineBool(String key, boolean def, String comment) {
        // spec.add throws IllegalArgumentException if the full path is already in use, or
        // IllegalStateException once the spec is frozen; the same applies to every define method
        // below.
        return spec.add(new ConfigValue.BoolValue(full(key), def, comment, worldRestart, presetOverridable));
    }

    public ConfigValue.IntValue defineInt(String key, int def, int min, int max, String comment) {
        return spec.add(new ConfigValue.IntValue(full(key), def, min, max, comment, worldRestart, presetOverridable));
    }

    public ConfigValue.DoubleValue defineDouble(String key, double def, double min, double max, String comment) {
        return spec.add(new ConfigValue.DoubleValue(full(key), def, min, max, comment, worldRestart, presetOverridable));
    }

    public ConfigValue.StringValue defineString(String key, String def, String comment) {
        return spec.add(new ConfigValue.StringValue(full(key), def, comment, worldRestart, presetOverridable));
    }

    public <E extends Enum<E>> ConfigValue.EnumValue<E> defineEnum(String key, E def, Class<E> enumClass, String comment) {
        return spec.add(new ConfigValue.EnumValue<E>(full(key), def, enumClass, comment, worldRestart, presetOverridable));
    }

    public ConfigValue.StringListValue defineStringList(String key, List<String> def, String comment) {
        return spec.add(new ConfigValue.StringListValue(full(key), def, comment, worldRestart, presetOverridable));
    }

    public ConfigValue.IntListValue defineIntList(String key, List<Integer> def, String comment) {
        return spec.add(new ConfigValue.IntListValue(full(key), def, comment, worldRestart, presetOverridable));
    }

    /**
     * Joins with a dot, so path "client" and key "hud_scale" give "client.hud_scale".
     */
    private String full(String key) {
        return path + "." + key;
    }
}
