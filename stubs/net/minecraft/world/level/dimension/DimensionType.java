// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType, written from the mod's callers.
package net.minecraft.world.level.dimension;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

/** The overworld's type, or with no sky light the Nether's (its other answers stay the overworld's: nothing reads them). */
public class DimensionType {
    private final boolean hasSkyLight;

    public DimensionType() { this(true); }
    public DimensionType(boolean hasSkyLight) { this.hasSkyLight = hasSkyLight; }
    public Optional<Holder<WorldClock>> defaultClock() { return Optional.empty(); }
    public boolean hasSkyLight() { return hasSkyLight; }
    public boolean hasCeiling() { return false; }
    public boolean ultraWarm() { return false; }
    public boolean natural() { return true; }
    public int minY() { return -64; }
    public int height() { return 384; }
    public int logicalHeight() { return 384; }
}
