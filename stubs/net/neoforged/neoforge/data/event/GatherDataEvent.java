// Stand-in for NeoForge's net.neoforged.neoforge.data.event.GatherDataEvent, written from the mod's callers.
package net.neoforged.neoforge.data.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Data generation: providers are created against the event's output and registry lookup, then run by the host. */
public class GatherDataEvent extends Event implements IModBusEvent {
    @FunctionalInterface
    public interface DataProviderFromOutput<T extends DataProvider> {
        T create(PackOutput output);
    }

    @FunctionalInterface
    public interface DataProviderFromOutputLookup<T extends DataProvider> {
        T create(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider);
    }

    private final PackOutput output;
    private CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final List<DataProvider> providers = new ArrayList<>();
    private final List<RegistrySetBuilder> registrySetBuilders = new ArrayList<>();

    public GatherDataEvent(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.output = output;
        this.lookupProvider = lookupProvider;
    }

    public PackOutput getPackOutput() { return output; }

    public CompletableFuture<HolderLookup.Provider> getLookupProvider() { return lookupProvider; }

    /** Lets the host swap in a lookup that includes the datapack registry entries given to createDatapackRegistryObjects. */
    public void setLookupProvider(CompletableFuture<HolderLookup.Provider> lookupProvider) { this.lookupProvider = lookupProvider; }

    public <T extends DataProvider> T addProvider(T provider) {
        providers.add(provider);
        return provider;
    }

    public <T extends DataProvider> T createProvider(DataProviderFromOutput<T> factory) {
        return addProvider(factory.create(output));
    }

    public <T extends DataProvider> T createProvider(DataProviderFromOutputLookup<T> factory) {
        return addProvider(factory.create(output, lookupProvider));
    }

    /**
     * Only records the builder; NeoForge's method also adds a provider that writes these entries
     * and replaces the lookup future with one that includes them.
     */
    public void createDatapackRegistryObjects(RegistrySetBuilder builder) { registrySetBuilders.add(builder); }

    public List<RegistrySetBuilder> getRegistrySetBuilders() { return registrySetBuilders; }

    public List<DataProvider> getProviders() { return providers; }

    /** Runs every provider in creation order and waits for all of them. */
    public void runAll(CachedOutput cache) {
        // NeoForge's event has no such method; there the data generator runs the registered
        // providers.
        for (DataProvider provider : providers) provider.run(cache).join();
    }

    public static class Client extends GatherDataEvent {
        public Client(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) { super(output, lookupProvider); }
    }

    public static class Server extends GatherDataEvent {
        public Server(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) { super(output, lookupProvider); }
    }
}
