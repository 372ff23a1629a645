// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundPlayerLoadedPacket, written from the mod's callers.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundPlayerLoadedPacket() implements Packet<Object> {
}
