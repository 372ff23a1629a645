// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer, written from the mod's callers.
package net.minecraft.client.player;

public class AbstractClientPlayer {
}
