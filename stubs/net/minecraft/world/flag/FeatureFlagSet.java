// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet, written from the mod's callers.
package net.minecraft.world.flag;

import java.util.HashSet;
import java.util.Set;

/** A set of enabled feature flags, by name. */
public final class FeatureFlagSet {
    private final Set<String> flags;

    private FeatureFlagSet(Set<String> flags) { this.flags = Set.copyOf(flags); }

    /**
     * This stub accepts any names and never checks them against a registry, unlike Minecraft,
     * whose sets hold only registered flags.
     */
    public static FeatureFlagSet of(String... flags) { return new FeatureFlagSet(Set.of(flags)); }

    public boolean isSubsetOf(FeatureFlagSet other) { return other.flags.containsAll(flags); }

    public FeatureFlagSet join(FeatureFlagSet other) {
        Set<String> s = new HashSet<>(flags);
        s.addAll(other.flags);
        return new FeatureFlagSet(s);
    }

    public boolean contains(String flag) { return flags.contains(flag); }

    @Override public boolean equals(Object o) { return o instanceof FeatureFlagSet f && f.flags.equals(flags); }
    @Override public int hashCode() { return flags.hashCode(); }
    @Override public String toString() { return "FeatureFlagSet" + flags; }
}
