// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property, written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/**
 * Unlike the game's class, this stub defines no equals or hashCode, so same-named properties
 * compare by identity.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }
    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public abstract List<T> getPossibleValues();
    public abstract String getName(T value);
    public abstract Optional<T> getValue(String name);
    public int getInternalIndex(T value) { return getPossibleValues().indexOf(value); }
    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", clazz=" + clazz + ", values=" + getPossibleValues() + "}"; }
}
