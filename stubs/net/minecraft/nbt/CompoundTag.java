// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag, written from the mod's callers.
package net.minecraft.nbt;

public class CompoundTag {
}
