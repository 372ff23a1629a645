// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes, written from the mod's callers.
package net.minecraft.world.damagesource;

public class DamageTypes {
}
