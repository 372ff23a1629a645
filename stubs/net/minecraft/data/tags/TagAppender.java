// Stand-in for Minecraft's net.minecraft.data.tags.TagAppender, written from the mod's callers.
package net.minecraft.data.tags;

public class TagAppender<T0> {
}
