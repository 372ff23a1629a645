// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathComputationType, written from the mod's callers.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType { LAND, WATER, AIR }
