// Stand-in for NeoForge's net.neoforged.neoforge.registries.RegisterEvent, written from the mod's callers.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Posted on the mod bus once per registry. Exactly one of getRegistryKey()/getNeoRegistry() is set:
 * Minecraft registries come with their key and registry, NeoForge-only ones with their NeoRegistry.
 */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;
    private final NeoForgeRegistries.NeoRegistry<?> neoRegistry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
        this.neoRegistry = null;
    }

    public RegisterEvent(NeoForgeRegistries.NeoRegistry<?> neoRegistry) {
        this.registryKey = null;
        this.registry = null;
        this.neoRegistry = neoRegistry;
    }

    /**
     * Here key and registry are null for NeoForge's own registries; in NeoForge every
     * RegisterEvent carries both.
     */
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    public Registry<?> getRegistry() { return registry; }

    public NeoForgeRegistries.NeoRegistry<?> getNeoRegistry() { return neoRegistry; }

    /**
     * Host side: posts one RegisterEvent per registry on the mod bus, Minecraft registries first (data components
     * and attributes before the rest, so later factories can use them), then NeoForge's own registries.
     */
    public static void postAll(IEventBus modBus) {
        List<Registry<?>> order = new ArrayList<>();
        List<Registry<?>> rest = new ArrayList<>();
        for (Registry<?> r : BuiltInRegistries.REGISTRY) {
            String path = r.key().identifier().getPath();
            if (path.equals("data_component_type") || path.equals("attribute")) order.add(r); else rest.add(r);
        }
        order.addAll(rest);
        for (Registry<?> r : order) modBus.post(new RegisterEvent(r.key(), r));
        for (NeoForgeRegistries.NeoRegistry<?> r : NeoForgeRegistries.all()) modBus.post(new RegisterEvent(r));
    }
}
