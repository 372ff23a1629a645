// Stand-in for Fabric's net.fabricmc.fabric.api.event.Event, written from the mod's callers.
package net.fabricmc.fabric.api.event;

public class Event {
}
