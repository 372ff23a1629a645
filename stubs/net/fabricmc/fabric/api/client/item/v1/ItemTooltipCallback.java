// Stand-in for Fabric's net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback, written from the mod's callers.
package net.fabricmc.fabric.api.client.item.v1;

public class ItemTooltipCallback {
}
