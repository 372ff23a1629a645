// Stand-in for Fabric's net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents, written from the mod's callers.
package net.fabricmc.fabric.api.entity.event.v1;

public class ServerLivingEntityEvents {
}
