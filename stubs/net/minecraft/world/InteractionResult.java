// Stand-in for Minecraft's net.minecraft.world.InteractionResult, written from the mod's callers.
package net.minecraft.world;

public class InteractionResult {
}
