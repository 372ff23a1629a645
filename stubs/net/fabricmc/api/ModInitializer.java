// Stand-in for Fabric's net.fabricmc.api.ModInitializer, written from the mod's callers.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
