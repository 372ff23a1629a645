// Stand-in for Minecraft's net.minecraft.client.resources.DefaultPlayerSkin, written from the mod's callers.
package net.minecraft.client.resources;

public class DefaultPlayerSkin {
}
