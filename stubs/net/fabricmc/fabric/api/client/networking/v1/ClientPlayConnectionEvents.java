// Stand-in for Fabric's net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents, written from the mod's callers.
package net.fabricmc.fabric.api.client.networking.v1;

public class ClientPlayConnectionEvents {
}
