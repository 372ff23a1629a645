// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlags, written from the mod's callers.
package net.minecraft.world.flag;

public class FeatureFlags {
}
