// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket, written from the mod's callers.
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket {
}
