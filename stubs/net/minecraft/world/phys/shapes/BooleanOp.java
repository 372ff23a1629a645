// Stand-in for Minecraft's net.minecraft.world.phys.shapes.BooleanOp, written from the mod's callers.
package net.minecraft.world.phys.shapes;

public enum BooleanOp { FALSE, NOT_OR, ONLY_SECOND, NOT_SECOND, ONLY_FIRST, NOT_FIRST, NOT_SAME, NOT_AND, AND, SAME, SECOND, CAUSES, FIRST, CAUSED_BY, OR, TRUE }
