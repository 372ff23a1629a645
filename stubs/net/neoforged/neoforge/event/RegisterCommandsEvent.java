// Stand-in for NeoForge's net.neoforged.neoforge.event.RegisterCommandsEvent, written from the mod's callers.
package net.neoforged.neoforge.event;

public class RegisterCommandsEvent {
}
