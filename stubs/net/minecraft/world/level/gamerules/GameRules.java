// Stand-in for Minecraft's net.minecraft.world.level.gamerules.GameRules, written from the mod's callers.
package net.minecraft.world.level.gamerules;

public class GameRules {
}
