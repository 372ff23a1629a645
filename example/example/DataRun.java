// Example host's data run: starts the mod as NeoForge does and runs its data generators, as the loader's data run does.
package example;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Boots the NeoForge start, posts {@link GatherDataEvent.Client} with a pack output on the folder given as
 * argument (default target/classes), runs the registry-set bootstraps the mod asked for into the lookup, then
 * runs every provider. Any provider that throws fails the run (and the build).
 */
public final class DataRun {
    private DataRun() {
    }

    public static void main(String[] args) throws IOException {
        // Made absolute so that the paths the providers write, built from the same pack output,
        // can be relativized against it when counting files.
        Path folder = Path.of(args.length > 0 ? args[0] : "target/classes").toAbsolutePath();
        IEventBus modBus = ExampleHost.loadNeoForgeOnly();

        // The lookup is completed once the mod has named its data registry entries (damage types...).
        CompletableFuture<HolderLookup.Provider> lookup = new CompletableFuture<>();
        // The event takes the lookup future before it is completed, so providers created during
        // the post can hold it and wait on it.
        GatherDataEvent.Client event = new GatherDataEvent.Client(new PackOutput(folder), lookup);
        modBus.post(event);
        RegistryAccess registries = RegistryAccess.create();
        List<Map.Entry<ResourceKey<?>, Object>> entries = new ArrayList<>();
        for (RegistrySetBuilder builder : event.getRegistrySetBuilders()) {
            for (RegistrySetBuilder.Entry<?> entry : builder.entries()) bootstrap(entry, registries, entries);
        }
        // Completed only after every bootstrap has run, so a provider that reads the lookup sees
        // the mod's data registry entries.
        lookup.complete(registries);
        List<DataProvider> providers = new ArrayList<>();
        // Placed before the mod's providers, and added only when some bootstrap registered at
        // least one entry.
        if (!entries.isEmpty()) providers.add(new RegistryEntries(event.getPackOutput(), entries));
        providers.addAll(event.getProviders());

        Map<String, Integer> written = new TreeMap<>();
        // Each file is written, then counted under its first three path segments:
        // data/ns/recipe/a.json counts as data/ns/recipe, assets/ns/a.json as assets/ns, and a
        // file at the folder's root as ".".
        CachedOutput output = (path, data) -> {
            CachedOutput.NO_CACHE.writeIfNeeded(path, data);
            Path rel = folder.relativize(path);
            String kind = rel.getNameCount() > 3 ? rel.subpath(0, 3).toString()
                    : rel.getParent() != null ? rel.getParent().toString() : ".";
            // Windows separators are turned into slashes so the same kind is counted under one key
            // on every system.
            written.merge(kind.replace('\\', '/'), 1, Integer::sum);
        };
        List<String> failed = new ArrayList<>();
        // Providers run one at a time, each joined before the next starts; a failing provider is
        // recorded and the rest still run.
        for (DataProvider provider : providers) {
            try {
                provider.run(output).join();
            } catch (RuntimeException | Error e) {
                // join wraps a provider's failure in a CompletionException, so the cause is
                // unwrapped to report the provider's own exception.
                Throwable cause = e.getCause() != null && e instanceof java.util.concurrent.CompletionException ? e.getCause() : e;
                failed.add(provider.getName() + ": " + cause);
                System.err.println("Data provider failed: " + provider.getName());
                cause.printStackTrace();
            }
        }
        // The TreeMap prints the kinds in sorted order.
        written.forEach((kind, count) -> System.out.println("[data] " + count + " file(s) in " + kind));
        System.out.println("[data] " + providers.size() + " provider(s) run into " + folder
                + (failed.isEmpty() ? "" : ", " + failed.size() + " failed"));
        // Thrown only after every provider has run and been reported, so one failure doesn't hide
        // the others.
        if (!failed.isEmpty()) throw new IllegalStateException("Data generation failed: " + String.join("; ", failed));
    }

    /** Runs one bootstrap into the lookup's registry, noting each entry it registers. */
    private static <T> void bootstrap(RegistrySetBuilder.Entry<T> entry, RegistryAccess registries,
            List<Map.Entry<ResourceKey<?>, Object>> entries) {
        // Throws if the mod's registry key is not one that RegistryAccess.create() provides.
        Registry<T> registry = registries.lookupOrThrow(entry.key());
        BootstrapContext<T> into = BootstrapContext.of(registry, registries);
        // The real context is wrapped so that each registration is recorded for the written files
        // before it is passed on; lookups pass through unchanged.
        entry.bootstrap().run(new BootstrapContext<>() {
            @Override
            public Holder.Reference<T> register(ResourceKey<T> key, T value) {
                entries.add(Map.entry(key, value));
                return into.register(key, value);
            }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> other) {
                return into.lookup(other);
            }
        });
    }

    /** Writes the data registry entries the mod bootstrapped (damage types...) to data/<ns>/<registry>/<path>.json. */
    private record RegistryEntries(PackOutput output, List<Map.Entry<ResourceKey<?>, Object>> entries) implements DataProvider {
        @Override
        public CompletableFuture<?> run(CachedOutput cache) {
            List<CompletableFuture<?>> writes = new ArrayList<>();
            for (Map.Entry<ResourceKey<?>, Object> e : entries) {
                // The folder comes from the key's registry and the file name from the key's own
                // identifier.
                Path path = output.createRegistryElementsPathProvider(registryOf(e.getKey())).json(e.getKey());
                writes.add(DataProvider.saveStable(cache, DataProvider.encode(e.getValue()), path));
            }
            // Completes once every write has finished, and fails if any write fails, which the
            // join in main then reports.
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static ResourceKey<? extends Registry<?>> registryOf(ResourceKey<?> key) {
            // key.registry() gives the identifier of the key's registry, which is rebuilt as a
            // registry key for the path provider.
            return (ResourceKey) ResourceKey.createRegistryKey(key.registry());
        }

        @Override
        public String getName() {
            // This name appears in the failure message and in the error log when this provider
            // fails.
            return "Registries";
        }
    }
}
