// Stand-in for Fabric's net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents, written from the mod's callers.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

public class ClientTickEvents {
}
