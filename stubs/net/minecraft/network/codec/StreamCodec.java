// Stand-in for Minecraft's net.minecraft.network.codec.StreamCodec, written from the mod's callers.
package net.minecraft.network.codec;

public class StreamCodec<T0, T1> {
}
