// Stand-in for NeoForge's net.neoforged.neoforge.common.data.LanguageProvider, written from the mod's callers.
package net.neoforged.neoforge.common.data;

public class LanguageProvider {
}
