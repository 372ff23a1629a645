// Stand-in for Minecraft's net.minecraft.tags.TagKey, written from the mod's callers.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A named tag of a registry; its members are bound on the registry (MappedRegistry.bindTag). Interned. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    /**
     * Keeps every key ever created, unlike the game's weak interner, which lets keys that are no
     * longer used be collected.
     */
    private static final ConcurrentHashMap<TagKey<?>, TagKey<?>> VALUES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        TagKey<T> key = new TagKey<>(registry, location);
        return (TagKey<T>) VALUES.computeIfAbsent(key, k -> k);
    }

    public static <T> Codec<TagKey<T>> codec(ResourceKey<? extends Registry<T>> registry) {
        return Identifier.CODEC.xmap(id -> create(registry, id), TagKey::location);
    }

    public static <T> Codec<TagKey<T>> hashedCodec(ResourceKey<? extends Registry<T>> registry) {
        // Accepts ids with or without a leading #, and throws from Identifier.parse on a malformed
        // id, unlike the game's codec, which returns an error result.
        return Codec.STRING.xmap(s -> create(registry, Identifier.parse(s.startsWith("#") ? s.substring(1) : s)), t -> "#" + t.location());
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> other) {
        return registry.equals(other);
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<TagKey<E>> cast(ResourceKey<? extends Registry<E>> other) {
        return isFor(other) ? Optional.of((TagKey<E>) this) : Optional.empty();
    }

    @Override public String toString() { return "TagKey[" + registry.identifier() + " / " + location + "]"; }
}
