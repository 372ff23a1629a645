// Stand-in for Minecraft's net.minecraft.world.level.material.PushReaction, written from the mod's callers.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY, POPPED, IMMOVEABLE }
