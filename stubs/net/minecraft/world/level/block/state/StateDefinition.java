// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition, written from the mod's callers.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * Creates states lazily and caches them by their property values, whereas Minecraft builds every
 * state when the definition is created. getPossibleStates here enumerates and fixes the full list
 * only on its first call.
 */
public class StateDefinition<O, S> {
    @FunctionalInterface
    public interface Factory<O, S> { S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition); }

    private final O owner;
    private final Map<String, Property<?>> properties;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private List<S> all;

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner; this.properties = properties; this.factory = factory;
    }

    synchronized S stateFor(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> key = Map.copyOf(values);
        S s = states.get(key);
        if (s == null) {
            Map<Property<?>, Comparable<?>> ordered = new LinkedHashMap<>();
            for (Property<?> p : properties.values()) ordered.put(p, values.get(p));
            s = factory.create(owner, ordered, this);
            states.put(key, s);
        }
        return s;
    }

    public S any() {
        Map<Property<?>, Comparable<?>> v = new HashMap<>();
        for (Property<?> p : properties.values()) v.put(p, p.getPossibleValues().get(0));
        return stateFor(v);
    }
    public synchronized List<S> getPossibleStates() {
        if (all == null) {
            List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(new HashMap<>());
            for (Property<?> p : properties.values()) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> c : combos) for (Object v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new HashMap<>(c); m.put(p, (Comparable<?>) v); next.add(m);
                }
                combos = next;
            }
            List<S> out = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) out.add(stateFor(c));
            all = List.copyOf(out);
        }
        return all;
    }
    public O getOwner() { return owner; }
    public Collection<Property<?>> getProperties() { return properties.values(); }
    public Property<?> getProperty(String name) { return properties.get(name); }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();
        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                // Only duplicate names are rejected here; Minecraft also throws for a malformed
                // property name or for a property with fewer than two possible values.
                if (properties.containsKey(p.getName())) throw new IllegalArgumentException(owner + " has duplicate property: " + p.getName());
                properties.put(p.getName(), p);
            }
            return this;
        }
        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, new LinkedHashMap<>(properties), factory); }
    }
}
