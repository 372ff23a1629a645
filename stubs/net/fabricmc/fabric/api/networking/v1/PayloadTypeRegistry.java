// Stand-in for Fabric's net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.networking.v1;

public class PayloadTypeRegistry {
}
