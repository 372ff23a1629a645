// Stand-in for Minecraft's net.minecraft.advancements.predicates.StatePropertiesPredicate, written from the mod's callers.
package net.minecraft.advancements.predicates;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Matches block state properties by exact value (compared by their printed name). */
public record StatePropertiesPredicate(Map<Property<?>, String> values) {
    /**
     * A property the state lacks is passed straight to getValue here, whereas Minecraft's
     * predicate looks the name up in the block's state definition and simply fails to match when
     * the property is absent.
     */
    public boolean matches(BlockState state) {
        for (Map.Entry<Property<?>, String> e : values.entrySet()) {
            Object v = state.getValue(e.getKey());
            String shown = v instanceof StringRepresentable s ? s.getSerializedName() : String.valueOf(v);
            if (!shown.equals(e.getValue())) return false;
        }
        return true;
    }

    /** The property names and values, for JSON. */
    public Map<String, String> byName() {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<Property<?>, String> e : values.entrySet()) out.put(e.getKey().getName(), e.getValue());
        return out;
    }

    public static class Builder {
        private final Map<Property<?>, String> values = new LinkedHashMap<>();

        public static Builder properties() { return new Builder(); }

        public Builder hasProperty(Property<?> property, String value) {
            values.put(property, value);
            return this;
        }

        public Builder hasProperty(Property<Integer> property, int value) { return hasProperty((Property<?>) property, Integer.toString(value)); }

        public Builder hasProperty(Property<Boolean> property, boolean value) { return hasProperty((Property<?>) property, Boolean.toString(value)); }

        public <T extends Comparable<T> & StringRepresentable> Builder hasProperty(Property<T> property, T value) {
            return hasProperty((Property<?>) property, value.getSerializedName());
        }

        public StatePropertiesPredicate build() { return new StatePropertiesPredicate(Map.copyOf(values)); }
    }
}
