/*
 * Holds one configuration file's section comments and typed values, both kept in declaration
 * order, plus a one-way frozen flag. Sections come from section(), and values enter only through
 * add(), which ConfigSection calls. Both methods refuse to run once freeze() has been called.
 * Lookups by full path scan the value list linearly.
 */
package com.garterix.core.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Spec typée d'un fichier de configuration : commentaires de sections et valeurs typées,
 * définis avant l'initialisation du mod puis figés par {@link #freeze()}.
 */
public final class ConfigSpec {

    public enum Scope { SYNCED, CLIENT }

    private final String name;
    private final Scope scope;
    private final Map<String, String> sectionComments = new LinkedHashMap<>();
    private final List<ConfigValue<?>> values = new ArrayList<>();
    /**
     * Set only by freeze() and never cleared, so registration cannot resume after it.
     */
    private boolean frozen;

    private ConfigSpec(String name, Scope scope) {
        this.name = name;
        this.scope = scope;
    }

    public static ConfigSpec synced(String name) {
        return new ConfigSpec(name, Scope.SYNCED);
    }

    public static ConfigSpec client(String name) {
        return new ConfigSpec(name, Scope.CLIENT);
    }

    public String name() {
        return name;
    }

    public String fileName() {
        return "brutally_realistic-" + name + ".toml";
    }

    public Scope scope() {
        return scope;
    }

    /** Déclare une section ; seul le premier commentaire d'un chemin est retenu. */
    public ConfigSection section(String path, String comment) {
        checkNotFrozen();
        // putIfAbsent keeps the first comment given for a path, but each call still returns a new
        // section with fresh flags.
        sectionComments.putIfAbsent(path, comment);
        return new ConfigSection(this, path);
    }

    public java.util.Map<String, String> sectionComments() {
        // Returns a read-only view over the live map, not a copy.
        return java.util.Collections.unmodifiableMap(sectionComments);
    }

    public List<ConfigValue<?>> values() {
        return java.util.Collections.unmodifiableList(values);
    }

    /** Recherche par chemin complet ; null si absente. */
    public ConfigValue<?> value(String path) {
        // Scans in definition order; since add() rejects duplicate paths, at most one value can
        // match.
        for (ConfigValue<?> value : values) {
            if (value.path().equals(path)) return value;
        }
        return null;
    }

    public void freeze() {
        this.frozen = true;
    }

    // ---- Enregistrement (réservé au paquet) --------------------------------------------------------

    <V extends ConfigValue<?>> V add(V value) {
        checkNotFrozen();
        // The duplicate check is a linear scan, so registering n values costs on the order of n²
        // path comparisons in total.
        for (ConfigValue<?> existing : values) {
            if (existing.path().equals(value.path())) {
                throw new IllegalArgumentException("Clé de configuration dupliquée : " + value.path());
            }
        }
        values.add(value);
        return value;
    }

    private void checkNotFrozen() {
        if (frozen) {
            throw new IllegalStateException("La spec " + fileName() + " est déjà enregistrée : "
                    + "définissez les valeurs avant l'initialisation du mod");
        }
    }
}
