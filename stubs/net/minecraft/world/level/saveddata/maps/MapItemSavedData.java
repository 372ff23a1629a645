// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapItemSavedData, written from the mod's callers.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Unlike the game's map data, this one holds no colours or markers.
 */
public class MapItemSavedData extends SavedData {
    public final int centerX;
    public final int centerZ;
    public final ResourceKey<Level> dimension;
    private boolean trackingPosition;
    public final byte scale;
    public final boolean locked;

    public MapItemSavedData(int centerX, int centerZ, byte scale, boolean trackingPosition, boolean locked, ResourceKey<Level> dimension) {
        this.centerX = centerX; this.centerZ = centerZ; this.scale = scale; this.trackingPosition = trackingPosition; this.locked = locked; this.dimension = dimension;
    }
    public boolean isTrackingPosition() { return trackingPosition; }
}
