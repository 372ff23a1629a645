// Stand-in for Fabric's net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents, written from the mod's callers.
package net.fabricmc.fabric.api.event.lifecycle.v1;

public class ServerTickEvents {
}
