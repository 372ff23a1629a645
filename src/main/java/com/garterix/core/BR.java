package com.garterix.core;

import com.garterix.GarteRix;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Ids and registry keys in the mod's namespace.
 */
public final class BR {
    /**
     * Only static helpers; never instantiated.
     */
    private BR() {}

    /** {@code brutally_realistic:<path>}. */
    public static Identifier id(String path) {
        // For example, id("ui.tier_up") gives brutally_realistic:ui.tier_up.
        return Identifier.fromNamespaceAndPath(GarteRix.MOD_ID, path);
    }

    /** The key of {@code brutally_realistic:<path>} in the given registry. */
    public static <T> ResourceKey<T> key(ResourceKey<? extends Registry<T>> registry, String path) {
        // The same path in two registries gives two distinct keys.
        return ResourceKey.create(registry, id(path));
    }
}
