// Stand-in for NeoForge's net.neoforged.neoforge.event.level.SleepFinishedTimeEvent, written from the mod's callers.
package net.neoforged.neoforge.event.level;

public class SleepFinishedTimeEvent {
}
