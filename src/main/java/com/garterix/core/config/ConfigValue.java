/*
 * Holds one typed setting and works out its effective value from three layers: a value synced from
 * the server, a value read from the file, and a default that a preset override from Presets may
 * replace. Loaders pass raw objects to setLoaded, which runs the subclass's coerce, so stored
 * values are already typed and, for bounded numbers, clamped. The server pushes values through
 * setSynced. Reads go through get, which prefers the synced value and otherwise falls back to
 * localValue. Each nested subclass supplies one ValueKind plus its own text parsing and coercion
 * of raw objects.
 */
package com.garterix.core.config;

import java.util.List;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

/**
 * One config value: its path, default and comment, plus the value loaded
 * from the file ({@link #setLoaded}) and the value synced from the server
 * ({@link #setSynced}).
 */
public abstract class ConfigValue<T> {
    private final String path;
    private final T defaultValue;
    private final String comment;
    private final boolean worldRestart;
    /**
     * When false, localValue never consults Presets, and the file value or the default is used as
     * is.
     */
    private final boolean presetOverridable;

    /**
     * Coerced file value, where null means nothing is loaded. This field and synced are volatile
     * so a write on one thread is seen by readers on others. Readers copy each field into a local
     * once, so the null check and the return see the same value.
     */
    @Nullable
    private volatile T loaded;
    /**
     * Value pushed by the server. While it is non-null it shadows both the file value and any
     * preset override in get.
     */
    @Nullable
    private volatile T synced;

    /**
     * Subclass constructors are package-private, so instances are created only inside this
     * package. The default is stored as given and is what localValue compares against before
     * applying a preset.
     */
    protected ConfigValue(String path, T defaultValue, String comment,
            boolean worldRestart, boolean presetOverridable) {
        this.path = path;
        this.defaultValue = defaultValue;
        this.comment = comment;
        this.worldRestart = worldRestart;
        this.presetOverridable = presetOverridable;
    }

    /** Full dotted path. */
    public String path() {
        return path;
    }

    /** Last segment of {@link #path()}. */
    public String key() {
        // Example: path "a.b.c" gives "c", and a path with no dot is returned whole.
        int dot = path.lastIndexOf('.');
        return dot < 0 ? path : path.substring(dot + 1);
    }

    /** Everything before the last segment of {@link #path()}, or {@code ""} at the top level. */
    public String section() {
        // Example: path "a.b.c" gives "a.b".
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(0, dot);
    }

    public T defaultValue() {
        return defaultValue;
    }

    public String comment() {
        return comment;
    }

    public boolean worldRestart() {
        return worldRestart;
    }

    /** Localization key: {@code config.brutally_realistic.<path>}. */
    public String translationKey() {
        return "config.brutally_realistic." + path;
    }

    public abstract ValueKind kind();

    /** Parses a string representation. */
    public abstract T parse(String text);

    /** String representation — inverse of {@link #parse}. */
    public String serialize(T value) {
        // The two list kinds override this. Every other kind writes the toString text of its
        // value.
        return String.valueOf(value);
    }

    /** Converts a raw value to this value's type. */
    public abstract T coerce(Object raw);

    /** The synced server value if present, else {@link #localValue()}. */
    public T get() {
        // The field is read once, so a concurrent setSynced(null) between the check and the return
        // cannot yield null.
        T server = synced;
        if (server != null) {
            return server;
        }
        return localValue();
    }

    /**
     * The file value, or the default when none is loaded. While that equals
     * the default, a registered override for the current preset wins.
     */
    public T localValue() {
        // Worked with default 10 and a preset override of 5: nothing loaded gives 5, a loaded 10
        // also gives 5 because it equals the default, and a loaded 12 gives 12. A file value equal
        // to the default is therefore treated like no file value.
        T fromFile = loaded;
        T file = fromFile != null ? fromFile : defaultValue;
        if (presetOverridable && Objects.equals(file, defaultValue)) {
            // The preset is whatever Presets.current reports at this moment, so the result can
            // change between calls without any setter here running. The raw override passes
            // through coerce, which also clamps the numeric kinds.
            Object override = Presets.override(Presets.current(), path);
            if (override != null) {
                return coerce(override);
            }
        }
        return file;
    }

    /** The file value, or the default when none is loaded. */
    public T fileValue() {
        // Unlike localValue, this ignores preset overrides and the synced value and returns only
        // what the file holds.
        T fromFile = loaded;
        return fromFile != null ? fromFile : defaultValue;
    }

