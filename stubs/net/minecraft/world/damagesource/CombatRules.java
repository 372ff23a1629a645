// Stand-in for Minecraft's net.minecraft.world.damagesource.CombatRules, written from the mod's callers.
package net.minecraft.world.damagesource;

public class CombatRules {
}
