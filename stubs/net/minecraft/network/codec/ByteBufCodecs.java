// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs, written from the mod's callers.
package net.minecraft.network.codec;

public class ByteBufCodecs {
}
