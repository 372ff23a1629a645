// Stand-in for Minecraft's net.minecraft.world.item.component.BlockItemStateProperties, written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

/** Block-state property values an item stack carries, by property name. */
public record BlockItemStateProperties(Map<String, String> properties) {
    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

    public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> property, T value) {
        Map<String, String> copy = new LinkedHashMap<>(properties);
        copy.put(property.getName(), value instanceof StringRepresentable named ? named.getSerializedName()
                : String.valueOf(value).toLowerCase(java.util.Locale.ROOT));
        return new BlockItemStateProperties(Map.copyOf(copy));
    }

    /** The stored value of the property, matched against the property's possible values by name. */
    public <T extends Comparable<T>> @Nullable T get(Property<T> property) {
        String name = properties.get(property.getName());
        if (name == null) return null;
        for (T value : property.getPossibleValues()) {
            String candidate = value instanceof StringRepresentable named ? named.getSerializedName()
                    : String.valueOf(value).toLowerCase(java.util.Locale.ROOT);
            if (candidate.equals(name)) return value;
        }
        return null;
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }
}
