// Stand-in for Minecraft's net.minecraft.network.protocol.Packet, written from the mod's callers.
package net.minecraft.network.protocol;

/** A packet to a listener of type T. */
public interface Packet<T> {
}
