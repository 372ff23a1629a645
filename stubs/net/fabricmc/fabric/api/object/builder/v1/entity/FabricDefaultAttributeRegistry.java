// Stand-in for Fabric's net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.object.builder.v1.entity;

public class FabricDefaultAttributeRegistry {
}
