// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects, written from the mod's callers.
package net.minecraft.world.effect;

public class MobEffects {
}
