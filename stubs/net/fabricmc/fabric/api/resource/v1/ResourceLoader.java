// Stand-in for Fabric's net.fabricmc.fabric.api.resource.v1.ResourceLoader, written from the mod's callers.
package net.fabricmc.fabric.api.resource.v1;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;

/** Reload listeners per pack type; the host runs getReloaders() on start and /reload. */
public final class ResourceLoader {
    private static final Map<PackType, ResourceLoader> LOADERS = new HashMap<>();

    private final Map<Identifier, PreparableReloadListener> reloaders = new LinkedHashMap<>();

    private ResourceLoader() {}

    public static synchronized ResourceLoader get(PackType type) { return LOADERS.computeIfAbsent(type, t -> new ResourceLoader()); }

    public void registerReloader(Identifier id, PreparableReloadListener listener) {
        if (reloaders.putIfAbsent(id, listener) != null) throw new IllegalArgumentException("Reloader registered twice: " + id);
    }

    public Map<Identifier, PreparableReloadListener> getReloaders() { return reloaders; }
}
