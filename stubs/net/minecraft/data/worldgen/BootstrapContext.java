// Stand-in for Minecraft's net.minecraft.data.worldgen.BootstrapContext, written from the mod's callers.
package net.minecraft.data.worldgen;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** What a registry bootstrap registers its entries into. */
public interface BootstrapContext<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry);

    /** A context that registers into the given registry and looks other registries up in the provider. */
    static <T> BootstrapContext<T> of(Registry<T> target, HolderLookup.Provider lookup) {
        // Registers into a live registry; Minecraft's context collects the entries instead.
        return new BootstrapContext<>() {
            @Override
            public Holder.Reference<T> register(ResourceKey<T> key, T value) { return Registry.registerForHolder(target, key.identifier(), value); }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry) { return lookup.lookupOrThrow(registry); }
        };
    }
}
