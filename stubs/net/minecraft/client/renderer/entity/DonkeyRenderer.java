// Stand-in for Minecraft's net.minecraft.client.renderer.entity.DonkeyRenderer, written from the mod's callers.
package net.minecraft.client.renderer.entity;

public class DonkeyRenderer {
}
