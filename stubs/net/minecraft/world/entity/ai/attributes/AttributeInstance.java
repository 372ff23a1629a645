// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance, written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
