// Stand-in for Fabric's net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper, written from the mod's callers.
package net.fabricmc.fabric.api.client.keymapping.v1;

public class KeyMappingHelper {
}
