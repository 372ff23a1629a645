// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateHolder, written from the mod's callers.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<O, S> definition;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        this.definition = definition;
    }

    public Collection<Property<?>> getProperties() { return values.keySet(); }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }
    public <T extends Comparable<T>> boolean hasProperty(Property<T> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return property.getValueClass().cast(v);
    }
    public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        return v == null ? Optional.empty() : Optional.of(property.getValueClass().cast(v));
    }
    public <T extends Comparable<T>> T getValueOrElse(Property<T> property, T fallback) { return getOptionalValue(property).orElse(fallback); }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        return with(property, value);
    }
    public <T extends Comparable<T>, V extends T> S trySetValue(Property<T> property, V value) {
        return values.containsKey(property) ? with(property, value) : self();
    }
    public <T extends Comparable<T>> S cycle(Property<T> property) {
        List<T> all = property.getPossibleValues();
        int i = all.indexOf(getValue(property));
        return with(property, all.get((i + 1) % all.size()));
    }
    @SuppressWarnings("unchecked")
    private S self() { return (S) this; }
    /**
     * Resolves the changed state through the definition's cache, creating it on first use, while
     * Minecraft looks it up in a table of neighbouring states filled in advance.
     */
    private S with(Property<?> property, Comparable<?> value) {
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        if (value.equals(values.get(property))) return self();
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(property, value);
        return definition.stateFor(next);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public String toString() {
        String props = values.entrySet().stream().map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue())).collect(Collectors.joining(","));
        return owner + (props.isEmpty() ? "" : "[" + props + "]");
    }
}
