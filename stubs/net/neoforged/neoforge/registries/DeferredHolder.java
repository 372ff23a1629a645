// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder, written from the mod's callers.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A reference to a registry entry that is filled when its DeferredRegister handles the RegisterEvent. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final Identifier id;
    T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        return new DeferredHolder<>(registryKey, id);
    }

    @Override
    public T get() {
        T v = value;
        if (v == null) throw new NullPointerException("Registry entry not present yet: " + id);
        return v;
    }

    public T value() { return get(); }

    public Identifier getId() { return id; }

    /** The entry's key; null for entries of a NeoForge-only registry (those have no Minecraft registry key). */
    public ResourceKey<R> getKey() {
        // NeoForge's own registries have keys too, so there this never returns null.
        return registryKey == null ? null : ResourceKey.create(registryKey, id);
    }

    public Optional<T> asOptional() { return Optional.ofNullable(value); }

    public boolean isBound() { return value != null; }

    /**
     * NeoForge binds by registry lookup instead.
     */
    public void bind(T value) { this.value = value; }

    @Override
    public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.id.equals(id) && java.util.Objects.equals(h.registryKey, registryKey); }

    @Override
    public int hashCode() { return id.hashCode(); }

    @Override
    public String toString() { return "DeferredHolder{" + id + "}"; }
}
