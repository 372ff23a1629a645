// Stand-in for Minecraft's net.minecraft.core.RegistryAccess, written from the mod's callers.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** All registries of a running game: the built-in ones plus data registries created on first use. */
public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);

    @Override
    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.identifier()));
    }

    /** Built-in registries first, then data registries held by this access (made empty on first lookup). */
    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> dynamic = new ConcurrentHashMap<>();

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> builtIn = BuiltInRegistries.REGISTRY.getValue(key.identifier());
            if (builtIn != null) return Optional.of((Registry<E>) builtIn);
            // Damage types are loaded by the server from the data packs into one registry.
            if (key.equals(net.minecraft.core.registries.Registries.DAMAGE_TYPE)) {
                return Optional.of((Registry<E>) net.minecraft.world.damagesource.DamageSources.registry());
            }
            // Any other key gets an empty registry made and kept; the game's access gives an empty
            // Optional for a registry it does not hold.
            return Optional.of((Registry<E>) dynamic.computeIfAbsent(key, k -> {
                MappedRegistry registry = new MappedRegistry((ResourceKey) k);
                // The vanilla data pack's entries the stand-ins name.
                if (k.equals(net.minecraft.core.registries.Registries.ENCHANTMENT)) {
                    net.minecraft.world.item.enchantment.Enchantments.bootstrap(registry);
                }
                return registry;
            }));
        }

        @Override
        public Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() {
            return Stream.concat(BuiltInRegistries.REGISTRY.stream().map(r -> (ResourceKey<? extends Registry<?>>) r.key()),
                    dynamic.values().stream().map(r -> (ResourceKey<? extends Registry<?>>) r.key()));
        }
    }

    RegistryAccess EMPTY = new ImmutableRegistryAccess();

    static RegistryAccess create() { return new ImmutableRegistryAccess(); }
}
