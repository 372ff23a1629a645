// Stand-in for NeoForge FML's net.neoforged.fml.common.Mod, written from the mod's callers.
package net.neoforged.fml.common;

public @interface Mod {
}
