// Stand-in for Minecraft's net.minecraft.world.InteractionHand, written from the mod's callers.
package net.minecraft.world;

public class InteractionHand {
}