    /** Stores the coerced file value; {@code null} clears it. */
    public void setLoaded(@Nullable Object raw) {
        // Coercion happens once, on store, so reads never re-parse. A number outside its range is
        // clamped here, and text that cannot be parsed throws from coerce before the field
        // changes.
        loaded = raw == null ? null : coerce(raw);
    }

    public void setSynced(@Nullable T value) {
        // Stored as given, with no coerce or clamping. Passing null drops back to the local value.
        synced = value;
    }

    /** True while a server value is set. */
    public boolean isSynced() {
        return synced != null;
    }

    @Override
    public String toString() {
        // Uses get, so the text reflects the synced and preset layers and not only the file.
        return path + "=" + get();
    }

    public static final class BoolValue extends ConfigValue<Boolean> {
        BoolValue(String path, boolean def, String comment, boolean worldRestart, boolean presetOverridable) {
            super(path, def, comment, worldRestart, presetOverridable);
        }

        @Override
        public ValueKind kind() {
            return ValueKind.BOOLEAN;
        }

        @Override
        public Boolean parse(String text) {
            // Boolean.parseBoolean returns true only for "true" in any letter case, so "yes", "1"
            // or a typo all read as false.
            return Boolean.parseBoolean(text.trim());
        }

        @Override
        public Boolean coerce(Object raw) {
            // Any non-Boolean, numbers included, is turned into text first, so the number 1
            // becomes false.
            return raw instanceof Boolean b ? b : parse(String.valueOf(raw));
        }

        public boolean isTrue() {
            // Unboxes get(). The result cannot be null, because the default is a primitive and
            // every layer yields a non-null Boolean or falls back to it.
            return get();
        }
    }

    /** {@code int} clamped to [min, max]. */
    public static final class IntValue extends ConfigValue<Integer> {
        /**
         * Inclusive bounds that clamp applies to every parsed or coerced value. They are not
         * applied to the default or to values given to setSynced.
         */
        private final int min;
        private final int max;

        IntValue(String path, int def, int min, int max, String comment, boolean worldRestart, boolean presetOverridable) {
            super(path, def, comment, worldRestart, presetOverridable);
            this.min = min;
            this.max = max;
        }

        public int min() {
            return min;
        }

        public int max() {
            return max;
        }

        @Override
        public ValueKind kind() {
            return ValueKind.INT;
        }

        /** Rounds (a "8.0" reads 8) and clamps. */
        @Override
        public Integer parse(String text) {
            // Math.round rounds halves upward, so "7.5" gives 8 and "-7.5" gives -7, and then the
            // result is clamped, e.g. "12.4" with max 10 gives 10. Non-numeric text throws
            // NumberFormatException.
            return clamp((int) Math.round(Double.parseDouble(text.trim())));
        }

        @Override
        public Integer coerce(Object raw) {
            // Numbers use intValue, which truncates instead of rounding, so the number 8.9 becomes
            // 8 while the text "8.9" becomes 9. Text is clamped inside parse and again here, and
            // the second clamp changes nothing.
            return clamp(raw instanceof Number n ? n.intValue() : parse(String.valueOf(raw)));
        }

        private int clamp(int v) {
            // Example with min 1 and max 16: 0 gives 1, 20 gives 16, and 7 stays 7.
            return Math.max(min, Math.min(max, v));
        }

        public int getInt() {
            return get();
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        /**
         * Inclusive bounds, applied as in IntValue but with no rounding, so "2.75" stays 2.75
         * unless it falls outside them.
         */
        private final double min;
        private final double max;

        DoubleValue(String path, double def, double min, double max, String comment, boolean worldRestart, boolean presetOverridable) {
            super(path, def, comment, worldRestart, presetOverridable);
            this.min = min;
            this.max = max;
        }

        public double min() {
            return min;
        }

        public double max() {
            return max;
        }

        @Override
        public ValueKind kind() {
            return ValueKind.DOUBLE;
        }

        @Override
        public Double parse(String text) {
            return clamp(Double.parseDouble(text.trim()));
        }

        @Override
        public Double coerce(Object raw) {
            // Integer inputs are widened with doubleValue before they are clamped.
            return clamp(raw instanceof Number n ? n.doubleValue() : parse(String.valueOf(raw)));
        }

        private double clamp(double v) {
            return Math.max(min, Math.min(max, v));
        }

        public double getDouble() {
            return get();
        }
    }

    public static final class StringValue extends ConfigValue<String> {
        StringValue(String path, String def, String comment, boolean worldRestart, boolean presetOverridable) {
            super(path, def, comment, worldRestart, presetOverridable);
        }

        @Override
        public ValueKind kind() {
            return ValueKind.STRING;
        }

        @Override
        public String parse(String text) {
            // Returned exactly as read, with no trim, unlike every other kind in this class.
            return text;
        }

