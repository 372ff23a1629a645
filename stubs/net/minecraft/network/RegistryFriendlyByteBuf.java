// Stand-in for Minecraft's net.minecraft.network.RegistryFriendlyByteBuf, written from the mod's callers.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
