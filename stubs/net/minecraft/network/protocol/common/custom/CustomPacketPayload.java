// Stand-in for Minecraft's net.minecraft.network.protocol.common.custom.CustomPacketPayload, written from the mod's callers.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
