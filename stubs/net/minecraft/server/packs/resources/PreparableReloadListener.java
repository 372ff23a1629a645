// Stand-in for Minecraft's net.minecraft.server.packs.resources.PreparableReloadListener, written from the mod's callers.
package net.minecraft.server.packs.resources;

/** Something reloaded with the server's data; the stand-in reloads synchronously. */
public interface PreparableReloadListener {
    void reloadNow(ResourceManager manager);

    default String getName() { return getClass().getSimpleName(); }
}