        @Override
        public String coerce(Object raw) {
            // Any object becomes its String.valueOf text. Null never reaches this from setLoaded,
            // which clears the field instead.
            return String.valueOf(raw);
        }
    }

    /** Enum constant matched by name, ignoring case; unknown text falls back to the default. */
    public static final class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        /**
         * Kept at runtime because the type parameter is erased. It supplies the constants to match
         * against and the instance check in coerce.
         */
        private final Class<E> enumClass;

        EnumValue(String path, E def, Class<E> enumClass, String comment, boolean worldRestart, boolean presetOverridable) {
            super(path, def, comment, worldRestart, presetOverridable);
            this.enumClass = enumClass;
        }

        public Class<E> enumClass() {
            return enumClass;
        }

        @Override
        public ValueKind kind() {
            return ValueKind.ENUM;
        }

        @Override
        public E parse(String text) {
            String wanted = text.trim();
            // Linear scan in which the first constant whose name equals the trimmed text, ignoring
            // case, wins. For example, " foo " would match a constant named FOO.
            for (E constant : enumClass.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(wanted)) {
                    return constant;
                }
            }
            return defaultValue();
        }

        @Override
        public E coerce(Object raw) {
            // A constant of this enum is kept as is. Anything else, including a constant of
            // another enum type, is matched by its String.valueOf text.
            return enumClass.isInstance(raw) ? enumClass.cast(raw) : parse(String.valueOf(raw));
        }
    }

    /** List of strings; {@link #serialize}/{@link #parse} join with U+001F. */
    public static final class StringListValue extends ConfigValue<List<String>> {
        StringListValue(String path, List<String> def, String comment, boolean worldRestart, boolean presetOverridable) {
            // List.copyOf stores an unmodifiable copy and rejects null elements, so later changes
            // to the caller's list cannot alter the default.
            super(path, List.copyOf(def), comment, worldRestart, presetOverridable);
        }

        @Override
        public ValueKind kind() {
            return ValueKind.STRING_LIST;
        }

        @Override
        public List<String> parse(String text) {
            String trimmed = text.trim();
            // Blank text yields an empty list. String.split drops trailing empty pieces, and
            // List.of returns an unmodifiable list.
            return trimmed.isEmpty() ? List.of() : List.of(trimmed.split("\u001F"));
        }

        @Override
        public String serialize(List<String> value) {
            // Example: ["a", "b"] becomes a, U+001F, b, and an empty list becomes an empty string,
            // which parse reads back as an empty list.
            return String.join("\u001F", value);
        }

        @Override
        public List<String> coerce(Object raw) {
            if (raw instanceof List<?> list) {
                return list.stream().map(String::valueOf).toList();
            }
            return parse(String.valueOf(raw));
        }
    }

    /** Comma-separated integer list; fractional entries round. */
    public static final class IntListValue extends ConfigValue<List<Integer>> {
        IntListValue(String path, List<Integer> def, String comment, boolean worldRestart, boolean presetOverridable) {
            // The default is also copied as unmodifiable. Unlike IntValue, entries of this kind
            // are never clamped.
            super(path, List.copyOf(def), comment, worldRestart, presetOverridable);
        }

        @Override
        public ValueKind kind() {
            return ValueKind.INT_LIST;
        }

        @Override
        public List<Integer> parse(String text) {
            String trimmed = text.trim();
            if (trimmed.isEmpty()) {
                return List.of();
            }
            // Example: " 1, 2.6 ,3" splits into three parts, each trimmed and rounded, giving [1,
            // 3, 3]. An empty inner part, as in "1,,2", throws NumberFormatException.
            String[] parts = trimmed.split(",");
            Integer[] out = new Integer[parts.length];
            for (int i = 0; i < parts.length; i++) {
                out[i] = (int) Math.round(Double.parseDouble(parts[i].trim()));
            }
            return List.of(out);
        }

        @Override
        public String serialize(List<Integer> value) {
            // Entries are joined by bare commas, e.g. [1, 3, 3] becomes "1,3,3", which parse reads
            // back.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < value.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(value.get(i));
            }
            return sb.toString();
        }

        @Override
        public List<Integer> coerce(Object raw) {
            if (raw instanceof List<?> list) {
                // Number elements are truncated by intValue, while other elements are parsed as
                // text and rounded, so the number 2.6 gives 2 but the text "2.6" gives 3.
                return list.stream()
                        .map(o -> o instanceof Number n ? n.intValue() : (int) Math.round(Double.parseDouble(String.valueOf(o))))
                        .toList();
            }
            return parse(String.valueOf(raw));
        }
    }
}
