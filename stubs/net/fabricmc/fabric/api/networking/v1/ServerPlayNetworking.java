// Stand-in for Fabric's net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking, written from the mod's callers.
package net.fabricmc.fabric.api.networking.v1;

public class ServerPlayNetworking {
}
