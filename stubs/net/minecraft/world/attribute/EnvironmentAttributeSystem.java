// Stand-in for Minecraft's net.minecraft.world.attribute.EnvironmentAttributeSystem, written from the mod's callers.
package net.minecraft.world.attribute;

public class EnvironmentAttributeSystem {
}
