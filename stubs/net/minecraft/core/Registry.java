// Stand-in for Minecraft's net.minecraft.core.Registry, written from the mod's callers.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registry: values by id, their holders and tags. The one implementation is MappedRegistry. */
public interface Registry<T> extends HolderLookup.RegistryLookup<T>, Iterable<T> {
    Identifier ROOT_REGISTRY_NAME = Identifier.withDefaultNamespace("root");

    @Override
    ResourceKey<? extends Registry<T>> key();

    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    int getId(T value);

    T byId(int id);

    T getValue(Identifier id);

    T getValue(ResourceKey<T> key);

    Optional<Holder.Reference<T>> get(Identifier id);

    boolean containsKey(Identifier id);

    boolean containsKey(ResourceKey<T> key);

    Set<Identifier> keySet();

    Set<ResourceKey<T>> registryKeySet();

    int size();

    Holder<T> wrapAsHolder(T value);

    Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);

    /**
     * Registry itself takes the write here, with no registration info; in the game, writing goes
     * through WritableRegistry.register, which also takes a RegistrationInfo.
     */
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    void bindTag(TagKey<T> tag, java.util.Collection<Identifier> ids);

    default Optional<T> getOptional(Identifier id) { return Optional.ofNullable(getValue(id)); }

    default Optional<T> getOptional(ResourceKey<T> key) { return Optional.ofNullable(getValue(key)); }

    default T getValueOrThrow(ResourceKey<T> key) {
        T value = getValue(key);
        if (value == null) throw new IllegalStateException("Missing key in " + key() + ": " + key);
        return value;
    }

    default Optional<Holder.Reference<T>> getAny() { return listElements().findFirst(); }

    default Stream<T> stream() { return listElements().map(Holder.Reference::value); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        Registry raw = registry;
        raw.register(ResourceKey.create(raw.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.register(ResourceKey.create(registry.key(), id), value);
    }
}
