// Stand-in for Minecraft's net.minecraft.tags.TagKey, written from the mod's callers.
package net.minecraft.tags;

public class TagKey<T0> {
}
