// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf, written from the mod's callers.
package net.minecraft.network;

public class FriendlyByteBuf {
}
