// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemStackRenderState, written from the mod's callers.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
}
