// Stand-in for NeoForge FML's net.neoforged.fml.event.config.ModConfigEvent, written from the mod's callers.
package net.neoforged.fml.event.config;

public class ModConfigEvent {
}
