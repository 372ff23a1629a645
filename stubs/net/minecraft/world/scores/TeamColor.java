// Stand-in for Minecraft's net.minecraft.world.scores.TeamColor, written from the mod's callers.
package net.minecraft.world.scores;

public class TeamColor {
}
