// Stand-in for NeoForge FML's net.neoforged.fml.loading.FMLEnvironment, written from the mod's callers.
package net.neoforged.fml.loading;

public class FMLEnvironment {
}
