// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagRegistry, written from the mod's callers.
package net.minecraft.world.flag;

/** The known feature flags. */
public final class FeatureFlagRegistry {
    private final FeatureFlagSet all = FeatureFlagSet.of("vanilla", "trade_rebalance", "redstone_experiments", "minecart_improvements");

    public FeatureFlagSet allFlags() { return all; }
}
