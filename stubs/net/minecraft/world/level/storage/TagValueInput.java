// Stand-in for Minecraft's net.minecraft.world.level.storage.TagValueInput, written from the mod's callers.
package net.minecraft.world.level.storage;

public class TagValueInput {
}
