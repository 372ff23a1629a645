// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.CopyBlockState, written from the mod's callers.
package net.minecraft.world.level.storage.loot.functions;

public class CopyBlockState {
}
