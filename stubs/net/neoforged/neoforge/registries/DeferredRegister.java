// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredRegister, written from the mod's callers.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/**
 * Collects entries for one registry and registers them when the mod bus posts the RegisterEvent of that
 * registry (Minecraft's, looked up through BuiltInRegistries.REGISTRY, or a NeoForge-only NeoRegistry).
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final NeoForgeRegistries.NeoRegistry<T> neoRegistry;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Function<Identifier, ? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;
    private boolean registeredOnBus;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, NeoForgeRegistries.NeoRegistry<T> neoRegistry, String namespace) {
        this.registryKey = registryKey;
        this.neoRegistry = neoRegistry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, null, namespace);
    }

    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>((ResourceKey<? extends Registry<T>>) (ResourceKey<?>) registry.key(), null, namespace);
    }

    public static <T> DeferredRegister<T> create(NeoForgeRegistries.NeoRegistry<T> registry, String namespace) {
        // Stub-only overload for a NeoRegistry: holders made here carry a null registry key, so
        // their getKey() gives null, whereas NeoForge's own registries are ordinary Registry
        // objects with keys.
        return new DeferredRegister<>(null, registry, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        return register(name, id -> factory.get());
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Function<Identifier, ? extends I> factory) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries after RegisterEvent: " + name);
        Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
        DeferredHolder<T, I> holder = DeferredHolder.create(registryKey, id);
        for (DeferredHolder<T, ? extends T> h : entries.keySet()) {
            if (h.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        }
        entries.put(holder, factory);
        return holder;
    }

    /** Adds the RegisterEvent listener to the mod bus. */
    public void register(IEventBus bus) {
        if (registeredOnBus) throw new IllegalStateException("DeferredRegister already registered on a bus: " + namespace);
        registeredOnBus = true;
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onRegister(RegisterEvent event) {
        if (neoRegistry != null) {
            if (event.getNeoRegistry() != neoRegistry) return;
        } else if (event.getRegistryKey() == null || !event.getRegistryKey().equals(registryKey)) {
            return;
        }
        seenRegisterEvent = true;
        for (Map.Entry<DeferredHolder<T, ? extends T>, Function<Identifier, ? extends T>> e : entries.entrySet()) {
            DeferredHolder holder = e.getKey();
            Object value = e.getValue().apply(holder.getId());
            if (value == null) throw new NullPointerException("Factory returned null for " + holder.getId());
            if (neoRegistry != null) {
                ((NeoForgeRegistries.NeoRegistry) neoRegistry).register(holder.getId(), value);
            } else {
                Registry.register((Registry) event.getRegistry(), holder.getId(), value);
            }
            holder.bind(value);
        }
    }

    public Collection<DeferredHolder<T, ? extends T>> getEntries() {
        // Returns a snapshot copy, so entries registered after the call are missing from it,
        // unlike NeoForge, which returns a live read-only view.
        return Collections.unmodifiableCollection(new ArrayList<>(entries.keySet()));
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }

    public String getNamespace() { return namespace; }

    /** Registry lookup used by hosts that bind outside of a bus (e.g. tests). */
    @SuppressWarnings("unchecked")
    public Registry<T> findRegistry() {
        // NeoForge's DeferredRegister has no such method; this stub adds it, and it gives null for
        // a register backed by a NeoRegistry.
        return registryKey == null ? null : (Registry<T>) BuiltInRegistries.REGISTRY.getValue(registryKey.identifier());
    }

    public List<String> names() {
        List<String> out = new ArrayList<>();
        for (DeferredHolder<T, ? extends T> h : entries.keySet()) out.add(h.getId().getPath());
        return out;
    }
}
