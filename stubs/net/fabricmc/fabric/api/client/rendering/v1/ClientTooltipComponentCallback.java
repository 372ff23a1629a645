// Stand-in for Fabric's net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback, written from the mod's callers.
package net.fabricmc.fabric.api.client.rendering.v1;

public class ClientTooltipComponentCallback {
}
