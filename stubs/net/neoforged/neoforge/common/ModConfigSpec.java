// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec, written from the mod's callers.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

/** A config description: typed values at dotted paths, read from and written to a NightConfig (TOML) document. */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final java.util.Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values, java.util.Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = sectionComments;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public List<ConfigValue<?>> getValues() { return values; }

    public boolean isLoaded() { return config != null; }

    @Override
    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public void acceptConfig(CommentedConfig config) {
        this.config = config;
        for (ConfigValue<?> v : values) v.cached = null;
    }

    @Override
    public boolean correct(CommentedConfig target) {
        boolean changed = false;
        // Keys the spec does not define are left in the document here, while NeoForge's correction
        // removes them.
        for (ConfigValue<?> v : values) {
            Object raw = target.get(v.path);
            // Any invalid value, an out-of-range number included, is reset to the default here;
            // NeoForge clamps an out-of-range number to the nearer bound instead.
            if (!v.valid(raw)) {
                target.set(v.path, v.toStored(v.getDefault()));
                changed = true;
            }
            if (v.comment != null && !v.comment.equals(target.getComment(v.path))) target.setComment(v.path, v.comment);
        }
        // Section comments after the values, so the sections are written in the order they were defined.
        for (var e : sectionComments.entrySet()) {
            if (!e.getValue().equals(target.getComment(e.getKey()))) target.setComment(e.getKey(), e.getValue());
        }
        return changed;
    }

    CommentedConfig loaded() { return config; }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final java.util.Map<List<String>, String> sectionComments = new java.util.LinkedHashMap<>();
        private final List<String> current = new ArrayList<>();
        private String comment;
        private String translation;
        private boolean worldRestart;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public Builder worldRestart() {
            worldRestart = true;
            return this;
        }

        /**
         * Treated as a world restart here, so needsWorldRestart() reports true; NeoForge records a
         * separate game-restart type.
         */
        public Builder gameRestart() { return worldRestart(); }

        public Builder push(String path) { return push(split(path)); }

        public Builder push(List<String> path) {
            current.addAll(path);
            if (comment != null) sectionComments.put(List.copyOf(current), comment);
            reset();
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > current.size()) throw new IllegalArgumentException("pop(" + count + ") below the root");
            for (int i = 0; i < count; i++) current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), () -> defaultValue));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> cls = defaultValue.getClass();
            return define(path, () -> defaultValue, cls::isInstance);
        }

        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return add(new ConfigValue<>(fullPath(path), defaultSupplier, validator));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return define(path, () -> defaultValue, validator);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), () -> defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(fullPath(path), () -> defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), () -> defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(fullPath(path), () -> defaultValue, defaultValue.getDeclaringClass()));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                              Supplier<T> newElement, Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, newElement, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, () -> null, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                                                                       Supplier<T> newElement, Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, newElement, elementValidator, true);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, () -> null, elementValidator, true);
        }

        private <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Supplier<T> newElement,
                                                              Predicate<Object> elementValidator, boolean allowEmpty) {
            List<? extends T> copy = List.copyOf(defaultValue);
            Predicate<Object> validator = o -> o instanceof List<?> list && (allowEmpty || !list.isEmpty())
                    && list.stream().allMatch(elementValidator);
            return add(new ConfigValue<>(fullPath(path), () -> copy, validator));
        }

        public ModConfigSpec build() {
            if (!current.isEmpty()) throw new IllegalStateException("Unclosed sections: " + current);
            return new ModConfigSpec(values, sectionComments);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            value.translationKey = translation;
            value.worldRestart = worldRestart;
            values.add(value);
            reset();
            return value;
        }

        private void reset() {
            comment = null;
            translation = null;
            worldRestart = false;
        }

        private List<String> fullPath(String path) {
            List<String> out = new ArrayList<>(current);
            out.addAll(split(path));
            return Collections.unmodifiableList(out);
        }

        private static List<String> split(String path) { return Arrays.asList(path.split("\\.")); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        ModConfigSpec spec;
        String comment;
        String translationKey;
        boolean worldRestart;
        T cached;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        public List<String> getPath() { return path; }

        public T getDefault() { return defaultSupplier.get(); }

        public String getTranslationKey() { return translationKey; }

        public boolean needsWorldRestart() { return worldRestart; }

        /** The loaded value, or the default when the config is not loaded (or holds an invalid value). */
        @Override
        public T get() {
            T c = cached;
            if (c != null) return c;
            CommentedConfig data = spec == null ? null : spec.loaded();
            // With no loaded config this returns the default, where NeoForge's get() throws an
            // IllegalStateException.
            if (data == null) return getDefault();
            Object raw = data.get(path);
            T value = valid(raw) ? fromStored(raw) : getDefault();
            cached = value;
            return value;
        }

        public T getRaw() { return get(); }

        /** Writes the value into the loaded document (not to disk; see save()). */
        public void set(T value) {
            CommentedConfig data = spec == null ? null : spec.loaded();
            if (data == null) throw new IllegalStateException("Config not loaded: " + String.join(".", path));
            data.set(path, toStored(value));
            cached = null;
        }

        public void save() {
            CommentedConfig data = spec == null ? null : spec.loaded();
            if (data instanceof com.electronwill.nightconfig.core.file.FileConfig file) file.save();
        }

        public void clearCache() { cached = null; }

        boolean valid(Object raw) { return raw != null && validator.test(raw); }

        @SuppressWarnings("unchecked")
        T fromStored(Object raw) { return (T) raw; }

        Object toStored(Object value) { return value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> def) { super(path, def, o -> o instanceof Boolean); }

        public boolean getAsBoolean() { return get(); }

        public boolean isTrue() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, Supplier<Integer> def, int min, int max) {
            super(path, def, o -> o instanceof Number n && n.doubleValue() == Math.rint(n.doubleValue())
                    && n.longValue() >= min && n.longValue() <= max);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer fromStored(Object raw) { return ((Number) raw).intValue(); }

        public int getAsInt() { return get(); }

        public int getMin() { return min; }

        public int getMax() { return max; }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, Supplier<Long> def, long min, long max) {
            super(path, def, o -> o instanceof Number n && n.longValue() >= min && n.longValue() <= max);
        }

        @Override
        Long fromStored(Object raw) { return ((Number) raw).longValue(); }

        public long getAsLong() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, Supplier<Double> def, double min, double max) {
            super(path, def, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
            this.min = min;
            this.max = max;
        }

        @Override
        Double fromStored(Object raw) { return ((Number) raw).doubleValue(); }

        public double getAsDouble() { return get(); }

        public double getMin() { return min; }

        public double getMax() { return max; }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        private final Class<E> type;

        EnumValue(List<String> path, Supplier<E> def, Class<E> type) {
            super(path, def, o -> parse(type, o) != null);
            this.type = type;
        }

        private static <E extends Enum<E>> E parse(Class<E> type, Object o) {
            if (type.isInstance(o)) return type.cast(o);
            if (!(o instanceof String s)) return null;
            for (E e : type.getEnumConstants()) if (e.name().equalsIgnoreCase(s)) return e;
            return null;
        }

        @Override
        E fromStored(Object raw) { return parse(type, raw); }

        @Override
        Object toStored(Object value) { return ((Enum<?>) value).name(); }

        public Class<E> getEnumClass() { return type; }
    }

    /** Small helper for callers that convert values (kept for symmetry with NeoForge's API). */
    public static <T, R> Supplier<R> map(Supplier<T> value, Function<T, R> f) { return () -> f.apply(value.get()); }

    @Override
    public String toString() { return "ModConfigSpec" + values.stream().map(v -> String.join(".", v.path)).toList().toString().toLowerCase(Locale.ROOT); }
}
