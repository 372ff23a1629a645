// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation, written from the mod's callers.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
}
