// Stand-in for Minecraft's net.minecraft.network.codec.StreamMemberEncoder, written from the mod's callers.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buf);
}
