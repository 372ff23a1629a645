/*
 * Queues registry entries by registry key and hands back suppliers that only resolve after flush
 * has put them into the game's built-in registries. flush runs once and binds data component types
 * first, then attributes, then every other built-in registry in its iteration order. After that,
 * register throws. Within a registry, entries are bound in the order they were registered.
 */
package com.garterix.fabric.platform;

import com.garterix.GarteRix;
import com.garterix.platform.IRegistryHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registres différés : les suppliers rendent l'entrée une fois liée. Toutes les
 * entrées sont enregistrées d'un coup à {@link #flush()} ; tout enregistrement
 * ultérieur est refusé.
 */
public final class RegistryHelperImpl implements IRegistryHelper {

    /**
     * This is the supplier returned to callers. The factory is invoked only once, inside bind, and
     * its registered result is cached in value.
     */
    private static final class Entry<T, I extends T> implements Supplier<I> {
        private final Identifier id;
        private final Supplier<? extends I> factory;
        private I value;

        private Entry(Identifier id, Supplier<? extends I> factory) {
            this.id = id;
            this.factory = factory;
        }

        @Override
        public I get() {
            // Calling get before flush has bound this entry throws instead of returning null.
            if (value == null) {
                throw new IllegalStateException("Entrée de registre non encore liée : " + id);
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        private void bind(Registry<T> registry) {
            value = Registry.register(registry, id, factory.get());
        }
    }

    private static final Map<ResourceKey<? extends Registry<?>>, List<Entry<?, ?>>> PENDING =
        new LinkedHashMap<>();
    private static boolean flushed;

    @Override
    public synchronized <T, I extends T> Supplier<I> register(
            ResourceKey<? extends Registry<T>> registryKey,
            String name,
            Supplier<? extends I> factory) {
        if (flushed) {
            throw new IllegalStateException(
                "Registres déjà liés : " + name + " est enregistré trop tard");
        }
        Entry<T, I> entry = new Entry<>(
            Identifier.fromNamespaceAndPath("brutally_realistic", name), factory);
        PENDING.computeIfAbsent(registryKey, key -> new ArrayList<>()).add(entry);
        return entry;
    }

    /** Enregistre toutes les entrées, dans l'ordre de dépendance. */
    public static synchronized void flush() {
        if (flushed) {
            return;
        }
        // Set before any binding, so a register call made from inside a factory during the flush
        // is refused instead of being queued and never bound.
        flushed = true;
        // Ordre : composants, puis attributs, puis les autres registres du jeu.
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>();
        order.add(Registries.DATA_COMPONENT_TYPE);
        order.add(Registries.ATTRIBUTE);
        // Keys already placed at the front are skipped, so components and attributes are not bound
        // twice.
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            if (!order.contains(registry.key())) {
                order.add(registry.key());
            }
        }
        int count = 0;
        for (ResourceKey<? extends Registry<?>> key : order) {
            // Removing each bound list leaves in PENDING only keys that match no built-in
            // registry, and the check below reports these after the known ones are already bound.
            List<Entry<?, ?>> entries = PENDING.remove(key);
            if (entries != null) {
                count += bindAll(key, entries);
            }
        }
        if (!PENDING.isEmpty()) {
            throw new IllegalStateException("Registres inconnus du jeu : " + PENDING.keySet());
        }
        GarteRix.LOGGER.debug("{} entrées de registre liées", count);
    }

    @SuppressWarnings("unchecked")
    private static <T> int bindAll(ResourceKey<? extends Registry<?>> key, List<Entry<?, ?>> entries) {
        // The registry is found by its identifier in the registry of registries, and the cast
        // assumes the queued entries were created for this registry type.
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(key.identifier());
        if (registry == null) {
            throw new IllegalStateException("Registre introuvable : " + key.identifier());
        }
        for (Entry<?, ?> entry : entries) {
            ((Entry<T, ?>) entry).bind(registry);
        }
        return entries.size();
    }
}
