// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType, written from the mod's callers.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
