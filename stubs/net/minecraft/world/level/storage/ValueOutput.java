// Stand-in for Minecraft's net.minecraft.world.level.storage.ValueOutput, written from the mod's callers.
package net.minecraft.world.level.storage;

public class ValueOutput {
}
