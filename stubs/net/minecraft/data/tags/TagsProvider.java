// Stand-in for Minecraft's net.minecraft.data.tags.TagsProvider, written from the mod's callers.
package net.minecraft.data.tags;

public class TagsProvider<T0> {
}
