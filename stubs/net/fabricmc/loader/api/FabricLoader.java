// Stand-in for Fabric's net.fabricmc.loader.api.FabricLoader, written from the mod's callers.
package net.fabricmc.loader.api;

public class FabricLoader {
}
