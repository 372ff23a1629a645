// Stand-in for Fabric's net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.client.rendering.v1;

public class BlockColorRegistry {
}
