// Stand-in for NeoForge FML's net.neoforged.fml.ModContainer, written from the mod's callers.
package net.neoforged.fml;

public class ModContainer {
}
