// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal {
}
