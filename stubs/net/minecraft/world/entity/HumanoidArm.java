// Stand-in for Minecraft's net.minecraft.world.entity.HumanoidArm, written from the mod's callers.
package net.minecraft.world.entity;

public class HumanoidArm {
}
