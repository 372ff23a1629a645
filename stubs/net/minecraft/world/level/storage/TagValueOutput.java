// Stand-in for Minecraft's net.minecraft.world.level.storage.TagValueOutput, written from the mod's callers.
package net.minecraft.world.level.storage;

public class TagValueOutput {
}
