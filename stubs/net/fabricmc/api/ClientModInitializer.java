// Stand-in for Fabric's net.fabricmc.api.ClientModInitializer, written from the mod's callers.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
