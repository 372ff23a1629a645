// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlags, written from the mod's callers.
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlagRegistry REGISTRY = new FeatureFlagRegistry();
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of("vanilla");
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;

    private FeatureFlags() {}
}
